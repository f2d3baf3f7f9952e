/*
 * Tests Location through a small subclass that writes the protected exit threshold and message
 * fields, so a plain room can be turned into an exit room. Each test starts from a fresh room with
 * no items, obstacles, music, threshold or connections. The tests then check each query before and
 * after the matching change of state. Asking for a threshold, exit message or connected location
 * that does not exist must throw NoExitThresholdException or NoConnectedLocationException, and the
 * tests treat a normal return as failure.
 */
package es.ucm.fdi.hysteria.test;

import es.ucm.fdi.hysteria.exception.NoConnectedLocationException;
import es.ucm.fdi.hysteria.exception.NoExitThresholdException;
import es.ucm.fdi.hysteria.game.Game;
import es.ucm.fdi.hysteria.game.Item;
import es.ucm.fdi.hysteria.game.Location;
import es.ucm.fdi.hysteria.game.Obstacle;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class LocationTest {
	/**
	 * Rebuilt before every test, so the starting state is always the empty room.
	 */
	Mock _r;
	
	/* Mock location that can set the protected exit fields for testing */
	private class Mock extends Location {
		private static final long serialVersionUID = 1254180516335621262L;

		Mock(String name, String desc) {
			super(name, desc);
		}
		
		/**
		 * Sets both exit fields in one call, so a threshold and its message are never set apart in
		 * these tests.
		 */
		void setExitRoom(int thres, String message) {
			_threshold = thres; _exit = message;
		}
	}
	
	@Before
	public void setUp() throws Exception {
		_r = new Mock("MockRoom", "not exit room");
	}

	@Test
	public void testAddItem() {
		Item it = new Item("a","a",0);
		_r.addItem(it);
		Assert.assertTrue("Error: Item wasn't added", _r.hasItem(it));
		// This second Item has the same fields as the one added, but it is a new object, and
		// hasItem must still report it absent.
		it = new Item("a","a",0);
		Assert.assertFalse("Error: Item was added without letting it to do so", _r.hasItem(it));
		
	}

	@Test
	public void testAddObstacle() {
		Obstacle o = new Obstacle("a",false);
		_r.addObstacle(Game.Direction.DOWN,o);
		Assert.assertTrue("Error: Obstacle wasn't added", _r.hasObstacle(Game.Direction.DOWN));
		// Only the direction passed to addObstacle gains an obstacle; other directions stay empty.
		Assert.assertFalse("Error: Obstacle was added without letting it to do so", _r.hasObstacle(Game.Direction.UP));
	}
	
	@Test
	public void testHasObstacle(){
		Obstacle o = new Obstacle("a",false);
		_r.addObstacle(Game.Direction.DOWN, o);
		Assert.assertTrue("Error: No obstacle reported when there was one", _r.hasObstacle(Game.Direction.DOWN));
		Assert.assertFalse("Error: Obstacle reported when there was none",_r.hasObstacle(Game.Direction.UP));
	}
	
	@Test
	public void testSetMusic(){
		// A new room starts with no music, so hasMusic is false until setMusic is called.
		Assert.assertFalse("Error: Music set when there was none",_r.hasMusic());
		_r.setMusic("a");
		Assert.assertTrue("Error: Music not set when there was",_r.hasMusic());
	}

	@Test
	public void testHasMusic(){
		Assert.assertFalse("Error: Music reported when there was none",_r.hasMusic());
		_r.setMusic("a");
		Assert.assertTrue("Error: Music not reported when there was",_r.hasMusic());
	}
	
	@Test
	public void testGetDescription() {
		Assert.assertEquals("ERROR: Got something erroneous", "not exit room", _r.getDescription());
	}
	
	@Test
	public void testGetName() {
		Assert.assertEquals("ERROR: Got something erroneous", "MockRoom", _r.getName());
	}
	
	@Test
	public void testHasExitThreshold() {
		Assert.assertFalse("There is a threshold where there is not", _r.hasExitThreshold());
		// A threshold of 1 with an empty message is enough for hasExitThreshold to report true.
		_r.setExitRoom(1, "");
		Assert.assertTrue("There is no threshold where there is", _r.hasExitThreshold());
	}
	
	@Test
	public void testGetExitThreshold() {
		/* Error when threshold asked but there is none */
		try {
			// No threshold has been set yet, so this call must throw; reaching the fail line means
			// it returned a value.
			_r.getExitThreshold();
			Assert.fail("Error: Got a threshold when the location doesn't have one");
		} catch (NoExitThresholdException e) {}
		
		_r.setExitRoom(1, "");
		
		/* Threshold is correct */
		Assert.assertEquals("Error: Incorrect threshold", 1, _r.getExitThreshold());
	}
		
	@Test
	public void testGetExitMessage() {
		/* Error when there is no threshold */
		try {
			// As with the threshold, the message must not be readable before setExitRoom has been
			// called.
			_r.getExitMessage();
			Assert.fail("Error: Got an Exit Message when the location doesn't have one");
		} catch (NoExitThresholdException e) {}
		
		/* Aquires the message */
		_r.setExitRoom(1, "a");
		
		/* Message is correct */
		Assert.assertEquals("Error: Incorrect message", "a", _r.getExitMessage());
	}
	
	@Test
	public void testHasConnectedLocation() {
		Assert.assertFalse("There is a connected location where there is nothing", _r.hasConnectedLocation(Game.Direction.NORTH));
		// The room is linked to itself, which the test accepts as a connection in that direction.
		_r.setConnection(Game.Direction.NORTH, _r);
		Assert.assertTrue("There is no connected location where there is one", _r.hasConnectedLocation(Game.Direction.NORTH));
	}
	
	@Test
	public void testSetConnection() {
		Assert.assertFalse("There is a connected location where there is nothing", _r.hasConnectedLocation(Game.Direction.NORTH));
		_r.setConnection(Game.Direction.NORTH, _r);
		Assert.assertTrue("There is no connected location where there is one", _r.hasConnectedLocation(Game.Direction.NORTH));
		// The location read back must equal the one passed to setConnection for the same
		// direction.
		Assert.assertEquals("Link wasn't established correctly", _r, _r.getConnectedLocation(Game.Direction.NORTH));
	}
	
	@Test
	public void testGetConnectedLocation() {
		/* Error when there is no connected location */
		try {
			_r.getConnectedLocation(Game.Direction.NORTH);
			Assert.fail("There is a connected location where there is nothing");
		} catch (NoConnectedLocationException e) {}
		
		_r.setConnection(Game.Direction.NORTH, _r); /* First change the state */
		
		Assert.assertEquals("Error: Got another location when asking for a location", _r, _r.getConnectedLocation(Game.Direction.NORTH));
	}
	
	@Test
	public void testHasItem() {
		Item _it = new Item("a", "a", 0);
		
		Assert.assertFalse("There is an item when there is nothing",_r.hasItem(_it));
		
		_r.addItem(_it); /* Change state to check */
		
		Assert.assertTrue("There is nothing when there is an item",_r.hasItem(_it));
	}

	@Test
	public void testClone() {
		// A plain Location is used here because only reference identity is checked, not exit
		// fields.
		Location l1 = new Location("a", "b");
		Location l2 = null;
		l2 = (Location) l1.clone();
		
		// Only a distinct reference is required; the copy's name, description and contents are not
		// compared.
		if (l1 == l2)
			Assert.fail("ERROR: Clone requested, same reference obtained");
	}
}
