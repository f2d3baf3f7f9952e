/*
 * Sends one ghost toward the edible ghost that GhostsInfo names as nearest to Pac-Man, choosing a
 * move only when the game asks this ghost for a decision.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.actions;

import es.ucm.fdi.ici.c2021.practica2.grupo04.utils.GhostsInfo;
import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants.DM;
import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class ChaseEdible implements Action {

	GHOST ghost;
	GhostsInfo info;
	
	public ChaseEdible(GHOST ghost, GhostsInfo info) {
		this.ghost = ghost;
		this.info = info;
	}
	
	@Override
	public MOVE execute(Game game) {
		
		// The target ghost is read from GhostsInfo on every call, so the ghost follows whatever
		// value was last stored there.
		if (game.doesGhostRequireAction(ghost)) // true if at a node and haven't just reversed
			return game.getApproximateNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(ghost),
					game.getGhostCurrentNodeIndex(info.getNearestEdible()), game.getGhostLastMoveMade(ghost), DM.EUCLID);
	
		
		return MOVE.NEUTRAL;
	}

	

}
