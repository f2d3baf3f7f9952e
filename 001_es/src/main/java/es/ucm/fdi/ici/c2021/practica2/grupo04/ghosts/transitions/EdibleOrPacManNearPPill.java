/*
 * Fires when either the chosen ghost is edible or MsPacMan is within PacManNearPPill's threshold
 * of a power pill; NotEdibleAndPacManFarPPill is built as its negation.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;

public class EdibleOrPacManNearPPill implements Transition{

	Constants.GHOST ghost;
	
	public EdibleOrPacManNearPPill(Constants.GHOST g) {
		ghost = g;
	}
	
	@Override
	public boolean evaluate(Input in) {
		GhostsInput input = (GhostsInput)in;
		Edible edible = new Edible(ghost);
		PacManNearPPill near = new PacManNearPPill();
		
		// || short-circuits, so the pill distance is not read once the ghost is edible.
		if(edible.evaluate(input) || near.evaluate(input))
			return true;
		return false;
	}

	@Override
	public String toString() {
		return "Ghost is edible or PacMan is near PPill";
	}

}
