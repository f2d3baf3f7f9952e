/*
 * Checks TakeCommand's cloning, parsing and execution over a MockGame rebuilt before every test.
 * Execution moves an item from the current location into the inventory, and the test follows it
 * through the boolean that execute returns.
 */
package es.ucm.fdi.hysteria.test.commandtest;

import es.ucm.fdi.hysteria.console.command.Command;
import es.ucm.fdi.hysteria.console.command.TakeCommand;
import es.ucm.fdi.hysteria.exception.InvalidGameDefinitionException;
import es.ucm.fdi.hysteria.game.Game;
import es.ucm.fdi.hysteria.game.Item;
import es.ucm.fdi.hysteria.test.mock.MockGame;

import java.io.ByteArrayOutputStream;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TakeCommandTest {
	MockGame _g;

	Command com;
	ByteArrayOutputStream _os;

	/**
	 * Adds nothing to TakeCommand; unlike the drop test's mock, it does not mark itself parsed, so
	 * testExecute calls parse first.
	 */
	private class MockPick extends TakeCommand {
		private static final long serialVersionUID = 5871268060010335790L;

		public MockPick(Game gm) {
			super(gm);

		}


	}

	@Before
	public void setUp() {
		try {
			_g = new MockGame();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvalidGameDefinitionException e) {
			e.printStackTrace();
		}
		com = new MockPick(_g);
	}

	@Test
	public void testClone() {
		Command com2 = null;
		com2 = (Command) com.clone();

		if (com == com2)
			Assert.fail(
					"ERROR: Clone requested, same reference obtained");
	}
	
	@Test
	public void testExecute() {
		Item it = new Item("algo","algo",1);
		
		// The parse result is not asserted; the executes below are expected to use the name algo.
		com.parse("take algo");
		Assert.assertFalse(
				"ERROR: Picked an unexistant item",
				com.execute());
		
		// Once the item is in the location, the same command must succeed.
		_g.getLocation().addItem(it);
		
		Assert.assertTrue(
				"ERROR: Item wasn't pick",
				com.execute());

		// The same Item is put back in the location while the inventory already holds it, and a
		// second take must be refused.
		_g.getLocation().addItem(it);
		Assert.assertFalse(
				"ERROR: Picked an item that you had already",
				com.execute());
	}
	
	@Test
	public void testParseString() {	
		Assert.assertFalse("ERROR: Wrong command parsed as correct",
				com.parse("PICK"));
		Assert.assertFalse("ERROR: Wrong command parsed as correct",
				com.parse("PCK"));
		Assert.assertTrue("ERROR: Correct command parsed as wrong",
				com.parse("PICK algo"));
	}

	

}
