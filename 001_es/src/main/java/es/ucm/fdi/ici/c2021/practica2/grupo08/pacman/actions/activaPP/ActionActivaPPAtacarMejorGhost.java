package es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.actions.activaPP;

import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants;
import pacman.game.Game;

/**
 * Steers Ms Pac-Man towards the closest edible ghost out of the lair with more than 5 ticks of
 * edible time left.
 */
public class ActionActivaPPAtacarMejorGhost implements Action {

	@Override
	public Constants.MOVE execute(Game game) {
		Constants.GHOST best = null;
		int minDistance = Integer.MAX_VALUE;
		for (Constants.GHOST ghost : Constants.GHOST.values()) {
			if (game.getGhostLairTime(ghost) <= 0 && game.getGhostEdibleTime(ghost) > 5) {
				int distance = game.getShortestPathDistance(game.getPacmanCurrentNodeIndex(),
						game.getGhostCurrentNodeIndex(ghost), game.getPacmanLastMoveMade());
				if (distance < minDistance) {
					minDistance = distance;
					best = ghost;
				}
			}
		}
		// Ningun fantasma comible: seguimos igual
		if (best == null)
			return Constants.MOVE.NEUTRAL;
		return game.getNextMoveTowardsTarget(game.getPacmanCurrentNodeIndex(), game.getGhostCurrentNodeIndex(best),
				game.getPacmanLastMoveMade(), Constants.DM.PATH);
	}

}
