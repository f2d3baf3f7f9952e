/*
 * Fires when GhostsInput's getNearestEdible returns any non-null value, the opposite of
 * NotOtherEdible's null test on the same getter.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;

public class OtherEdible implements Transition{

	Constants.GHOST ghost;

	public OtherEdible(Constants.GHOST g) {
		ghost = g;
	}

	@Override
	public boolean evaluate(Input in) {
		GhostsInput input = (GhostsInput)in;

		if(input.getNearestEdible() != null) {
			return true;
		}

		return false;
	}

	@Override
	public String toString() {
		return "Other ghost is edible";
	}

}
