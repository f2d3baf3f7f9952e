/*
 * Ghost action that, when the game asks this ghost for a decision, steps toward Ms Pac-Man's
 * current node by straight-line distance and passes the ghost's last move to the lookup; otherwise
 * it returns NEUTRAL.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.actions;

import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants.DM;
import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class Chase implements Action {

	GHOST ghost;

	public Chase(GHOST ghost) {
		this.ghost = ghost;
	}

	@Override
	public MOVE execute(Game game) {

		if(game.doesGhostRequireAction(ghost))
		{
			// Steps towards Pacman's current node by Euclidean distance.
			return game.getApproximateNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(ghost),
				game.getPacmanCurrentNodeIndex(), game.getGhostLastMoveMade(ghost), DM.EUCLID);
		}

		// NEUTRAL is returned on ticks where the game requires no decision from this ghost.
		return MOVE.NEUTRAL;
	}

}
