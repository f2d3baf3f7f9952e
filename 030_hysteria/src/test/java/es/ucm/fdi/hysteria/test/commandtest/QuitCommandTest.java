/*
 * Checks QuitCommand's cloning, its parsing and its effect on the game, using a MockGame rebuilt
 * before every test. Parsing must accept QUIT, Q and EXIT and reject near misses.
 */
package es.ucm.fdi.hysteria.test.commandtest;

import es.ucm.fdi.hysteria.console.command.Command;
import es.ucm.fdi.hysteria.console.command.QuitCommand;
import es.ucm.fdi.hysteria.exception.InvalidGameDefinitionException;
import es.ucm.fdi.hysteria.test.mock.MockGame;

import java.io.ByteArrayOutputStream;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class QuitCommandTest {
	MockGame _g;
	
	Command com;
	ByteArrayOutputStream _os;

	@Before
	public void setUp() {
		_os = new ByteArrayOutputStream();
		try {
			_g = new MockGame();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvalidGameDefinitionException e) {
			e.printStackTrace();
		}
		com = new QuitCommand(_g);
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
		// The parse result is not asserted, so the test depends on execute marking the game as
		// ended, as reported by hasEnded.
		com.parse("quit");
		com.execute();

		Assert.assertTrue("ERROR: Quit requested, never fulfilled",
				_g.hasEnded());
	
	}

	@Test
	public void testParseString() {	
		// QU and EXI are prefixes of accepted words and must fail, while the single letter Q must
		// pass.
		Assert.assertFalse("ERROR: Wrong command parsed as correct",
				com.parse("QIT"));
		Assert.assertFalse("ERROR: Wrong command parsed as correct",
				com.parse("QU"));
		Assert.assertFalse("ERROR: Wrong command parsed as correct",
				com.parse("EXI"));
		Assert.assertTrue("ERROR: Correct command parsed as wrong",
				com.parse("QUIT"));
		Assert.assertTrue("ERROR: Correct command parsed as wrong",
				com.parse("Q"));
		Assert.assertTrue("ERROR: Correct command parsed as wrong",
				com.parse("EXIT"));
	}


}
