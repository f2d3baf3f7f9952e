/*
 * Targets the junction reached by turning right at the junction Ms Pac-Man is heading to, so that
 * one ghost can cut her off on that side. execute finds her next junction and the direction she
 * enters it with, then rotates that direction clockwise. From the neighbour in the new direction
 * it walks on to the following junction, which becomes the ghost's target. When no node lies to
 * that side, the ghost chases her directly.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.actions.bloquearMsPacman;

import es.ucm.fdi.ici.fsm.Action;

import java.util.ArrayList;

import pacman.game.Constants;
import pacman.game.Game;

public class ActionBloquearPacmanPrimeraIntDerPacman implements Action {
	Constants.GHOST ghost;
	public ActionBloquearPacmanPrimeraIntDerPacman(Constants.GHOST g) {
		this.ghost=g;
	}
	@Override
	public Constants.MOVE execute(Game game) {
		int[] pathInter = getPathNextIntersection(game.getPacmanCurrentNodeIndex(), game.getPacmanLastMoveMade(), game);
		Constants.MOVE lastmoveInter = null;
		// A one-node path means she already stands on a junction, so her last move stands in for
		// the entry direction; otherwise the last two nodes of the path give it.
		if(pathInter.length==1)
			lastmoveInter = game.getPacmanLastMoveMade();
		else
			lastmoveInter = game.getMoveToMakeToReachDirectNeighbour(pathInter[pathInter.length-2], pathInter[pathInter.length-1]);
		
		Constants.MOVE der = null;
		
		// Clockwise turn: for example, entering the junction moving UP makes RIGHT the side to
		// block.
		switch(lastmoveInter) {
			case UP:
				der=Constants.MOVE.RIGHT;
				break;
			case RIGHT:
				der=Constants.MOVE.DOWN;
				break;
			case DOWN:
				der=Constants.MOVE.LEFT;
				break;
			case LEFT:
				der=Constants.MOVE.UP;
				break;
			default:
				break;
		}
		
		if (game.getNeighbour(pathInter[pathInter.length-1], der)==-1) return game.getApproximateNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(ghost), game.getPacmanCurrentNodeIndex(),game.getGhostLastMoveMade(ghost),Constants.DM.PATH);
		else {
		//ATACAR A LA JUNCTION A LA DERECHA DE PACMAN
			int[] pathInterPacmanInterDer = getPathNextIntersection(game.getNeighbour(pathInter[pathInter.length-1],der), der, game);
			return game.getApproximateNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(ghost), pathInterPacmanInterDer[pathInterPacmanInterDer.length-1],game.getGhostLastMoveMade(ghost),Constants.DM.PATH);
		}
	}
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
