/*
 * Fires when the ghost given at construction is no farther from a power pill than Ms Pac-Man,
 * using distances read from the ghosts input; only BLINKY and INKY can fire.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo05.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo05.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants.GHOST;

public class GhostCanBeatMsPacManTransition implements Transition {
	
	private GHOST ghost;
	
	public GhostCanBeatMsPacManTransition (GHOST ghost) {
		this.ghost = ghost;
	}
	
	@Override
	public boolean evaluate(Input in) {
		GhostsInput input = (GhostsInput)in;
		switch (this.ghost) {
		case BLINKY:
			// Ties fire: a ghost distance of 12 against a Ms Pac-Man minimum of 12 returns true.
			if (input.getBLINKYdistancePpill() <= input.getMinPacmanDistancePPill())
				return true;
			return false;
		case PINKY:
			return false;
		case INKY:
			if (input.getINKYdistancePpill() <= input.getMinPacmanDistancePPill())
				return true;
			return false;
		case SUE:
			return false;
		default:
			return false;
		}
	}

	@Override
	public String toString() {
		return "ghost can reach Ppill before MsPacMan";
	}
	
}
