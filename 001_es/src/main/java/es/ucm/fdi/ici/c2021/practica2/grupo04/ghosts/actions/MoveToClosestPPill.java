/*
 * Guides one ghost toward the power pill node that GhostsInfo stores as nearest to Pac-Man, using
 * Euclidean distance.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.actions;

import es.ucm.fdi.ici.c2021.practica2.grupo04.utils.GhostsInfo;
import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants.DM;
import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class MoveToClosestPPill implements Action {

	GHOST ghost;
	GhostsInfo info;
	
	public MoveToClosestPPill(GHOST ghost, GhostsInfo info) {
		this.ghost = ghost;
		this.info = info;
	}
	
	@Override
	public MOVE execute(Game game) {
		
		int ppillNode = info.getNearestPPillNode();
		// The stored node is used only when it lies strictly above 0 and below the node count; for
		// example, in a 1000-node maze 999 qualifies, while 0 or -1 fall through to NEUTRAL.
		if (game.doesGhostRequireAction(ghost) && ppillNode > 0 && ppillNode < game.getNumberOfNodes()) // true if at a node and haven't just reversed
			return game.getApproximateNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(ghost), ppillNode, game.getGhostLastMoveMade(ghost), DM.EUCLID);
	
		
		return MOVE.NEUTRAL;
	}

	

}
