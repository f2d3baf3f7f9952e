/*
 * Checks GoCommand's cloning, parsing and movement over a MockGame that setUp rebuilds before
 * every test. Parsing must accept either MOVE or GO followed by a direction, written in full or as
 * its first letter. It must reject a bare verb or a misspelled one.
 */
package es.ucm.fdi.hysteria.test.commandtest;

import es.ucm.fdi.hysteria.console.command.Command;
import es.ucm.fdi.hysteria.console.command.GoCommand;
import es.ucm.fdi.hysteria.exception.InvalidGameDefinitionException;
import es.ucm.fdi.hysteria.game.Location;
import es.ucm.fdi.hysteria.test.mock.MockGame;

import java.io.ByteArrayOutputStream;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class GoCommandTest {
	MockGame _g;
	
	Command com;
	ByteArrayOutputStream _os;

	@Before
	public void setUp() {
		try {
			_g = new MockGame();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvalidGameDefinitionException e) {
			e.printStackTrace();
		}
		com = new GoCommand(_g);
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
		// The starting location is saved first so a change can be detected by reference; the test
		// passes only if the mock game's starting location lets the player go north.
		Location r = _g.getLocation();
		com.parse("MOVE NORTH");
		com.execute();
		if(r == _g.getLocation())
			Assert.fail("ERROR: Move didn't took place");
	}

	@Test
	public void testParseString() {	
		// Without a direction both verbs are rejected, and so is MOV even with a valid direction.
		Assert.assertFalse("ERROR: Wrong command parsed as correct",
				com.parse("MOVE"));
		Assert.assertFalse("ERROR: Wrong command parsed as correct",
				com.parse("GO"));
		Assert.assertFalse("ERROR: Wrong command parsed as correct",
				com.parse("MOV S"));
		Assert.assertTrue("ERROR: Correct command parsed as wrong",
				com.parse("MOVE N"));
		Assert.assertTrue("ERROR: Correct command parsed as wrong",
				com.parse("GO SOUTH"));
		Assert.assertTrue("ERROR: Correct command parsed as wrong",
				com.parse("MOVE EAST"));
		Assert.assertTrue("ERROR: Correct command parsed as wrong",
				com.parse("GO W"));
	}


}
