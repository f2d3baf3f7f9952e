/*
 * Pac-Man transition that is true when MsPacManInput's minimum distance to a power pill is below
 * thresold.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo06.pacman.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo06.pacman.MsPacManInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

public class PacManNearPPillTransition implements Transition{

	public static double thresold = 30;
	
	@Override
	public boolean evaluate(Input in) {		
		MsPacManInput input = (MsPacManInput) in;
		
		// Strict comparison against the mutable static thresold: 29.9 fires, 30 does not.
		if(input.getMinPacmanDistancePPill() < thresold)
			return true;
		return false;
				
	}

	@Override
	public String toString() {
		return "MsPacman near PPill";
	}
}
