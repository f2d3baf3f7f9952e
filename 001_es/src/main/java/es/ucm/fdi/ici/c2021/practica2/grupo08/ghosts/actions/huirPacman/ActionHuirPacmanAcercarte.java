package es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.actions.huirPacman;

import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants;
import pacman.game.Game;

/**
 * Ms Pac-Man is far away: the edible ghost comes back towards her, to be near when it turns.
 */
public class ActionHuirPacmanAcercarte implements Action {
	Constants.GHOST ghost;

	public ActionHuirPacmanAcercarte(Constants.GHOST ghost) {
		this.ghost = ghost;
	}

	@Override
	public Constants.MOVE execute(Game game) {
		return game.getApproximateNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(ghost),
				game.getPacmanCurrentNodeIndex(), game.getGhostLastMoveMade(ghost), Constants.DM.PATH);
	}

}
