// Stand-in for the course's rules library (es.ucm.fdi.ici.rules, not served): what a controller
// reads from the game for its rules. The constructor keeps the game and calls parseInput;
// getFacts gives the facts to assert, each as the text "(TEMPLATE (slot value) ...)".
package es.ucm.fdi.ici.rules;

import java.util.Collection;

import pacman.game.Game;

public abstract class Input {

	protected Game game;

	public Input(Game game) {
		this.game = game;
		parseInput();
	}

	public abstract void parseInput();

	public abstract Collection<String> getFacts();
}
