/*
 * Steers one ghost toward a shared ambush node read from GhostsInfo, then toward Pac-Man once the
 * ghost stands on that node.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.actions;

import es.ucm.fdi.ici.c2021.practica2.grupo04.utils.GhostsInfo;
import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants.DM;
import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class Ambush implements Action {

	GHOST ghost;
	GhostsInfo info;
	
	public Ambush(GHOST ghost, GhostsInfo info) {
		this.ghost = ghost;
		this.info = info;
	}

	@Override
	public MOVE execute(Game game) {
		
		if (game.doesGhostRequireAction(ghost)) {
			// Until the ghost reaches the ambush node it heads there; on that exact node it turns
			// toward Pac-Man's current node instead.
			if(game.getGhostCurrentNodeIndex(ghost) != info.getAmbushPosition())
				return game.getApproximateNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(ghost), 
						info.getAmbushPosition(), game.getGhostLastMoveMade(ghost), DM.EUCLID);
			else
				return game.getApproximateNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(ghost), 
						game.getPacmanCurrentNodeIndex(), game.getGhostLastMoveMade(ghost), DM.EUCLID);
		}
		
		// Returned whenever the game reports that this ghost needs no decision this tick.
		return MOVE.NEUTRAL;
		
	}

	

}
