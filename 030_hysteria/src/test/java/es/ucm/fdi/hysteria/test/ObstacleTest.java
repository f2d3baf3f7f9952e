/*
 * Tests Obstacle with three fixtures: o is enabled with no key, p is disabled with no key, and q
 * is enabled with one key attached. The tests show that an obstacle without keys counts as simply
 * locked and is toggled with invertState(). One with a key must use invertState(Item), and the
 * plain form then throws ObstacleNeedsAKeyException. Inverting also flips every obstacle added
 * through addRelatedObstacle.
 */
package es.ucm.fdi.hysteria.test;

import es.ucm.fdi.hysteria.exception.ObstacleDoesntNeedKeyException;
import es.ucm.fdi.hysteria.exception.ObstacleNeedsAKeyException;
import es.ucm.fdi.hysteria.game.Item;
import es.ucm.fdi.hysteria.game.Obstacle;

import java.util.LinkedHashSet;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ObstacleTest {
	Obstacle o, p, q;
	Item key;
	
	@Before
	public void setUp() throws Exception {
		o = new Obstacle("o", true);
		p = new Obstacle("p", false);
		
		q = new Obstacle("q", true);
		// Keys are matched as objects: a new Item with the same fields is not accepted as q's key.
		key = new Item("", "", 1);
		
		q.addKey(key);
	}

	@Test
	public void testIsSimpleLocked() {
		Assert.assertTrue("Error: Obstacle reported as complex when it was simple", o.isSimpleLocked());
		Assert.assertTrue("Error: Obstacle reported as complex when it was simple", p.isSimpleLocked());
		// Attaching a key is what makes q complex, even though it was created enabled like o.
		Assert.assertFalse("Error: Obstacle reported as simple when it was complex", q.isSimpleLocked());
	}

	@Test
	public void testIsEnabled() {
		Assert.assertTrue("Error: Obstacle reported as enabled when it was disabled", o.isEnabled());
		Assert.assertFalse("Error: Obstacle reported as disabled when it was enabled", p.isEnabled());
		Assert.assertTrue("Error: Obstacle reported as enabled when it was disabled", q.isEnabled());
	}
	
	@Test
	public void testGetDescription(){
		Assert.assertEquals("Error: Description didn't match","o",o.getDescription());
		Assert.assertEquals("Error: Description didn't match","p",p.getDescription());
		Assert.assertEquals("Error: Description didn't match","q",q.getDescription());
	}

	@Test
	public void testIsKeyTo() {
		// The item is q's key, but o holds no keys, so it is not a key to o.
		Assert.assertFalse("Error: Item reported as key when it wasn't", o.isKeyTo(key));
		Assert.assertFalse("Error: Item reported as key when it wasn't", p.isKeyTo(new Item("", "", 1)));
		Assert.assertFalse("Error: Item reported as key when it wasn't", q.isKeyTo(new Item("", "", 1)));
		Assert.assertTrue("Error: Item reported as no key when it was", q.isKeyTo(key));
	}

	@Test
	public void testAddKey() {
		Item key2 = new Item("","",1);
		o.addKey(key2);
		Assert.assertFalse("Error: Wrong key added", o.isKeyTo(key));
		Assert.assertTrue("Error: Key wasn't added", o.isKeyTo(key2));
	}

	@Test
	public void testAddRelatedObstacle() {
		// The local subclass only exposes the protected related set so the test can check what it
		// contains.
		class obsLocal extends Obstacle {
			private static final long serialVersionUID = 196441058563309287L;

			obsLocal() {
				super("r", true);
			}
			
			public LinkedHashSet<Obstacle> getRelated() {
				return _related;
			}
		}
		
		obsLocal r = new obsLocal();
		
		r.addRelatedObstacle(o);
		
		Assert.assertTrue("Error: Obstacle not added", r.getRelated().contains(o));
		Assert.assertFalse("Error: Wrong obstacle added", r.getRelated().contains(p));

	}

	@Test
	public void testInvertState() {
		// o starts enabled, so after one inversion isEnabled must be false.
		o.invertState();
		Assert.assertFalse("Error: State wasn't inverted", o.isEnabled());
		
		try {
			q.invertState();
			Assert.fail();
		} catch (ObstacleNeedsAKeyException e) {}
		
		o.addRelatedObstacle(p);
		
		// p's state is read first, so the check holds whatever p started as; here it goes from
		// false to true.
		boolean previous = p.isEnabled();
		o.invertState();
		Assert.assertEquals("Error: The change wasn't propagated", !previous,p.isEnabled());
	}

	/**
	 * q is related to o both directly and through p, and is still flipped only once.
	 */
	@Test
	public void testInvertStateTwoPaths() {
		// q is reachable from o twice, directly and through p.
		o.addRelatedObstacle(p);
		o.addRelatedObstacle(q);
		p.addRelatedObstacle(q);
		o.invertState();
		// q starts enabled, so one flip leaves false; a second flip would make it true again and
		// fail here.
		Assert.assertFalse("Error: The change was propagated twice", q.isEnabled());
	}

	@Test
	public void testInvertStateItem() {
		// q starts enabled, so one inversion with its own key disables it.
		q.invertState(key);
		Assert.assertFalse("Error: State wasn't inverted", q.isEnabled());
				
		try {
			// o holds no keys, so the keyed form must throw ObstacleDoesntNeedKeyException.
			o.invertState(key);
			Assert.fail();
		} catch (ObstacleDoesntNeedKeyException e) {}
		
		q.addRelatedObstacle(p);
		
		boolean previous = p.isEnabled();
		// q was disabled by the first call, so this call enables it again while p also flips.
		q.invertState(key);
		Assert.assertEquals("Error: The change wasn't propagated", !previous,p.isEnabled());
	}
}
