// Stand-in for the Ms Pac-Man game engine (host program, not in the repo): what every
// controller is to the host. The host calls preCompute once, then getMove every tick.
package pacman.controllers;

import pacman.game.Game;

public abstract class Controller<T> {

	private String name = getClass().getSimpleName();

	public abstract T getMove(Game game, long timeDue);

	public void preCompute(String opponent) {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
