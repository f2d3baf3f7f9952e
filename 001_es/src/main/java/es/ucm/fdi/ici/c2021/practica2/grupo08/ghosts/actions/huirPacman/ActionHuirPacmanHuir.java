/*
 * Returns, on every call, the approximate next move that takes this ghost away from Ms Pac-Man's
 * current node by path distance, using the ghost's last move; it does not consult
 * doesGhostRequireAction.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.actions.huirPacman;

import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants;
import pacman.game.Game;

/**
 * Moves the ghost away from Ms Pac-Man along the maze path.
 */
public class ActionHuirPacmanHuir implements Action {
	Constants.GHOST ghost;

	public ActionHuirPacmanHuir(Constants.GHOST ghost) {
		this.ghost = ghost;
	}

	@Override
	public Constants.MOVE execute(Game game) {
		return game.getApproximateNextMoveAwayFromTarget(game.getGhostCurrentNodeIndex(ghost),
				game.getPacmanCurrentNodeIndex(), game.getGhostLastMoveMade(ghost), Constants.DM.PATH);
	}

}
