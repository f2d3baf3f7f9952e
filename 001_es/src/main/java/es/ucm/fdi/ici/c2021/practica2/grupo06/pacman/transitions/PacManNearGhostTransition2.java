/*
 * Pac-Man transition with the same test as PacManNearGhostTransition: true whenever
 * getNearestGhost is non-null.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo06.pacman.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo06.pacman.MsPacManInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

public class PacManNearGhostTransition2 implements Transition{

	public static double thresold = 30;
	
	@Override
	public boolean evaluate(Input in) {		
		MsPacManInput input = (MsPacManInput) in;
		
		if(input.getNearestGhost() != null)
			return true;
		return false;
				
	}

	@Override
	public String toString() {
		// This label is the only difference from PacManNearGhostTransition.
		return "MsPacman near Ghost 2";
	}
	
}
