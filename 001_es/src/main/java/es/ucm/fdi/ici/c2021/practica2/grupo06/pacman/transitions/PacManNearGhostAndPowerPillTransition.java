/*
 * Pac-Man transition that needs both a non-null nearest ghost from MsPacManInput and a power pill
 * closer than 30.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo06.pacman.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo06.pacman.MsPacManInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

public class PacManNearGhostAndPowerPillTransition implements Transition{

	public static double thresold = 30;
	
	@Override
	public boolean evaluate(Input in) {		
		MsPacManInput input = (MsPacManInput) in;
		
		// The pill check uses the literal 30, not thresold. A pill distance of 29 fires when there
		// is a nearest ghost, and 30 does not.
		if(input.getNearestGhost() != null && input.getMinPacmanDistancePPill() < 30)
			return true;
		return false;
				
	}

	@Override
	public String toString() {
		return "MsPacman near Ghost 3";
	}
}
