/*
 * Moves one ghost toward Ms Pac-Man while avoiding corridors already holding a ghost that is not
 * edible for long. execute builds a path for each move open to the ghost, running from that
 * neighbour to the next junction with getPathNextIntersection, and drops paths that hold such a
 * ghost. Among the remaining paths it picks the first step with the shortest path distance to her.
 * That step is used only when it is clearly shorter than the ghost's own distance; otherwise, and
 * when every path is blocked, the ghost simply chases her.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.actions.bloquearMsPacman;

import es.ucm.fdi.ici.fsm.Action;

import java.util.ArrayList;

import pacman.game.Constants;
import pacman.game.Game;

public class ActionBloquearPacmanNoSeguirFantasma implements Action{
	Constants.GHOST ghost;
	public ActionBloquearPacmanNoSeguirFantasma(Constants.GHOST g) {
		this.ghost=g;
	}
	@Override
	public Constants.MOVE execute(Game game) {
		/*  Miramos los posibles movimientos hasta la siguiente interseccion para comprobar si hay 
		 *  algún fantasma por el camino
		 */
		
		ArrayList<int[]> posiblesPaths = new ArrayList<>();
		// Each path starts at the neighbour reached by the move, so path[0] later recovers that
		// move.
		for (Constants.MOVE move : game.getPossibleMoves(game.getGhostCurrentNodeIndex(ghost), game.getGhostLastMoveMade(ghost))) {
			posiblesPaths.add(getPathNextIntersection(game.getNeighbour(game.getGhostCurrentNodeIndex(ghost), move), move, game));
		}
		ArrayList<int[]> pathsWithoutChasingGhosts = new ArrayList<>();
	    for (int[] path : posiblesPaths) {
	        boolean ghostInPath = false;

	        for (int node : path) {
	            for (Constants.GHOST newGhost : Constants.GHOST.values()) {
	                // Solo mirar si sigue al ms pacman
	                if (game.getGhostEdibleTime(newGhost) < 8 && game.getGhostCurrentNodeIndex(newGhost) == node) {
	                    ghostInPath = true;
	                    break;
	                }
	            }
	            if (ghostInPath) {
	                break;
	            }
	        }

	        if (!ghostInPath) {
	            pathsWithoutChasingGhosts.add(path);
	        }
	    }
	    
	    // With every corridor blocked there is no detour to choose, so the ghost falls back to a
	    // direct chase.
	    if (pathsWithoutChasingGhosts.size() == 0) return game.getApproximateNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(ghost), game.getPacmanCurrentNodeIndex(),game.getGhostLastMoveMade(ghost),Constants.DM.PATH);
	    
	    // Miramos si el camino más rapido para llegar a la meta está bien para llegar también a pacman
	    
	    int minDistance = Integer.MAX_VALUE;
        Constants.MOVE posibleMove = null;
	    for (int[] path : pathsWithoutChasingGhosts) {
	        // The distance is measured from the neighbour while heading in that same move, so it
	        // is one step shorter than the route from the ghost itself.
	        int distance = game.getShortestPathDistance(
	            game.getNeighbour(game.getGhostCurrentNodeIndex(ghost),
	                game.getMoveToMakeToReachDirectNeighbour(game.getGhostCurrentNodeIndex(ghost), path[0])),
	            game.getPacmanCurrentNodeIndex(),
	            game.getMoveToMakeToReachDirectNeighbour(game.getGhostCurrentNodeIndex(ghost), path[0])
	        );
	        if (minDistance > distance) {
	            minDistance = distance;
	            posibleMove = game.getMoveToMakeToReachDirectNeighbour(game.getGhostCurrentNodeIndex(ghost), path[0]);
	        }
	    }
	    
	    int distanceToPacman = game.getShortestPathDistance(
	        game.getGhostCurrentNodeIndex(ghost),
	            game.getPacmanCurrentNodeIndex(),
	                game.getGhostLastMoveMade(ghost));
	    // The detour is taken only when the direct distance exceeds the best one by more than 40:
	    // for example, 100 against 50 returns posibleMove, while 80 against 50 chases her
	    // directly.
	    if (distanceToPacman > minDistance + 40) {
	        return posibleMove;
	    } else {
	        return game.getApproximateNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(ghost), game.getPacmanCurrentNodeIndex(),game.getGhostLastMoveMade(ghost),Constants.DM.PATH);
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
