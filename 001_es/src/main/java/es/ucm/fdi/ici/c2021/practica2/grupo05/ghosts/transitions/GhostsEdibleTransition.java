/*
 * Fires when the ghost given at construction is edible, by returning that ghost's edible flag from
 * the ghosts input.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo05.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo05.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants.GHOST;

public class GhostsEdibleTransition implements Transition {
	private GHOST ghost;
	public GhostsEdibleTransition(GHOST ghost) {
		this.ghost = ghost;
	}
	@Override
	public boolean evaluate(Input in) {
		GhostsInput input = (GhostsInput)in;
		// Each of the four named ghosts maps to its own flag; any other value gives false.
		switch (ghost) {
		case BLINKY:
			return input.isBLINKYedible();
		case PINKY:
			return input.isPINKYedible();
		case INKY:
			return input.isINKYedible();
		case SUE:
			return input.isSUEedible();
		default:
			return false;
		}
	}
	@Override
	public String toString() {
		return "Ghost is edible";
	}
}
