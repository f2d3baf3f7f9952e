/*
 * Tells whether this ghost, when at a junction, has a power-pill distance from GhostsInput below
 * 20 and strictly below pacman's smallest power-pill distance. Each switch case reads its own
 * ghost's getter and returns at once.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo01.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo01.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;
import pacman.game.Constants.GHOST;

/**
 * Transition true when the ghost is close to a power pill and can get to it before pacman
 *
 */
public class GhostCloserEnoughtToPPAndCloserThanPacMan implements Transition {

	Constants.GHOST ghost;
	/**
	 * Exclusive limit, so a ghost distance of 19 can pass and 20 cannot.
	 */
	private int closerToPPillThreshold = 20;
	
	public GhostCloserEnoughtToPPAndCloserThanPacMan(GHOST ghost) {
		this.ghost = ghost;
	}

	@Override
	public boolean evaluate(Input in) {
		GhostsInput input = (GhostsInput) in;
		if (input.isAtJunction(ghost)) {
			switch (ghost) {
			case BLINKY:
				// Example: a ghost at 12 with pacman at 15 gives true; with pacman also at 12 it
				// gives false, since the tie goes to pacman.
				if (input.BLINKYdistance() < closerToPPillThreshold && input.BLINKYdistance() < input.getMinPacmanDistancePPill())
					return true;
				else
					return false;
			case PINKY:
				if (input.PINKYdistance() < closerToPPillThreshold && input.PINKYdistance() < input.getMinPacmanDistancePPill())
					return true;
				else
					return false;
			case INKY:
				if (input.INKYdistance() < closerToPPillThreshold && input.INKYdistance() < input.getMinPacmanDistancePPill())
					return true;
				else
					return false;
			case SUE:
				if (input.SUEdistance() < closerToPPillThreshold && input.SUEdistance() < input.getMinPacmanDistancePPill())
					return true;
				else
					return false;
			}
			// Reached only when the ghost matches none of the four cases.
			return false;
		}
		return false;
	}

	public String toString(){
		return "Ghost Closer To PowePill than PacMan";
	}
}
