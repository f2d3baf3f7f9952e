/*
 * Ghost transition that is true when GhostsInput's minimum distance from Pac-Man to a power pill
 * is below thresold.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo06.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo06.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

public class PacManNearPPillTransition implements Transition{

	/**
	 * Public, static and mutable, so a change applies to every instance. The comparison is strict:
	 * 29.9 fires, 30 does not.
	 */
	public static double thresold = 30;
	
	@Override
	public boolean evaluate(Input in) {		
		GhostsInput input = (GhostsInput) in;
		
		if(input.getMinPacmanDistancePPill() < thresold)
			return true;
		return false;
				
	}

	@Override
	public String toString() {
		return "MsPacman near PPill";
	}
	
}
