/*
 * Combines CloserToPPill and NearOtherGhost for the same ghost with a logical AND, so it fires
 * only when the ghost is within both transitions' thresholds.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;

public class CloserToPPillAndNearOther implements Transition{

	Constants.GHOST ghost;

	public CloserToPPillAndNearOther(Constants.GHOST g) {
		ghost = g;
	}

	@Override
	public boolean evaluate(Input in) {
		GhostsInput input = (GhostsInput)in;
		CloserToPPill closer = new CloserToPPill(ghost);
		NearOtherGhost near = new NearOtherGhost(ghost);
		
		// Both sub-transitions are built on every call, so a change to either static threshold
		// takes effect at once; && skips the ghost-distance check when the pill check fails.
		if(closer.evaluate(input) && near.evaluate(input))
			return true;
		return false;
	}

	@Override
	public String toString() {
		return ghost.className + " is closer to PPill than MsPacMan and is near other";
	}

}
