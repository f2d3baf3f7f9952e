/*
 * Fires when PacManNearPPill does not, meaning MsPacMan's closest power pill is strictly farther
 * than PacManNearPPill.thresold; it takes no ghost, since the test concerns MsPacMan alone.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

public class PacManFarPPill implements Transition{


	@Override
	public boolean evaluate(Input in) {
		GhostsInput input = (GhostsInput)in;
		PacManNearPPill condition = new PacManNearPPill();
		return !condition.evaluate(input);
	}

	@Override
	public String toString() {
		return "MsPacMan is far from PPill";
	}

}
