/*
 * Returns the move to the first node of the path from Util.getPacManNearestPillPath, or NEUTRAL
 * when that path is empty.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.actions.sinPP;

import es.ucm.fdi.ici.c2021.practica2.grupo08.utils.Util;
import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants;
import pacman.game.Game;

/**
 * No power pill left: follows the path to the nearest pill.
 */
public class ActionSinPPComerPills implements Action {

	@Override
	public Constants.MOVE execute(Game game) {
		int[] path = new Util(game).getPacManNearestPillPath();
		if (path.length == 0)
			return Constants.MOVE.NEUTRAL;
		// path[0] must be a direct neighbour of Ms Pac-Man's node for this lookup to give a real
		// direction.
		return game.getMoveToMakeToReachDirectNeighbour(game.getPacmanCurrentNodeIndex(), path[0]);
	}

}
