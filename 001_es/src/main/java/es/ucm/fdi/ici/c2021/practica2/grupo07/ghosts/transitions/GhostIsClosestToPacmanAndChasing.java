/*
 * Transition true only when the configured ghost is the one GhostsInput names as the closest
 * chasing ghost. Each switch case returns the equality test for its own constant directly, so no
 * case falls through; the final return false covers a ghost value that no case handles.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;

/**
 * Ghost is closest to pacman and chasing
 */
public class GhostIsClosestToPacmanAndChasing implements Transition{
	Constants.GHOST ghost;
	
	
	public GhostIsClosestToPacmanAndChasing(Constants.GHOST ghost) {
		this.ghost = ghost;
	}
	
	@Override
	public boolean evaluate(Input in) {
		GhostsInput input = (GhostsInput) in;
		// GhostIsIntermediateToPacmanAndChasing builds one of these on each call and negates its
		// result.
		Constants.GHOST nearestGhost = input.getClosestChasingGhost();
		
		switch(this.ghost) {
			case BLINKY:
				if(nearestGhost == Constants.GHOST.BLINKY)
					return true;
				else
					return false;
			case PINKY:
				if(nearestGhost == Constants.GHOST.PINKY)
					return true;
				else
					return false;
			case INKY:
				if(nearestGhost == Constants.GHOST.INKY)
					return true;
				else
					return false;
			case SUE:
				if(nearestGhost == Constants.GHOST.SUE)
					return true;
				else
					return false;
		}
		
		return false;
	}
	
	@Override
	public String toString() {
		return "Ghost is closest to pacman and chasing";
	}

}
