/*
 * Transition that checks whether the configured ghost is the one GhostsInput reports as the
 * closest edible ghost, with an optional negation flag. Each switch case compares the reported
 * ghost with its own constant, so for the four ghosts the result equals nearestGhost ==
 * this.ghost.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;

/**
 * Ghost is closest to pacman and edible
 */
public class GhostIsClosestAndEdible implements Transition {
	Constants.GHOST ghost;
	boolean inverted;
	
	
	public GhostIsClosestAndEdible(Constants.GHOST ghost, boolean inv) {
		this.ghost = ghost;
		this.inverted = inv;
	}
	
	@Override
	public boolean evaluate(Input in) {
		GhostsInput input = (GhostsInput) in;
		// If the input reports no ghost here, every case compares false, and with inverted set
		// that becomes true.
		Constants.GHOST nearestGhost = input.getClosestEdibleGhost();
		boolean result = false;
		
		switch(this.ghost) {
			case BLINKY:
				result = nearestGhost == Constants.GHOST.BLINKY;
				break;
			case PINKY:
				result = nearestGhost == Constants.GHOST.PINKY;
				break;
			case INKY:
				result = nearestGhost == Constants.GHOST.INKY;
				break;
			case SUE:
				result = nearestGhost == Constants.GHOST.SUE;
				break;
		}
		
		if(!this.inverted)
			return result;
		else
			return !result;
	}
	
	@Override
	public String toString() {
		return "Ghost is closest to Pacman and edible";
	}

}
