/*
 * Checks ExamineCommand's cloning, parsing and text form over a MockGame rebuilt before every
 * test, using a MockEx that starts out marked as parsed. Parsing must accept the full verb EXAMINE
 * or the short X, with or without an object, and reject truncated or misspelled verbs.
 */
package es.ucm.fdi.hysteria.test.commandtest;

import es.ucm.fdi.hysteria.console.command.Command;
import es.ucm.fdi.hysteria.console.command.ExamineCommand;
import es.ucm.fdi.hysteria.exception.InvalidGameDefinitionException;
import es.ucm.fdi.hysteria.game.Game;
import es.ucm.fdi.hysteria.test.mock.MockGame;

import java.io.ByteArrayOutputStream;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ExamineCommandTest {
	MockGame _g;
	
	Command com;
	ByteArrayOutputStream _os;
	
	// Examine command already marked as parsed
	private class MockEx extends ExamineCommand{
		private static final long serialVersionUID = 3953485407761504007L;
		
		public MockEx(Game gm) {
			super(gm);
			// Marks the command as parsed from the start, so it could be executed before any parse
			// call.
			_parsed = true;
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
		com = new MockEx(_g);
	}
	
	@Test
	public void testClone(){
		Command com2 = null;
		com2 = (Command) com.clone();

		if (com == com2)
			Assert.fail(
					"ERROR: Clone requested, same reference obtained");
	}
	
	@Test
	public void testExecute() {
	}

	@Test
	public void testParseString() {	
		// EX is a prefix and EXMINE is missing a letter, so both must fail, while X on its own is
		// an accepted alias.
		Assert.assertFalse("ERROR: Wrong command parsed as correct",
				com.parse("EX"));
		Assert.assertFalse("ERROR: Wrong command parsed as correct",
				com.parse("EXMINE"));
		Assert.assertTrue("ERROR: Correct command parsed as wrong",
				com.parse("EXAMINE"));
		Assert.assertTrue("ERROR: Correct command parsed as wrong",
				com.parse("X"));
		Assert.assertTrue("ERROR: Correct command parsed as wrong",
				com.parse("EXAMINE algo"));
		Assert.assertTrue("ERROR: Correct command parsed as wrong",
				com.parse("X algo"));
	}
	
	@Test
	public void testToString() {
		// One command object is parsed four times, so each toString shows only the latest parse.
		// The X alias prints as EXAMINE in both cases, and an object name follows after a space.
		com.parse("EXAMINE");
		Assert.assertEquals("ERROR: toString (EXAMINE) is not working","EXAMINE",com.toString());
		com.parse("X");
		Assert.assertEquals("ERROR: toString (XE) is not working","EXAMINE",com.toString());
		com.parse("EXAMINE algo");
		Assert.assertEquals("ERROR: toString (EXAMINE) is not working","EXAMINE algo",com.toString());
		com.parse("X algo");
		Assert.assertEquals("ERROR: toString (EXAMINE) is not working","EXAMINE algo",com.toString());
	}


}
