/*
 * Fires only when Ms. Pac-Man is at a junction, a chasing ghost is within limit path distance, and
 * her last move is not the first step toward any ghost outside the lair. evaluate tests these
 * three conditions in order and stops at the first that fails. getNearestChasingGhost and
 * getForbiddenMoves both walk every GHOST value against the current game.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo06.pacman.transitions;

import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.c2021.practica2.grupo06.pacman.MsPacManInput;
import es.ucm.fdi.ici.fsm.Transition;

import java.util.HashSet;

import pacman.game.Constants.DM;
import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class PacManInJunctionTransition implements Transition {
	/**
	 * Path-distance threshold, in maze nodes, under which a chasing ghost counts as near.
	 */
	private static int limit = 30;
	
	@Override
	public boolean evaluate(Input in) {
		MsPacManInput input = (MsPacManInput) in;
		Game g = input.getGame();
		if(!input.isPacManInJunction()  ||
			getNearestChasingGhost(g) == null || 
			getForbiddenMoves(g).contains(g.getPacmanLastMoveMade())) 
			return false;
		
		return true;
	}
	
	/**
	 * Returns a chasing ghost closer to Ms. Pac-Man than the distance limit, or null if there is none
	 * @return GHOST enum
	 */
	private GHOST getNearestChasingGhost(Game game) {
		int pacManNode = game.getPacmanCurrentNodeIndex();
		GHOST nearestGhost = null;
		
		// A ghost qualifies only if it is out of the lair and not edible; each later qualifying
		// ghost overwrites the earlier one, so the result is the last one in enum order.
		for(GHOST ghostType : GHOST.values()) {
			if(game.getGhostEdibleTime(ghostType) < 50 &&
					game.getGhostLairTime(ghostType) == 0 && 
					!game.isGhostEdible(ghostType)){
				int ghostNode = game.getGhostCurrentNodeIndex(ghostType);
				// The distance uses the last move, so the path cannot start by reversing
				// direction.
				if(game.getShortestPathDistance(pacManNode, ghostNode, game.getPacmanLastMoveMade()) < limit)
					nearestGhost = ghostType;
			}
		}
		return nearestGhost;
	}
	
	private HashSet<MOVE> getForbiddenMoves(Game game){
		HashSet<MOVE> forbiddenMoves = new HashSet<>();
		
		for(GHOST ghost : GHOST.values()) {
			if(game.getGhostLairTime(ghost) <= 0) {
				// DM.PATH gives the first move along the shortest path to this ghost; the set
				// drops duplicates when several ghosts share that first move.
				forbiddenMoves.add(game.getNextMoveTowardsTarget(game.getPacmanCurrentNodeIndex(), game.getGhostCurrentNodeIndex(ghost), game.getPacmanLastMoveMade(), DM.PATH));
			}
		}
		return forbiddenMoves;
	}

}
