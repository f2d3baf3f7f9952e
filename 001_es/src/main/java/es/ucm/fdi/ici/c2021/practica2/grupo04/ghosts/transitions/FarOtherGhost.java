/*
 * Negates NearOtherGhost for the same ghost, so it fires when the closest other ghost is farther
 * than NearOtherGhost.threshold; a ghost outside NearOtherGhost's cases counts as far.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;

public class FarOtherGhost implements Transition{

	Constants.GHOST ghost;
	
	public FarOtherGhost(Constants.GHOST g) {
		ghost = g;
	}
	
	
	@Override
	public boolean evaluate(Input in) {
		GhostsInput input = (GhostsInput)in;
		NearOtherGhost condition = new NearOtherGhost(ghost);
		return !condition.evaluate(input);
	}

	@Override
	public String toString() {
		return ghost.className + " is far from other ghost";
	}

}
