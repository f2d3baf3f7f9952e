/*
 * Sends a ghost toward the first junction ahead of pac-man, altering the move at junctions using
 * node records shared through IntersectionsData. The junction walk runs on every call, even when
 * the ghost needs no decision.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.actions;

import es.ucm.fdi.ici.fsm.Action;
import es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.IntersectionsData;

import java.util.Random;

import pacman.game.Constants;
import pacman.game.Constants.DM;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class FlankingAction implements Action
{   
	Constants.GHOST ghost;
	IntersectionsData interData;
	private final MOVE[] allMoves = MOVE.values();
    private final Random rnd = new Random();
    
	public FlankingAction(Constants.GHOST ghost, IntersectionsData id) {
        this.ghost = ghost;
        interData = id;
    }
	@Override
	public MOVE execute(Game game) {
		
		int from=game.getGhostCurrentNodeIndex(ghost);
		MOVE move=MOVE.NEUTRAL;
		
		// next intersection ahead of pacman
		int nextIntersection = game.getPacmanCurrentNodeIndex();
		int[] neighbors = game.getNeighbouringNodes(nextIntersection, game.getPacmanLastMoveMade());
		int newNode;
		// Steps along pac-man's corridor while a node has one onward neighbour (reverse excluded),
		// ending on the first node with two or more exits.
		while (neighbors.length <= 1) {
			newNode = neighbors[0];
			neighbors = game.getNeighbouringNodes(newNode, game.getMoveToMakeToReachDirectNeighbour(nextIntersection, newNode));
			nextIntersection = newNode;
		}
		
		if(game.doesGhostRequireAction(ghost)) {
			boolean pickPacman = false;
			MOVE lastMove=game.getGhostLastMoveMade(ghost);
			move = game.getApproximateNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(ghost),
			nextIntersection, game.getGhostLastMoveMade(ghost), DM.PATH);
			// A path move equal to the move stored for this junction in pacmanLastIntersections is
			// replaced by a random one that is not NEUTRAL, not a reversal and leads to a
			// neighbour.
			if (isIntersection(game, from, lastMove) && interData.pacmanLastIntersections.containsKey(from)) {
				while (interData.pacmanLastIntersections.get(from) == move) {
					do {
						move = allMoves[rnd.nextInt(allMoves.length)];
					} while (move == MOVE.NEUTRAL || lastMove.opposite() == move || game.getNeighbour(from, move) == -1);
					pickPacman = true;
				}
			}
			// Otherwise the move is rerolled while it is listed for this junction, as long as that
			// list is shorter than the junction's onward exits.
			if (!pickPacman && isIntersection(game, from, lastMove) && interData.lastIntersections.containsKey(from)) {
				while (interData.lastIntersections.get(from).size() < game.getNeighbouringNodes(from, lastMove).length && interData.lastIntersections.get(from).contains(move)) {
					do {
						move = allMoves[rnd.nextInt(allMoves.length)];
					} while (move == MOVE.NEUTRAL || lastMove.opposite() == move || game.getNeighbour(from, move) == -1);
				}
			}
			return move;
		}
		return MOVE.NEUTRAL;
	}
	
	/**
	 * Counts onward neighbours excluding the reverse of lastMove, so a plain corridor node returns
	 * false.
	 */
	private boolean isIntersection(Game game, int nodeIndex, MOVE lastMove) {
        if (game.getNeighbouringNodes(nodeIndex, lastMove).length>=2) {
            return true;
        }
        return false;
    }
	@Override
	public String getActionId()
	{
		return null;
	}
	

}
