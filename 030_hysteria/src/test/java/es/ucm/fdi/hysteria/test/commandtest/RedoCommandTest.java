/*
 * Checks RedoCommand's cloning and parsing. The command is built from a MockGame and a MockEngine
 * that wraps that game, and both are recreated before every test. Parsing must accept the bare
 * word REDO and reject RED.
 */
package es.ucm.fdi.hysteria.test.commandtest;

import es.ucm.fdi.hysteria.console.command.Command;
import es.ucm.fdi.hysteria.console.command.RedoCommand;
import es.ucm.fdi.hysteria.exception.InvalidGameDefinitionException;
import es.ucm.fdi.hysteria.test.mock.MockEngine;
import es.ucm.fdi.hysteria.test.mock.MockGame;

import java.io.ByteArrayOutputStream;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class RedoCommandTest {
	MockEngine _e;
	MockGame _g;
	Command com;
	ByteArrayOutputStream _os;

	@Before
	public void setUp() {
		_os = new ByteArrayOutputStream();
		try {
			_g = new MockGame();
			// If MockGame throws, MockEngine is never built and both fields stay null.
			_e = new MockEngine(_g);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvalidGameDefinitionException e) {
			e.printStackTrace();
		}
		com = new RedoCommand(_g, _e);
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
		// RED is a prefix of REDO and must not be accepted as the command.
		Assert.assertFalse("ERROR: Wrong command parsed as correct",
				com.parse("RED"));
		Assert.assertTrue("ERROR: Correct command parsed as wrong",
				com.parse("REDO"));
	}


}
