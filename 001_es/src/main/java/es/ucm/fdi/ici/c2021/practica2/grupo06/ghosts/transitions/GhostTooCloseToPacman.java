/*
 * Ghost transition that is true while this ghost's distance to Pac-Man, as given by GhostsInput,
 * is under LIMIT (30).
 */
package es.ucm.fdi.ici.c2021.practica2.grupo06.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo06.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;

public class GhostTooCloseToPacman implements Transition {

	private static final int LIMIT = 30;
	
	Constants.GHOST ghost;
	
	public GhostTooCloseToPacman(Constants.GHOST ghost) {
		this.ghost=ghost;
	}
	
	@Override
	public boolean evaluate(Input in) {
		
		// The cast throws ClassCastException if the machine is given any Input other than
		// GhostsInput.
		GhostsInput input=(GhostsInput) in;

		// Strict less-than: a distance of 29 fires, but exactly 30 does not.
		if(input.getDistanceToPacman(this.ghost)<LIMIT) return true;
		return false;
	}

	@Override
	public String toString() {
		return "Ghost too close to Pacman";
	}
	
}
