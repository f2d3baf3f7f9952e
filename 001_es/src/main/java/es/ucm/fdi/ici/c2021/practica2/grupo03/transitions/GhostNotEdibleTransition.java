/*
 * Reports whether the ghost given at construction is currently not edible by reading that ghost's
 * edible flag from a GhostsInput and negating it; toString gives this edge's label.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo03.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo01.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;

public class GhostNotEdibleTransition implements Transition{
	/*Transición que indica si un ghost NO está en el estado comestible*/
	Constants.GHOST ghost;
	
	public GhostNotEdibleTransition(Constants.GHOST ghost){
		this.ghost = ghost;
	}
	
	@Override
	public boolean evaluate(Input in) {
		GhostsInput input = (GhostsInput)in;
		
		switch(ghost){
		case BLINKY:
			return !input.isBLINKYedible();
		case PINKY:
			return !input.isPINKYedible();
		case INKY:
			return !input.isINKYedible();
		case SUE:
			return !input.isSUEedible();
		// A ghost constant not matched above falls through to the final return, so the transition
		// does not fire for it.
		default:
			break;
		}
		
		return false;
	}

	@Override
	public String toString() {
		return "Ghost is not edible";
	}
}
