/*
 * Reports whether the ghost chosen at construction is edible by reading that ghost's own flag from
 * GhostsInput.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;

public class Edible implements Transition {

	Constants.GHOST ghost;
	
	public Edible(Constants.GHOST g) {
		ghost = g;
	}
	
	@Override
	public boolean evaluate(Input in) {
		GhostsInput input = (GhostsInput)in;
		switch(ghost) {
		case BLINKY : return input.isBLINKYedible();
		case PINKY : return input.isPINKYedible();
		case INKY : return input.isINKYedible();
		case SUE : return input.isSUEedible();
		}
		// Reached only for a ghost value outside the four cases, which is then treated as not
		// edible.
		return false;
	}

	@Override
	public String toString() {
		return "Ghost is edible";
	}

}
