/*
 * Checks DropCommand's cloning, parsing, text form and execution against a MockGame that setUp
 * rebuilds before every test. Execution goes through a MockDrop subclass that skips parsing and
 * takes the item name directly. That lets the test move one item between the game's inventory and
 * its current location and check each result.
 */
package es.ucm.fdi.hysteria.test.commandtest;

import es.ucm.fdi.hysteria.console.command.Command;
import es.ucm.fdi.hysteria.console.command.DropCommand;
import es.ucm.fdi.hysteria.exception.InvalidGameDefinitionException;
import es.ucm.fdi.hysteria.game.Game;
import es.ucm.fdi.hysteria.game.Item;
import es.ucm.fdi.hysteria.test.mock.MockGame;

import java.io.ByteArrayOutputStream;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class DropCommandTest {
	MockGame _g;
	
	Command com;
	ByteArrayOutputStream _os;
	
	// Drop command already marked as parsed, with a settable item name
	private class MockDrop extends DropCommand{
		private static final long serialVersionUID = 870204161094177835L;

		public MockDrop(Game gm) {
			super(gm);
			// Setting the flag here lets execute run without any parse call, which testExecute
			// relies on.
			_parsed = true;
		}
		public void setName(String n){
			_itemName = n;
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
		com = new MockDrop(_g);
	}
	
	@Test
	public void testClone(){
		Command com2 = null;
		com2 = (Command) com.clone();

		// Only reference identity is checked; the copy's fields are not compared with the
		// original's.
		if (com == com2)
			Assert.fail(
					"ERROR: Clone requested, same reference obtained");
	}
	
	@Test
	public void testExecute() {
		Item it = new Item("algo","algo",1);

		((MockDrop) com).setName("algo");
		
		// Nothing named algo is in the inventory yet, so execute must report false.
		Assert.assertFalse(
				"ERROR: Dropped an unexistant item",
				com.execute());
		
		_g.getInventory().addItem(it);
		
		// The result of this call is not asserted; the location check below decides whether the
		// drop happened.
		com.execute();
		
		Assert.assertTrue(
				"ERROR: The item wasn't drop",
				_g.getLocation().hasItem(it));
		// The same Item object is put back in the inventory while the location still holds it, and
		// the test expects this repeat drop to be refused.
		_g.getInventory().addItem(it);
		Assert.assertFalse("Error: We were able of dropping again the same item",com.execute());
	}

	@Test
	public void testParseString() {	
		Assert.assertFalse("ERROR: Wrong command parsed as correct",
				com.parse("DROP"));
		Assert.assertFalse("ERROR: Wrong command parsed as correct",
				com.parse("DRP"));
		Assert.assertTrue("ERROR: Correct command parsed as wrong",
				com.parse("DROP algo"));
	}
	
	@Test
	public void testToString() {
		com.parse("DROP algo");
		Assert.assertEquals("ERROR: toString is not working","DROP algo",com.toString());
	}


}
