/*
 * Sends one ghost toward the junction Ms Pac-Man will reach next rather than toward her current
 * node. execute walks her corridor with getPathNextIntersection and takes the last node of that
 * walk as the target. It then asks the game for a path-distance move from the ghost toward that
 * target.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.actions.atacarMsPacman;

import es.ucm.fdi.ici.fsm.Action;

import java.util.ArrayList;

import pacman.game.Constants;
import pacman.game.Game;

public class ActionAtacarPacmanAtacarPrimeraInterseccionPacman implements Action{
	Constants.GHOST ghost;
	public ActionAtacarPacmanAtacarPrimeraInterseccionPacman(Constants.GHOST g) {
		this.ghost=g;
	}
	@Override
	public Constants.MOVE execute(Game game) {
		Constants.MOVE m = null;
		int ghostpos = game.getGhostCurrentNodeIndex(ghost);
		Constants.MOVE lastmove = game.getGhostLastMoveMade(ghost);
		int[] path = getPathNextIntersection(game.getPacmanCurrentNodeIndex(), game.getPacmanLastMoveMade(), game);
		// The walk stops on a junction, so the last entry is that junction; if she already stands
		// on one, the path holds only her node.
		int pos = path[path.length - 1];
		m =  game.getApproximateNextMoveTowardsTarget(ghostpos, pos,lastmove,Constants.DM.PATH);
		return m;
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
