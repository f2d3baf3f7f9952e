/*
 * Pac-Man transition that is true whenever MsPacManInput's getNearestGhost returns a ghost.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo06.pacman.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo06.pacman.MsPacManInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

public class PacManNearGhostTransition implements Transition{

	public static double thresold = 30;
	
	@Override
	public boolean evaluate(Input in) {		
		MsPacManInput input = (MsPacManInput) in;
		
		// Fires for any non-null ghost. This is the exact complement of
		// PacManFarFromGhostTransition.
		if(input.getNearestGhost() != null)
			return true;
		return false;
				
	}

	@Override
	public String toString() {
		return "MsPacman near Ghost";
	}
	
}
