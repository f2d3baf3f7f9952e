/*
 * Reports whether the ghost given at construction sits in a junction, passing through the matching
 * flag of the ghosts input; BLINKY always yields false.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo05.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo05.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants.GHOST;

public class GhostInJunctionTransition implements  Transition{

	GHOST ghost;

	public GhostInJunctionTransition(GHOST ghost) {
		this.ghost = ghost;
	}

	@Override
	public boolean evaluate(Input in) {
		// The cast assumes the state machine hands over a GhostsInput; any other Input throws
		// ClassCastException.
		GhostsInput input = (GhostsInput) in;
		switch (this.ghost) {
		case BLINKY:
			return false;
		case PINKY:
			return input.isPINKYinJunction();
		case INKY:
			return input.isINKYinJunction();
		case SUE:
			return input.isSUEinJunction();
		default:
			return false;
		}
	}

	@Override
	public String toString() {
		return "Ghost is in a junction";
	}


}
