package es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.actions.cercaPP;

import es.ucm.fdi.ici.c2021.practica2.grupo08.utils.Util;
import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants;
import pacman.game.Game;

/**
 * Eats pills near a power pill without eating it: of the corridors to the next junction that hold
 * no active power pill, takes the one with the best score.
 */
public class ActionCercaPPComerPill implements Action {

	@Override
	public Constants.MOVE execute(Game game) {
		Util util = new Util(game);
		int pacman = game.getPacmanCurrentNodeIndex();
		int[] bestPath = null;
		int bestScore = Integer.MIN_VALUE;
		for (int[] path : util.possiblePathPacMan(game, pacman, game.getPacmanLastMoveMade())) {
			if (!hasPowerPill(game, path) && util.score(path) > bestScore) {
				bestScore = util.score(path);
				bestPath = path;
			}
		}
		// Todos los caminos tienen power pill: a por la pill mas cercana
		if (bestPath == null)
			return game.getNextMoveTowardsTarget(pacman, util.getNearestPill(), game.getPacmanLastMoveMade(),
					Constants.DM.PATH);
		return game.getMoveToMakeToReachDirectNeighbour(pacman, bestPath[0]);
	}

	private boolean hasPowerPill(Game game, int[] path) {
		for (int node : path)
			if (game.getPowerPillIndex(node) != -1 && game.isPowerPillStillAvailable(game.getPowerPillIndex(node)))
				return true;
		return false;
	}

}
