/*
 * Checks Game behaviour against a MockGame that setUp builds fresh for every test and tearDown
 * drops. The assertions rely on the mock's layout as the tests expect it: an empty inventory and
 * location, no events or music at the start, an exit to the north that ends the game on entry, and
 * no exits other than north or south. Most tests change state through the inventory, location or
 * event list the game hands out, then read it back through Game's own queries.
 */
package es.ucm.fdi.hysteria.test;

import es.ucm.fdi.hysteria.exception.InvalidGameDefinitionException;
import es.ucm.fdi.hysteria.exception.NoConnectedLocationException;
import es.ucm.fdi.hysteria.game.Game;
import es.ucm.fdi.hysteria.game.Item;
import es.ucm.fdi.hysteria.test.mock.MockGame;

import java.io.StringBufferInputStream;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class GameTest {
	protected MockGame g; 
	
	@Before
	public void setUp(){
		try {
			// If MockGame throws IllegalArgumentException it is swallowed and g stays null, so
			// each test would then fail on its first call; a bad game definition fails setUp at
			// once.
			g = new MockGame();
		} catch (IllegalArgumentException e) {

		} catch (InvalidGameDefinitionException e) {
			Assert.fail();
		}
	}
	
	@After
	public void tearDown(){
		g = null;
	}

	@Test
	public void testCheckEnd() {
		g.checkEnd();
		Assert.assertFalse("Error: Checked for end, ended when it didn't had to",g.hasEnded());
		// The third constructor argument is the value summed by reportInventoryValue (see
		// testReportInventoryValue); holding 5000 of it is what this test expects checkEnd to
		// treat as an ending.
		Item item=new Item("a","a",5000,0);
		g.putItemInInventory(item);
		g.checkEnd();
		Assert.assertTrue("Error: Checked for end, didn't end when it had to",g.hasEnded());
	}
	
	@Test
	public void testClearEvents() {
		g.clearEvents();
		Assert.assertFalse("Error: Events weren't cleared",g.hasEvents());
	}

	@Test
	public void testEnd() {
		Assert.assertFalse("Error: Game was finished right after igniting",g.hasEnded());
		g.end();
		Assert.assertTrue("Error: Game hasn't finished",g.hasEnded());
	}

	@Test 
	public void testGetInventoryWeight() {
		// A delta of 0.0 demands the exact same float, which holds because both sides read the one
		// inventory.
		Assert.assertEquals("Error: The weight reported didn't match with the actual weight",g.getInventoryWeight(),g.getInventory().getTotalWeight(),0.0);
		// Added straight to the inventory, bypassing Game, so the second check shows
		// getInventoryWeight reads the live inventory rather than a stored total.
		g.getInventory().addItem(new Item("","",5,450.6f));	
		
		
		Assert.assertEquals("Error: The weight reported didn't match with the actual weight",g.getInventoryWeight(),g.getInventory().getTotalWeight(),0.0);
	}
	
	@Test 
	public void testGetItemsFromInventory() {
		
	}
	
	@Test 
	public void testGetItemsFromLocation() {

	}

	@Test 
	public void testGetMusic() {
		try {
			g.getMusicPath();
			// Assert.fail raises an AssertionError, which is not an Exception, so the catch below
			// does not swallow it.
			Assert.fail("Error: We were able to retrieve music path when there was none.");
		} catch (Exception e) {
		}
		g.getLocation().setMusic("a");
		
		
		Assert.assertEquals("Error: The music path wasn't the expected",g.getMusicPath(),"a");
	}

	@Test 
	public void testHasConnectedLocation() {
		for(Game.Direction dir:Game.Direction.values()){
			// SOUTH is skipped along with NORTH, so this test makes no claim about a southern
			// exit.
			if(!dir.equals(Game.Direction.NORTH)&&!dir.equals(Game.Direction.SOUTH))
				Assert.assertFalse("Error: Room in a direction that had no link",g.hasConnectedLocation(dir));
		}
		Assert.assertTrue("Error: Room in a direction that had no link",g.hasConnectedLocation(Game.Direction.NORTH));
	}

	@Test
	public void testHasEnded() {
		Assert.assertFalse("Error: Game finished right after creation",g.hasEnded());
		// Entering the northern room is expected to end the game by itself, with no call to
		// checkEnd.
		g.movePlayer(Game.Direction.NORTH);
		Assert.assertTrue("Error: Game not finished after entering a ending room",g.hasEnded());
	}

	@Test 
	public void testHasEvents() {
		Assert.assertFalse("Game with no events has one or more",g.hasEvents());
		// getEvents must hand out the game's own list for this add to be seen by hasEvents.
		g.getEvents().add("a");
		

		Assert.assertTrue("Game reported no events, when it has at least one",g.hasEvents());
	}

	
	@Test 
	public void testHasMusic() {
		Assert.assertFalse("Error: Game said there was music path when there was none.",g.hasMusic());
		g.getLocation().setMusic("a");
		
		Assert.assertTrue("Error: Game said there wasn't music path when there was.",g.hasMusic());
	}

	@Test 
	public void testIsItemInInventory() {
		Item item=new Item("a","a",0);
		Assert.assertFalse("Error: Item not present detected as present", g.isItemInInventory(item));
		g.getInventory().addItem(item);

		
		Assert.assertTrue("Error: Item present detected as not present", g.isItemInInventory(item));
	}

	@Test 
	public void testIsItemInLocation() {
		Item item=new Item("a","a",0);
		Assert.assertFalse("Error: Item not present detected as present", g.isItemInLocation(item));
		g.getLocation().addItem(item);

		
		Assert.assertTrue("Error: Item present detected as not present", g.isItemInLocation(item));
	}
	
	@Test 
	public void testMoveItemFromInventoryToLocation() {
		Item item=new Item("a","a",0);
		g.getInventory().addItem(item);
		g.moveItemFromInventoryToLocation(item);
		Assert.assertTrue("Error: The exchange didn't took place", g.getLocation().hasItem(item));
	}
	
	
	@Test 
	public void testMoveItemFromLocationToInventory() {
		Item item=new Item("a","a",0);
		g.getLocation().addItem(item);
		g.moveItemFromLocationToInventory(item);
		
		Assert.assertTrue("Error: The exchange didn't took place", g.getInventory().hasItem(item));
	}


	@Test 
	public void testMovePlayer() {
		for(Game.Direction dir:Game.Direction.values()){
			try{
			// Each direction other than NORTH and SOUTH must throw NoConnectedLocationException
			// before reaching Assert.fail; the catch then moves the loop on.
			if(!dir.equals(Game.Direction.NORTH)&&!dir.equals(Game.Direction.SOUTH)){
				g.movePlayer(dir);
				Assert.fail("Error: Moved to a non existant room");
			}
			}catch(NoConnectedLocationException e){
				
			}
		}
		
		// The player is never moved north here; only the link is checked.
		Assert.assertTrue("Error: Player didn't moved when he was able to", g.hasConnectedLocation(Game.Direction.NORTH));
	}

	@Test 
	public void testReportAllInventoryItems() {
		Assert.assertEquals("Error: No items in inventory, something reported",0,g.reportAllInventoryItems().size());
		Item item=new Item("a","a",0);
		g.getInventory().addItem(item);
		
		
		Assert.assertEquals("Error: Inventory has items, nothing reported",1,g.reportAllInventoryItems().size());
	}
	
	@Test 
	public void testReportAllLocationItems() {
		Assert.assertEquals("Error: No items in Location, something reported",0,g.reportAllLocationItems().size());
		Item item=new Item("a","a",0);
		g.getLocation().addItem(item);


		Assert.assertEquals("Error: Location has items, nothing reported",1,g.reportAllLocationItems().size());
	}
	
	@Test 
	public void testReportInventoryValue() {

		Assert.assertEquals("",0,g.reportInventoryValue());
		Item item=new Item("a","a",20);
		g.getInventory().addItem(item);
		
		// One item of value 20 on an empty inventory gives a total of exactly 20.
		Assert.assertEquals("",20,g.reportInventoryValue());

	}


	
   @Test
   public void testClone() {

     try {
		Game g1 = new MockGame();
	     Game g2 = null;
	     g2 = (Game) g1.clone();
	     
	     // Only reference inequality is checked; no field of the copy is compared.
	     if( g1 ==g2)
	       Assert.fail("ERROR: Clone requested, same reference obtained");
	     
	} catch (IllegalArgumentException e) {
		e.printStackTrace();
	} catch (InvalidGameDefinitionException e) {
		e.printStackTrace();
	}
     
   }

	/**
	 * A string at top level, where a keyword is expected, is refused instead of read for ever.
	 */
	@Test(timeout = 10000, expected = InvalidGameDefinitionException.class)
	public void testStrayString() throws Exception {
		// The quoted "stray" sits where the next keyword should be; the parser must reject it with
		// InvalidGameDefinitionException, and the 10-second timeout turns an endless read into a
		// failure.
		new MockGame(new StringBufferInputStream("game \"T\" \"A\" \"D\"\nego hall\n"
				+ "location hall \"Hall\" \"A hall.\"\n\"stray\"\n"));
	}
	

}
