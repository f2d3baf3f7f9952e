/*
 * Ghost transition that is true when at least one other ghost that isGhostOut reports as out is
 * LIMIT (30) or more away from this ghost.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo06.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo06.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;

public class GhostsNotClose implements Transition {

	private static final int LIMIT = 30;
	
	Constants.GHOST ghost;
	
	public GhostsNotClose(Constants.GHOST ghost) {
		this.ghost=ghost;
	}
	
	@Override
	public boolean evaluate(Input in) {
		
		GhostsInput input=(GhostsInput) in;

		// Returns on the first match and skips this ghost itself. For example, distances of 10 and
		// 40 to two out ghosts give true. With no other ghost out, the result is false.
		for(Constants.GHOST g: Constants.GHOST.values())
			if(!g.equals(ghost) && input.isGhostOut(g) && (input.getDistanceBetweenGhosts(ghost,g)>=LIMIT))
				return true;
		return false;
	}

	@Override
	public String toString() {
		return "Ghost are not too close";
	}
	
}
