/*
 * Tests LookCommand over a MockGame rebuilt before each test: clone must return a different
 * object, and parse must accept only the exact verb forms.
 */
package es.ucm.fdi.hysteria.test.commandtest;

import es.ucm.fdi.hysteria.console.command.Command;
import es.ucm.fdi.hysteria.console.command.LookCommand;
import es.ucm.fdi.hysteria.exception.InvalidGameDefinitionException;
import es.ucm.fdi.hysteria.test.mock.MockGame;

import java.io.ByteArrayOutputStream;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class LookCommandTest {
	MockGame _g;
	
	Command com;
	ByteArrayOutputStream _os;

	@Before
	public void setUp() {
		_os = new ByteArrayOutputStream();
		// If building MockGame throws, the stack trace is printed and setup goes on, so the
		// command is then built with a null game.
		try {
			_g = new MockGame();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvalidGameDefinitionException e) {
			e.printStackTrace();
		}
		com = new LookCommand(_g);
	}
	@Test
	public void testClone(){
		Command com2 = null;
		com2 = (Command) com.clone();

		// The check is by reference only, so any new object passes and its fields are never
		// compared.
		if (com == com2)
			Assert.fail(
					"ERROR: Clone requested, same reference obtained");
	}
	
	@Test
	public void testParseString() {	
		// Only the full word LOOK or the single letter L is accepted. LO is rejected, so shorter
		// forms are not matched as prefixes.
		Assert.assertFalse("ERROR: Wrong command parsed as correct",
				com.parse("LO"));
		Assert.assertFalse("ERROR: Wrong command parsed as correct",
				com.parse("LOK"));
		Assert.assertTrue("ERROR: Correct command parsed as wrong",
				com.parse("LOOK"));
		Assert.assertTrue("ERROR: Correct command parsed as wrong",
				com.parse("L"));	
	}


}
