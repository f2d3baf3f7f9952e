/*
 * Fires when MsPacMan's minimum distance to a power pill, read from GhostsInput, is at most
 * thresold.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

public class PacManNearPPill implements Transition{

	/**
	 * Static and inclusive, so a distance of 30 counts as near and 31 as far;
	 * EdibleOrPacManNearPPill and PacManFarPPill depend on it too.
	 */
	public static double thresold = 30;

	@Override
	public boolean evaluate(Input in) {
		GhostsInput input = (GhostsInput)in;

		if(input.getMinPacmanDistancePPill() <= thresold)
			return true;
		return false;
	}

	@Override
	public String toString() {
		return "MsPacman is near PPill";
	}



}
