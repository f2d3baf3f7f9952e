package es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.actions;

import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants;
import pacman.game.Constants.DM;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

/*
 * Chase pac-man action
 * Ir por delante a las intersecciones
 */
public class ChaseAction implements Action 
{
	Constants.GHOST ghost;
	boolean chase;
	int lastIntersection;
	
	public ChaseAction(Constants.GHOST ghost) 
	{
		this.ghost = ghost;
		this.chase = false;
	}

	public String getActionId()
	{
		return null;
	}

	
	public Constants.MOVE execute(Game game) {
		if (game.doesGhostRequireAction(ghost)) {
			
			/* compute next nearest intersection to pac-man current position */
			int nextIntersection = game.getPacmanCurrentNodeIndex();
			int[] neighbors = game.getNeighbouringNodes(nextIntersection, game.getPacmanLastMoveMade());
			int newNode;
			// Walks forward along pac-man's corridor one node at a time, passing the move that
			// reached each node so the node behind is never counted. It stops at the first node
			// with more than one onward neighbour.
			while (neighbors.length <= 1) {
				newNode = neighbors[0];
				neighbors = game.getNeighbouringNodes(newNode, game.getMoveToMakeToReachDirectNeighbour(nextIntersection, newNode));
				nextIntersection = newNode;
			}
			
			/* go to next intersection if isn't already there and the first time */
			if (!chase) {
				if (game.getGhostCurrentNodeIndex(ghost) != nextIntersection) {
					return game.getApproximateNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(ghost),
							nextIntersection, game.getGhostLastMoveMade(ghost), DM.PATH);
				}
				else {
					lastIntersection = nextIntersection;
					chase = true;
				}
			}

			/* go to pac-man */
			if (chase) {
				/* chase ended, start new chase */
				if (lastIntersection != nextIntersection) {
					// Pac-man has moved past the recorded intersection, so the flag resets and
					// this call already heads for the new one.
					chase = false;
					return game.getApproximateNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(ghost), nextIntersection, game.getGhostLastMoveMade(ghost), DM.PATH);
				}
				/* keep chasing until the end */
				else {
					return game.getApproximateNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(ghost), game.getPacmanCurrentNodeIndex(), game.getGhostLastMoveMade(ghost), DM.PATH);
				}
			}
		}
		return MOVE.NEUTRAL;
	}

}
