/*
 * Ghost transition that is true when any other ghost that isGhostOut reports as out is closer than
 * LIMIT (30) to this ghost.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo06.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo06.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;

public class GhostsTooCloseToOtherGhost implements Transition{

private static final int LIMIT = 30;
	
	Constants.GHOST ghost;
	
	public GhostsTooCloseToOtherGhost(Constants.GHOST ghost) {
		this.ghost=ghost;
	}
	
	@Override
	public boolean evaluate(Input in) {
		
		GhostsInput input=(GhostsInput) in;

		// Not the opposite of GhostsNotClose: with out ghosts at distances 10 and 40, both
		// transitions are true. With no other ghost out, both are false.
		for(Constants.GHOST g: Constants.GHOST.values())
			if(!g.equals(ghost) && input.isGhostOut(g) && (input.getDistanceBetweenGhosts(ghost,g)<LIMIT))
				return true;
		return false;
	}

	@Override
	public String toString() {
		return "Ghost are too close";
	}
}
