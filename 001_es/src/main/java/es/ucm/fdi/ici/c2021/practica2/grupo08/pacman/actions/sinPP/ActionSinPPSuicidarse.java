package es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.actions.sinPP;

import es.ucm.fdi.ici.c2021.practica2.grupo08.utils.Util;
import es.ucm.fdi.ici.fsm.Action;

import java.util.SortedMap;

import pacman.game.Constants;
import pacman.game.Game;

/**
 * No power pill and no safe way left: Ms Pac-Man goes straight at the closest chasing ghost.
 */
public class ActionSinPPSuicidarse implements Action {

	@Override
	public Constants.MOVE execute(Game game) {
		SortedMap<Integer, Constants.GHOST> ghosts = new Util(game).getPathGhostToMsPacman();
		if (ghosts.isEmpty())
			return Constants.MOVE.NEUTRAL;
		return game.getNextMoveTowardsTarget(game.getPacmanCurrentNodeIndex(),
				game.getGhostCurrentNodeIndex(ghosts.get(ghosts.firstKey())), game.getPacmanLastMoveMade(),
				Constants.DM.PATH);
	}

}
