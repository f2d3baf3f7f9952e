// Stand-in for the course FSM library (not served): a state that runs one action.
package es.ucm.fdi.ici.fsm;

import pacman.game.Constants.MOVE;

public class SimpleState extends State {

	private final Action action;

	public SimpleState(String name, Action action) {
		super(name);
		this.action = action;
	}

	@Override
	MOVE execute(Input in) {
		return action.execute(in.getGame());
	}
}
