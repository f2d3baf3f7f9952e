/*
 * Transition for one ghost that fires only when both GhostsEdibleTransition for that ghost and
 * PacManNearPPillTransition evaluate false on the same input.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;

/**
 * Ghost is not edible and pacman is not near the closest PPill
 */
public class GhostsNotEdibleAndPacManFarPPill implements Transition {
	Constants.GHOST ghost;

	public GhostsNotEdibleAndPacManFarPPill(Constants.GHOST ghost) {
		this.ghost = ghost;
	}

	@Override
	public boolean evaluate(Input in) {
		GhostsInput input = (GhostsInput) in;

		GhostsEdibleTransition edible = new GhostsEdibleTransition(this.ghost);
		PacManNearPPillTransition near = new PacManNearPPillTransition();

		// Short-circuit: when the edible check is true, the power-pill check is never evaluated.
		return !edible.evaluate(input) && !near.evaluate(input);
	}

	@Override
	public String toString() {
		return "Ghost is not edible and MsPacman is far from PPill";
	}
}
