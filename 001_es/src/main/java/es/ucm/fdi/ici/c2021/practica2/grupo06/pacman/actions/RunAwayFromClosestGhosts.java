package es.ucm.fdi.ici.c2021.practica2.grupo06.pacman.actions;

import es.ucm.fdi.ici.fsm.Action;

import java.util.HashSet;

import pacman.game.Constants;
import pacman.game.Game;

public class RunAwayFromClosestGhosts implements Action{
	
	public static int thresold = 30;

	@Override
	public Constants.MOVE execute(Game game) {
		
		Constants.MOVE[] moves=game.getPossibleMoves(game.getPacmanCurrentNodeIndex(), game.getPacmanLastMoveMade());

		// With a single possible move there is nothing to choose, so no ghost is examined.
		if (moves.length == 1)
			return moves[0];

		//find next movements to avoid
		HashSet<Constants.MOVE> forbiddenMoves = new HashSet<Constants.MOVE>();

		//check what movements to avoid
		for (Constants.GHOST ghostType : Constants.GHOST.values())
		{
			// Any exception while measuring this ghost is swallowed, and that ghost then adds no
			// entry.
			Constants.MOVE ghostMove = null;
			try
			{
				//checks how far is pacman from the ghost and if is in the action path of the ghost
				if(game.getDistance(game.getPacmanCurrentNodeIndex(),
						game.getGhostCurrentNodeIndex(ghostType),game.getPacmanLastMoveMade(), Constants.DM.PATH) < thresold)
				{
					//check which move ghost has taken, and save it to avoid colliding from it
					ghostMove = game.getNextMoveTowardsTarget(game.getPacmanCurrentNodeIndex(),
							game.getGhostCurrentNodeIndex(ghostType), game.getPacmanLastMoveMade(), Constants.DM.PATH);

					if (ghostMove != null)
					{
						// forbiddenMoves is a set, so two ghosts reached by the same move count as
						// one entry in the size check below.
						forbiddenMoves.add(ghostMove);
					}
				}
			}
			catch (Exception e){}
		}

		//solo hay una direccion bloqueada por fantasmas cercanos
		if(forbiddenMoves.size()==1)
		{
			//el ghost que esta persiguiendo
			return game.getNextMoveAwayFromTarget(game.getPacmanCurrentNodeIndex(),game.getGhostCurrentNodeIndex(getNearestChasingGhost(game)),Constants.DM.PATH);
		}
		else
		{
			//pick the allowed move closest to a pill, starting from the first move
			Constants.MOVE nextMove = moves[0];
			// Reached with zero or several forbidden moves. A move's score is the path distance
			// from the node it leads to, to the nearest active pill from that node.
			int distanceToPills = forbiddenMoves.contains(moves[0]) ? Integer.MAX_VALUE : game.getShortestPathDistance(game.getNeighbour(game.getPacmanCurrentNodeIndex(), moves[0]),
					game.getClosestNodeIndexFromNodeIndex(game.getNeighbour(game.getPacmanCurrentNodeIndex(),
							moves[0]), game.getActivePillsIndices(), Constants.DM.PATH), moves[0]);
			for(int i=1; i<moves.length; i++)
			{
				if(!forbiddenMoves.contains(moves[i]))
				{
					int newDistance = game.getShortestPathDistance(game.getNeighbour(game.getPacmanCurrentNodeIndex(), moves[i]),
							game.getClosestNodeIndexFromNodeIndex(game.getNeighbour(game.getPacmanCurrentNodeIndex(),
									moves[i]), game.getActivePillsIndices(), Constants.DM.PATH), moves[i]);
					// Only a strictly smaller distance replaces the candidate, so on a tie the
					// earlier move in moves wins.
					if(newDistance < distanceToPills)
					{
						nextMove = moves[i];
						distanceToPills = newDistance;
					}
				}
			}
			return nextMove;
		}
	}
	
	/**
	 * Returns the last ghost in enum order whose path distance is under thresold, or null when
	 * none is.
	 */
	private Constants.GHOST getNearestChasingGhost(Game game) 
	{

		int pacManNode=game.getPacmanCurrentNodeIndex();

		Constants.GHOST nearestGhost=null;

		for (Constants.GHOST ghostType : Constants.GHOST.values())
		{

			int ghostNode=game.getGhostCurrentNodeIndex(ghostType);
			if (game.getShortestPathDistance(pacManNode, ghostNode, game.getPacmanLastMoveMade()) < thresold)
				nearestGhost=ghostType;
		}

		return nearestGhost;

	}
}
