/*
 * Checks HelpCommand's cloning and parsing over a MockGame built before every test. Unlike most
 * commands it also needs a Parser, built here over System.in with the game and a new Engine. Its
 * parse must accept HELP, INFO and ABOUT as bare words and reject each of them with a letter
 * missing.
 */
package es.ucm.fdi.hysteria.test.commandtest;

import es.ucm.fdi.hysteria.console.Engine;
import es.ucm.fdi.hysteria.console.Parser;
import es.ucm.fdi.hysteria.console.command.Command;
import es.ucm.fdi.hysteria.console.command.HelpCommand;
import es.ucm.fdi.hysteria.exception.InvalidGameDefinitionException;
import es.ucm.fdi.hysteria.game.Game;
import es.ucm.fdi.hysteria.test.mock.MockGame;

import java.io.ByteArrayOutputStream;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class HelpCommandTest {
	Game _g;
	Parser _p;
	Command com;
	ByteArrayOutputStream _os;

	@Before
	public void setUp() {
		_os = new ByteArrayOutputStream();
		try {
			// A failed MockGame construction is only printed, leaving _g null for the Parser and
			// HelpCommand built below.
			_g = new MockGame();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvalidGameDefinitionException e) {
			e.printStackTrace();
		}
		// Only the constructor is exercised here; no test reads from System.in.
		_p = new Parser(System.in,_g, new Engine(_g));
		com = new HelpCommand(_g, _p);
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
	public void testParseString() {	
		Assert.assertFalse("ERROR: Wrong command parsed as correct",
				com.parse("HLP"));
		Assert.assertFalse("ERROR: Wrong command parsed as correct",
				com.parse("INF"));
		Assert.assertFalse("ERROR: Wrong command parsed as correct",
				com.parse("ABT"));
		Assert.assertTrue("ERROR: Correct command parsed as wrong",
				com.parse("HELP"));
		Assert.assertTrue("ERROR: Correct command parsed as wrong",
				com.parse("INFO"));
		Assert.assertTrue("ERROR: Correct command parsed as wrong",
				com.parse("ABOUT"));
	}


}
