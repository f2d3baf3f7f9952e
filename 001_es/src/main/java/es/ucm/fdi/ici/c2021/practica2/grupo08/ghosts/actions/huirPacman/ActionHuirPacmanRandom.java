package es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.actions.huirPacman;

import es.ucm.fdi.ici.fsm.Action;

import java.util.Random;

import pacman.game.Constants;
import pacman.game.Game;

/**
 * Picks one of the four directions at random; it is built without a ghost, so it does not look at
 * the maze.
 */
public class ActionHuirPacmanRandom implements Action {
	private final Random rnd = new Random();
	private final Constants.MOVE[] moves = { Constants.MOVE.UP, Constants.MOVE.RIGHT, Constants.MOVE.DOWN,
			Constants.MOVE.LEFT };

	@Override
	public Constants.MOVE execute(Game game) {
		return moves[rnd.nextInt(moves.length)];
	}

}
