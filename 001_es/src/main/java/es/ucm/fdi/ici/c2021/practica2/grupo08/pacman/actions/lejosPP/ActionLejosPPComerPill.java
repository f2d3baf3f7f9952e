package es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.actions.lejosPP;

import es.ucm.fdi.ici.c2021.practica2.grupo08.utils.Util;
import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants;
import pacman.game.Game;

/**
 * Far from any power pill and with a safe way on: heads for the nearest pill.
 */
public class ActionLejosPPComerPill implements Action {

	@Override
	public Constants.MOVE execute(Game game) {
		return game.getNextMoveTowardsTarget(game.getPacmanCurrentNodeIndex(), new Util(game).getNearestPill(),
				game.getPacmanLastMoveMade(), Constants.DM.PATH);
	}

}
