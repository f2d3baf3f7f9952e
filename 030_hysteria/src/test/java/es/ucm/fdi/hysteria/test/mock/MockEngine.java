package es.ucm.fdi.hysteria.test.mock;

import es.ucm.fdi.hysteria.console.Engine;
import es.ucm.fdi.hysteria.game.Game;

/**
 * A mock engine used for testing some of the engine's functions.
 */
public class MockEngine extends Engine {

	/**
	 * {@inheritDoc}
	 */
	public MockEngine(Game game) throws IllegalArgumentException{
		super(game);
	}

	/**
	 * Directly access the game.
	 * @return the game
	 */
	public Game getGame(){
		return _game;
	}
	
	/**
	 * Force a copy of the game to be stored and put on the undo history.
	 */
	public void setUndoGame(){
		// The old copy goes into history before a fresh clone replaces it, so undo returns to the
		// state saved at the previous call.
		_history.addLast(_gameCopy);
		_gameCopy = (Game) _game.clone();
	}
}
