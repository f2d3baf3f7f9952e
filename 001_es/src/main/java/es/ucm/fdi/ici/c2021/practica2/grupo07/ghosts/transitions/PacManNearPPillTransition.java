package es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

/**
 * Checks whether pacman is closer than a thresold to the closest PPill
 *
 */
public class PacManNearPPillTransition implements Transition {

	/**
	 * Static and shared. The check has no ghost field, so every ghost sees the same result.
	 */
	public static double thresold = 30.0;
	
	@Override
	public boolean evaluate(Input in) {
		GhostsInput input = (GhostsInput) in;
		
		// Strict comparison: a distance of exactly 30.0 does not count as near.
		if(input.getDistancePacmanToClosesPPill() < thresold)
			return true;
		
		return false;
	}
	
	@Override
	public String toString() {
		return "MsPacman near PPill";
	}

}
