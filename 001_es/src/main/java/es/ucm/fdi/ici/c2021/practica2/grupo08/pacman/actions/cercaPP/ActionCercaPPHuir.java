package es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.actions.cercaPP;

import es.ucm.fdi.ici.c2021.practica2.grupo08.utils.Util;
import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants;
import pacman.game.Game;

/**
 * Flees by the corridor whose next junction Ms Pac-Man reaches with the most time to spare before
 * the closest chasing ghost.
 */
public class ActionCercaPPHuir implements Action {

	@Override
	public Constants.MOVE execute(Game game) {
		Util util = new Util(game);
		int pacman = game.getPacmanCurrentNodeIndex();
		Constants.MOVE best = Constants.MOVE.NEUTRAL;
		int bestMargin = Integer.MIN_VALUE;
		for (int[] path : util.possiblePathPacMan(game, pacman, game.getPacmanLastMoveMade())) {
			int ghostDistance = util.distanceNearstChasingGhost(path[path.length - 1]);
			// -1: no hay fantasmas perseguidores, cualquier camino es seguro
			int margin = ghostDistance == -1 ? Integer.MAX_VALUE : ghostDistance - path.length;
			if (margin > bestMargin) {
				bestMargin = margin;
				best = game.getMoveToMakeToReachDirectNeighbour(pacman, path[0]);
			}
		}
		return best;
	}

}
