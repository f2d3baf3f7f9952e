/*
 * Fires when power pills are active and the ghost given at construction is not edible, can reach a
 * power pill no later than Ms Pac-Man, and is not too close to her, by combining three other
 * transitions.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo05.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo05.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;

public class TryToTrapMsPacManTransition implements Transition {

	Constants.GHOST ghost;

	public TryToTrapMsPacManTransition (Constants.GHOST ghost) {
		this.ghost = ghost;
	}

	@Override
	public boolean evaluate(Input in) {
		GhostsInput input = (GhostsInput)in;
		// The helpers are rebuilt on each call for the same ghost; && stops at the first failing
		// test.
		GhostsEdibleTransition edible = new GhostsEdibleTransition(this.ghost);
		GhostCanBeatMsPacManTransition beat = new GhostCanBeatMsPacManTransition(this.ghost);
		GhostsTooCloseToMsPacManTransition close = new GhostsTooCloseToMsPacManTransition(this.ghost);
		if (input.arePpillsActive() && !edible.evaluate(input) && beat.evaluate(input) && !close.evaluate(input))
			return true;
		return false;
	}

	@Override
	public String toString() {
		return "Ghost is trying to trap MsPacMan";
	}

}
