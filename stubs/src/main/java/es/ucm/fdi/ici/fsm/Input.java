// Stand-in for the course FSM library (not served): what a controller's state machine reads each
// tick. A subclass works out its values from the game in parseInput(), called on construction.
package es.ucm.fdi.ici.fsm;

import pacman.game.Game;

public abstract class Input {

	protected Game game;

	public Input(Game game) {
		this.game = game;
		parseInput();
	}

	public abstract void parseInput();

	public Game getGame() {
		return game;
	}
}
