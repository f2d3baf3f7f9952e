/*
 * Transition true when GhostsInput reports the configured ghost as edible; it dispatches on the
 * ghost to the matching edible getter and returns that value directly.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;

/**
 * Current ghost is edible
 */
public class GhostsEdibleTransition implements Transition{
	Constants.GHOST ghost;
	
	public GhostsEdibleTransition(Constants.GHOST ghost) {
		this.ghost = ghost;
	}
	
	@Override
	public boolean evaluate(Input in) {
		GhostsInput input = (GhostsInput) in;
		
		switch(this.ghost) {
			case BLINKY:
				return input.isBLINKYedible();
			case PINKY:
				return input.isPINKYedible();
			case INKY:
				return input.isINKYedible();
			case SUE:
				return input.isSUEedible();
		}
	
		// Reached only for a ghost value outside the four cases, which counts as not edible.
		return false;
	}
	
	@Override
	public String toString() {
		return "Ghost is edible";
	}

}
