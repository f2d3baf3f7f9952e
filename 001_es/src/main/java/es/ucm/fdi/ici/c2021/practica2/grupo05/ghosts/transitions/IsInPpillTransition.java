/*
 * Fires when the ghost given at construction stands on a power pill, meaning its power-pill
 * distance from the ghosts input is exactly zero; only BLINKY and INKY are checked.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo05.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo05.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;

public class IsInPpillTransition implements Transition {
	
	Constants.GHOST ghost;
	
	public IsInPpillTransition(Constants.GHOST ghost) {
		this.ghost = ghost;
	}

	@Override
	public boolean evaluate(Input in) {
		GhostsInput input = (GhostsInput)in;
		switch (ghost) {
		case BLINKY:
			// Any positive distance, even 1, leaves the transition false.
			if (input.getBLINKYdistancePpill() == 0)
				return true;
			return false;
		case PINKY:
			return false;
		case INKY:
			if (input.getINKYdistancePpill() == 0)
				return true;
			return false;
		case SUE:
			return false;
		default:
			return false;
		}
	}
	
	@Override
	public String toString() {
		return "Ghost is in a Ppill position";
	}
}
