/*
 * Fires when this ghost is at a junction and GhostsInput reports it edible, with a switch picking
 * the per-ghost flag. Any unmatched ghost value yields false.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo01.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo01.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;
import pacman.game.Constants.GHOST;

public class GhostEdibleTransition implements Transition {
	Constants.GHOST ghost;

	public GhostEdibleTransition(GHOST ghost) {
		this.ghost = ghost;
	}

	@Override
	public boolean evaluate(Input in) {
		GhostsInput input = (GhostsInput) in;
		// Because the junction is checked first, an edible ghost in mid-corridor still returns
		// false until it reaches a junction.
		if (!input.isAtJunction(ghost))
			return false;
		switch (ghost) {
		case BLINKY:
			return input.isBLINKYedible();
		case PINKY:
			return input.isPINKYedible();
		case INKY:
			return input.isINKYedible();
		case SUE:
			return input.isSUEedible();
		}
		return false;
	}

	public String toString(){
		return "Ghost is edible";
	}

}
