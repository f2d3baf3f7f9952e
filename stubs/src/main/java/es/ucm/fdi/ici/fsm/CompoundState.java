// Stand-in for the course FSM library (not served): a state that runs a machine of its own,
// which starts again from its initial state each time the state is entered.
package es.ucm.fdi.ici.fsm;

import pacman.game.Constants.MOVE;

public class CompoundState extends State {

	private final FSM fsm;

	public CompoundState(String name, FSM fsm) {
		super(name);
		this.fsm = fsm;
	}

	@Override
	MOVE execute(Input in) {
		return fsm.run(in);
	}

	@Override
	void enter() {
		fsm.reset();
	}
}
