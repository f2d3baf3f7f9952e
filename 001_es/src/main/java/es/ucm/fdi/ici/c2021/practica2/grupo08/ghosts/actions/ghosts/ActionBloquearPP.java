package es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.actions.ghosts;

import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants;
import pacman.game.Game;

/**
 * Moves the ghost to the active power pill nearest to Ms Pac-Man, to stand between her and it.
 */
public class ActionBloquearPP implements Action {
	Constants.GHOST ghost;

	public ActionBloquearPP(Constants.GHOST ghost) {
		this.ghost = ghost;
	}

	@Override
	public Constants.MOVE execute(Game game) {
		int target = game.getPacmanCurrentNodeIndex();
		int[] powerPills = game.getActivePowerPillsIndices();
		// Sin power pills se va a por el pacman
		if (powerPills.length > 0)
			target = game.getClosestNodeIndexFromNodeIndex(game.getPacmanCurrentNodeIndex(), powerPills, Constants.DM.PATH);
		return game.getApproximateNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(ghost), target,
				game.getGhostLastMoveMade(ghost), Constants.DM.PATH);
	}

}
