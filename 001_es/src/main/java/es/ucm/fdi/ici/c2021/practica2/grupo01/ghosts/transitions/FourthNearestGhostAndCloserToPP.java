/*
 * Decides, for the ghost fixed at construction, whether it is the fourth ghost nearest to pacman,
 * stands at a junction, and has a power-pill distance of at most 15 that is also strictly below
 * pacman's smallest power-pill distance. A switch picks the matching per-ghost distance getter
 * from GhostsInput.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo01.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo01.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;
import pacman.game.Constants.GHOST;

/**
 * Transition true when this ghost is the fourth nearest to pacman and is close to a power pill before pacman
 *
 */
public class FourthNearestGhostAndCloserToPP implements Transition {
	Constants.GHOST ghost;
	
	
	private final int _limitGhostNearPP           = 15;
	
	public FourthNearestGhostAndCloserToPP(GHOST ghost) {
		this.ghost = ghost;
	}

	@Override
	public boolean evaluate(Input in) {
		GhostsInput input = (GhostsInput) in;
		Constants.GHOST ghost = input.getFourthGhostNearPacman();
		if (ghost != null && ghost.equals(this.ghost)) {
			if (input.isAtJunction(ghost)) {
				double distanceToPP = -1;
				switch (ghost) {
				case BLINKY:
					distanceToPP = input.BLINKYdistance();
					break;
				case PINKY:
					distanceToPP = input.PINKYdistance();
					break;
				case INKY:
					distanceToPP = input.INKYdistance();
					break;
				case SUE:
					distanceToPP = input.SUEdistance();
					break;

				}
				// Example: a ghost distance of 10 passes when pacman's minimum is 12, but fails
				// when it is 10 because the test is strict; the starting -1, kept if no case
				// matched, is rejected.
				return (_limitGhostNearPP >= distanceToPP && 
							distanceToPP < input.getMinPacmanDistancePPill()
							&& distanceToPP >-1);
			}
		}
		return false;
	}

}
