/*
 * Ghost transition that is true when the constructor's ghost is edible, picking that ghost's own
 * edible flag from GhostsInput.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo06.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo06.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;

public class GhostsEdibleTransition implements Transition {

	private static final int LIMIT = 30;
	
	Constants.GHOST ghost;
	
	public GhostsEdibleTransition(Constants.GHOST ghost) {
		this.ghost=ghost;
	}
	
	@Override
	public boolean evaluate(Input in) {
		
		GhostsInput input=(GhostsInput) in;

		// A null ghost makes this switch throw NullPointerException. The closing false is reached
		// only for a ghost value not named in a case, so each listed ghost returns only its own
		// flag.
		switch(ghost)
		{
		case BLINKY:
			return(input.isBLINKYedible());
		case PINKY:
			return(input.isPINKYedible());
		case INKY:
			return(input.isINKYedible());
		case SUE:
			return(input.isSUEedible());			                
		}
		return false;
	}

	@Override
	public String toString() {
		return "Ghost is edible";
	}
	
}
