package es.ucm.fdi.ici.c2021.practica2.grupo05.ghosts.actions;

import es.ucm.fdi.ici.fsm.Action;

import java.util.Random;

import pacman.game.Constants.DM;
import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

/**
 * Chases Ms. Pac-Man, but PINKY, INKY and SUE sometimes turn at random instead.
 */
public class TurnAction implements Action {

	private GHOST inestable;
	/**
	 * This gives a 10% chance per draw.
	 */
	private double differ = 0.1;
	private Random rnd = new Random();
	

	public TurnAction(GHOST erraticGhost) {
		this.inestable = erraticGhost;
	}

	@Override
	public String getActionId() {
		return null;
	}

	@Override
	public MOVE execute(Game game) {
		
		MOVE move = MOVE.NEUTRAL;
		//comprobamos que el fantasma requiere una acción para avanzar turno
		if (game.doesGhostRequireAction(inestable)) {
			//según el fantasma, a veces giramos al azar
			switch (inestable) {
			case PINKY:
				if (rnd.nextDouble() < differ)
					move = turnRight(game, inestable);
				break;
			case INKY:
				if (rnd.nextDouble() < differ)
					move = turnLeft(game, inestable);

				break;
			// SUE turns right with probability 0.1. Otherwise a second independent draw turns her
			// left with probability 0.2, which is 0.9 × 0.2 = 0.18 overall.
			case SUE:
				if (rnd.nextDouble() < differ)
					move = turnRight(game, inestable);
				else if (rnd.nextDouble() < differ * 2)
					move = turnLeft(game, inestable);
				break;

			// BLINKY never turns at random and always chases.
			default:
				break;
			}
			
			// The move is still NEUTRAL or null when no usable random turn was drawn.
			if(move == MOVE.NEUTRAL || move == null) {
				//obtenemos los nodos del fantasma y de pacman
				int fantasma = game.getGhostCurrentNodeIndex(inestable);
				int objetivo = game.getPacmanCurrentNodeIndex();
				
				//ejecutamos un movimiento aproximado
				move = game.getApproximateNextMoveTowardsTarget(fantasma, objetivo, game.getGhostLastMoveMade(inestable), DM.EUCLID);
			}

			}
		
		return move;
	}

	/**
	 * Rotates the last move clockwise. Any other last move yields null.
	 */
	private MOVE turnRight(Game game, GHOST inestable) {
		switch (game.getGhostLastMoveMade(inestable)) {
		case UP:
			return MOVE.RIGHT;
		case RIGHT:
			return MOVE.DOWN;
		case DOWN:
			return MOVE.LEFT;
		case LEFT:
			return MOVE.UP;
		default:
			return null;
		}
	}

	/**
	 * Rotates the last move counter-clockwise. Any other last move yields null.
	 */
	private MOVE turnLeft(Game game, GHOST inestable) {
		switch (game.getGhostLastMoveMade(inestable)) {
		case UP:
			return MOVE.LEFT;
		case RIGHT:
			return MOVE.UP;
		case DOWN:
			return MOVE.RIGHT;
		case LEFT:
			return MOVE.DOWN;
		default:
			return null;
		}
	}
}
