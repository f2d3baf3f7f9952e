/*
 * Targets the junction reached by turning left at the junction Ms Pac-Man is heading to, so that
 * one ghost can cut her off on that side. execute finds her next junction and its entry direction,
 * then rotates that direction counterclockwise. From the neighbour in the new direction it walks
 * to the following junction, which becomes the ghost's target. With no node on that side, the
 * ghost chases her directly.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.actions.bloquearMsPacman;

import es.ucm.fdi.ici.fsm.Action;

import java.util.ArrayList;

import pacman.game.Constants;
import pacman.game.Game;

public class ActionBloquearPacmanPrimeraIntIzqPacman implements Action {
	Constants.GHOST ghost;
	public ActionBloquearPacmanPrimeraIntIzqPacman(Constants.GHOST g) {
		this.ghost=g;
	}
	@Override
	public Constants.MOVE execute(Game game) {
		int[] pathInter = getPathNextIntersection(game.getPacmanCurrentNodeIndex(), game.getPacmanLastMoveMade(), game);
		Constants.MOVE lastmoveInter = null;
		// A one-node path means she is already on a junction, so her last move replaces the
		// direction taken from the last two nodes.
		if(pathInter.length==1)
			lastmoveInter = game.getPacmanLastMoveMade();
		else
			lastmoveInter = game.getMoveToMakeToReachDirectNeighbour(pathInter[pathInter.length-2], pathInter[pathInter.length-1]);
		
		Constants.MOVE izq = null;
		
		// Counterclockwise turn: for example, entering moving RIGHT makes UP the side to block.
		switch(lastmoveInter) {
			case UP:
				izq=Constants.MOVE.LEFT;
				break;
			case RIGHT:
				izq=Constants.MOVE.UP;
				break;
			case DOWN:
				izq=Constants.MOVE.RIGHT;
				break;
			case LEFT:
				izq=Constants.MOVE.DOWN;
				break;
			default:
				break;
		}
		
		if (game.getNeighbour(pathInter[pathInter.length-1], izq)==-1) {
			return game.getApproximateNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(ghost), game.getPacmanCurrentNodeIndex(),game.getGhostLastMoveMade(ghost),Constants.DM.PATH);
		}
		else {
		//ATACAR A LA JUNCTION A LA IZQ DE PACMAN
			int[] pathInterPacmanInterIzq = getPathNextIntersection(game.getNeighbour(pathInter[pathInter.length-1],izq), izq, game);
			return game.getApproximateNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(ghost), pathInterPacmanInterIzq[pathInterPacmanInterIzq.length-1],game.getGhostLastMoveMade(ghost),Constants.DM.PATH);
		}
		
	}
	/**
	 * The walk follows the given direction until it reaches a junction. Where that direction hits
	 * a wall, it switches to the first move the game offers for the current heading. It returns
	 * every visited node, starting node included.
	 */
	public int[] getPathNextIntersection(int indexFrom, Constants.MOVE lastMove, Game game) {
        ArrayList<Integer> list = new ArrayList<>();
        Constants.MOVE move = lastMove;
        int actNodeIndex = indexFrom;
        list.add(indexFrom);

        while (!game.isJunction(actNodeIndex)) {

            // En caso de no poder avanzar en la direccion del movimiento
            if (game.getNeighbour(actNodeIndex, move) == -1) {
                move = game.getPossibleMoves(actNodeIndex, move)[0];
            }
            actNodeIndex = game.getNeighbour(actNodeIndex, move);
            list.add(actNodeIndex);
        }

        int i = 0;
        int[] ret = new int[list.size()];
        for ( int node : list) ret[i++] = node;
        return ret;
    }
	
}
