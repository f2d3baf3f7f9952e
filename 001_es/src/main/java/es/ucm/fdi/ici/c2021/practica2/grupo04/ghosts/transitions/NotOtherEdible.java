/*
 * Fires when GhostsInput reports no nearest edible ghost, that is when getNearestEdible returns
 * null; OtherEdible tests the opposite condition on the same value.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;

public class NotOtherEdible implements Transition{

	Constants.GHOST ghost;

	public NotOtherEdible(Constants.GHOST g) {
		ghost = g;
	}

	@Override
	public boolean evaluate(Input in) {
		GhostsInput input = (GhostsInput)in;

		if(input.getNearestEdible() == null) {
			return true;
		}

		return false;
	}

	@Override
	public String toString() {
		return "Not other ghost is edible";
	}

}
