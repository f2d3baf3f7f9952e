// Stand-in for the course FSM library (not served): a state of a machine, simple or compound.
package es.ucm.fdi.ici.fsm;

import pacman.game.Constants.MOVE;

abstract class State {

	private final String name;

	State(String name) {
		this.name = name;
	}

	abstract MOVE execute(Input in);

	/** Called when a transition leads into this state. */
	void enter() {
	}

	@Override
	public String toString() {
		return name;
	}
}
