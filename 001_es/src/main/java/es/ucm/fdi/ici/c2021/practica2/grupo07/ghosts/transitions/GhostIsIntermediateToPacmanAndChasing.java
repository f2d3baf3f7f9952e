/*
 * Transition true when the configured ghost is neither the closest nor the farthest chasing ghost
 * reported by GhostsInput. On every evaluate it builds fresh closest and farthest transitions for
 * its ghost and returns true only when both are false.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;

/**
 * Ghost is neither closest nor farthest to pacman and chasing
 */
public class GhostIsIntermediateToPacmanAndChasing implements Transition{
	Constants.GHOST ghost;
	
	
	public GhostIsIntermediateToPacmanAndChasing(Constants.GHOST ghost) {
		this.ghost = ghost;
	}
	
	@Override
	public boolean evaluate(Input in) {
		GhostsInput input = (GhostsInput) in;
		
		GhostIsClosestToPacmanAndChasing closest = new GhostIsClosestToPacmanAndChasing(this.ghost);
		GhostIsFarthestToPacmanAndChasing farthest = new GhostIsFarthestToPacmanAndChasing(this.ghost);
		
		// Short-circuit: when the closest test matches, the farthest test is not run.
		if(!closest.evaluate(input) && !farthest.evaluate(input))
			return true;
		
		return false;
	}
	
	@Override
	public String toString() {
		return "Ghost is not the closest nor the farthest from pacman";
	}

}
