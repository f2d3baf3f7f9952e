package es.ucm.fdi.hysteria.test;

import es.ucm.fdi.hysteria.console.Engine;
import es.ucm.fdi.hysteria.exception.InvalidGameDefinitionException;
import es.ucm.fdi.hysteria.game.Game;
import es.ucm.fdi.hysteria.game.parser.PeekFile;
import es.ucm.fdi.hysteria.test.mock.MockEngine;
import es.ucm.fdi.hysteria.test.mock.MockGame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.Properties;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class EngineTest {
	MockEngine _e;
	MockGame _g;
	
	/**
	 * Exceptions are printed, not rethrown. A failed construction leaves _g and _e null, so the
	 * tests then fail on first use.
	 */
	@Before
	public void setUp() {
		try {
			_g = new MockGame();
			_e = new MockEngine(_g);
		
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvalidGameDefinitionException e) {
			e.printStackTrace();
		}
	}

	@Test 
	public void testUndo() {
		_e.setUndoGame();		// First we save the state of the game so this can be looked back again
		_e.getGame().movePlayer(Game.Direction.NORTH);
		_e.undo();				// And restore it from the backup
	}
	
	
	/**
	 * Neither test asserts anything. Each one passes as long as no exception is thrown.
	 */
	@Test 
	public void testRedo() {
		_e.getGame().movePlayer(Game.Direction.NORTH);
		_e.setUndoGame();
		_e.undo();
		_e.redo();
	}

	/**
	 * A command source that runs out without QUIT ends the game, as QUIT does.
	 */
	@Test(timeout = 10000)
	public void testInputRunsOut() throws Exception {
		MockGame game = new MockGame();
		new Engine(game, new Properties(), new ByteArrayInputStream("look\n".getBytes()),
				new ByteArrayOutputStream()).run();
		Assert.assertTrue(game.hasEnded());
	}

	/**
	 * TALK by a topic's title is undone by the next UNDO; the command before it stays done.
	 */
	@Test(timeout = 10000)
	public void testUndoTalkByTitle() throws Exception {
		String path = "030_hysteria/games/mansion.txt";
		PeekFile peek = new PeekFile(path);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new Engine(new Game(new FileInputStream(path), peek.getType(), peek.getDirectoryPath()), new Properties(),
				new ByteArrayInputStream("take lamp\ntalk The house\nundo\nexamine\n".getBytes()), out).run();
		String text = out.toString();
		Assert.assertTrue(text, text.contains("You carry:" + System.lineSeparator() + "coin, 5 pts, 0.1 kg"
				+ System.lineSeparator() + "lamp"));
	}
}
