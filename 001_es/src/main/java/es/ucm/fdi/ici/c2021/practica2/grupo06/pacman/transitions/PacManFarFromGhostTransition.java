/*
 * Pac-Man transition that is true only when MsPacManInput's getNearestGhost returns null.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo06.pacman.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo06.pacman.MsPacManInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

public class PacManFarFromGhostTransition implements Transition{

	public static double thresold = 30;
	
	@Override
	public boolean evaluate(Input in) {		
		MsPacManInput input = (MsPacManInput) in;
		
		// Exact complement of PacManNearGhostTransition on the same input, so the distance rule
		// for "near" is whatever getNearestGhost applies.
		if(input.getNearestGhost() == null)
			return true;
		return false;
				
	}

	@Override
	public String toString() {
		return "MsPacman far from Ghost";
	}
	
}
