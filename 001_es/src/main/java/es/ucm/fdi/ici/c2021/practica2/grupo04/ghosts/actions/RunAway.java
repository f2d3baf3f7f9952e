/*
 * Moves one ghost away from Pac-Man's current node at each decision point, using Euclidean
 * distance and no shared GhostsInfo.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.actions;

import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants.DM;
import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class RunAway implements Action {

	GHOST ghost;
		
	public RunAway(GHOST ghost) {
		this.ghost = ghost;
	}
	
	@Override
	public MOVE execute(Game game) {

		if(game.doesGhostRequireAction(ghost))
		{
			return game.getApproximateNextMoveAwayFromTarget(game.getGhostCurrentNodeIndex(ghost), 
				game.getPacmanCurrentNodeIndex(), game.getGhostLastMoveMade(ghost),DM.EUCLID);
		}
		
		// NEUTRAL when the game reports that no decision is required this tick.
		return MOVE.NEUTRAL;
	}

	

}
