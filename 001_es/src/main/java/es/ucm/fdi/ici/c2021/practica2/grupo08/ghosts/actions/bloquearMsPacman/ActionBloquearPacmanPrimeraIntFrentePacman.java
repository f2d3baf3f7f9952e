/*
 * Targets the junction Ms Pac-Man would reach by going straight through her next junction, sending
 * one ghost ahead of her. execute walks her corridor to that junction and takes the direction she
 * enters it with. It steps once more in that direction and walks on to the following junction,
 * which the ghost then approaches by path distance. If the junction has no exit straight ahead,
 * the ghost chases her directly.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.actions.bloquearMsPacman;

import es.ucm.fdi.ici.fsm.Action;

import java.util.ArrayList;

import pacman.game.Constants;
import pacman.game.Game;

public class ActionBloquearPacmanPrimeraIntFrentePacman implements Action {
	Constants.GHOST ghost;
	public ActionBloquearPacmanPrimeraIntFrentePacman(Constants.GHOST g) {
		this.ghost=g;
	}
	@Override
	public Constants.MOVE execute(Game game) {
		int[] pathInter = getPathNextIntersection(game.getPacmanCurrentNodeIndex(), game.getPacmanLastMoveMade(), game);
		Constants.MOVE lastmoveInter = null;
		// If she already stands on a junction the path has one node, so her last move is used as
		// the entry direction.
		if(pathInter.length==1)
			lastmoveInter = game.getPacmanLastMoveMade();
		else
			lastmoveInter = game.getMoveToMakeToReachDirectNeighbour(pathInter[pathInter.length-2], pathInter[pathInter.length-1]);
		
		if (game.getNeighbour(pathInter[pathInter.length-1], lastmoveInter)==-1) {
			return game.getApproximateNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(ghost), game.getPacmanCurrentNodeIndex(),game.getGhostLastMoveMade(ghost),Constants.DM.PATH);
		}
		else {
			// Starting from the node past the junction keeps the walk from ending at once on the
			// junction it started from.
			int[] pathInterPacmanInterFrente = getPathNextIntersection(game.getNeighbour(pathInter[pathInter.length-1],lastmoveInter), lastmoveInter, game);
			return game.getApproximateNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(ghost), pathInterPacmanInterFrente[pathInterPacmanInterFrente.length-1],game.getGhostLastMoveMade(ghost),Constants.DM.PATH);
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
