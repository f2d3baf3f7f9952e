package es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.actions;

import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants;
import pacman.game.Constants.DM;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

/*
 * Fase 1: This phase consists on the ghosts moving towards the corner of the maze which is further away from pac-man
 */
public class DispersingFleeAction implements Action 
{
	Constants.GHOST ghost;
	int[] corners;
	/**
	 * The corners are found on the first execute and reused on every later call in the same maze.
	 */
	boolean precomputed = false;
	int cornersMaze = -1;
	
	public DispersingFleeAction(Constants.GHOST ghost) 
	{
		this.ghost = ghost;
	}

	public MOVE execute(Game game) {
		if (game.doesGhostRequireAction(ghost)) {
			findCorners(game);
			int pacmanCorner = findPacmanCorner(game);
			int ghostNode = game.getGhostCurrentNodeIndex(ghost);
			MOVE lastMove = game.getGhostLastMoveMade(ghost);

			// Fleeing
			// go to the ghost's own corner unless pacman is in it
			switch (ghost) {
				case BLINKY:
					if (pacmanCorner != 0)
						return game.getApproximateNextMoveTowardsTarget(ghostNode, corners[0], lastMove, DM.PATH);
					break;
				case PINKY:
					if (pacmanCorner != 2)
						return game.getApproximateNextMoveTowardsTarget(ghostNode, corners[2], lastMove, DM.PATH);
					break;
				case INKY:
					if (pacmanCorner != 1)
						return game.getApproximateNextMoveTowardsTarget(ghostNode, corners[1], lastMove, DM.PATH);
					break;
				case SUE:
					if (pacmanCorner != 3)
						return game.getApproximateNextMoveTowardsTarget(ghostNode, corners[3], lastMove, DM.PATH);
					break;
			}
			// pacman is in the ghost's corner: go to the corner farthest from him
			int farthestCorner = game.getFarthestNodeIndexFromNodeIndex(game.getPacmanCurrentNodeIndex(), corners, DM.PATH);
			return game.getApproximateNextMoveTowardsTarget(ghostNode, farthestCorner, lastMove, DM.PATH);
		}
		return MOVE.NEUTRAL;
	}
	
	void findCorners(Game game) {
		if (!precomputed || cornersMaze != game.getMazeIndex()) {
			int nNodes = game.getCurrentMaze().graph.length;
			// Collects every node index so the farthest-node search covers the whole maze.
			int[] indices = new int[nNodes];
			for (int i = 0; i < nNodes; ++i) {
				indices[i] = game.getCurrentMaze().graph[i].nodeIndex;
			}
			int n1 = -1, n2 = -1, n3 = -1, n4 = -1;
			double maxDist = 0;
			for (int i = 0; i < nNodes; ++i) {
				int farthestNode = game.getFarthestNodeIndexFromNodeIndex(i, indices, DM.EUCLID);
				double dist = game.getDistance(i, farthestNode, DM.EUCLID);
				// Strict comparison keeps the first node that reaches a new maximum as n1 and n2.
				// A later node whose farthest distance equals that maximum overwrites n3 and n4,
				// but n2, which ties back to n1, is taken only while no other pair is recorded.
				if (dist > maxDist) {
					maxDist = dist;
					n1 = i;
					n2 = farthestNode;
					n3 = -1;
				}
				else if (dist == maxDist && (n3 == -1 || i != n2)) {
					n3 = i;
					n4 = farthestNode;
				}
			}
			corners = new int[] { n1, n2, n3, n4 };
			precomputed = true;
			cornersMaze = game.getMazeIndex();
		}
	}
	
	/**
	 * Returns the position in corners of the corner with the shortest path from pac-man. Strict
	 * comparison keeps the earlier of two equal corners.
	 */
	int findPacmanCorner(Game game) {
		int minDist = Integer.MAX_VALUE;
		int pacmanCorner = -1;
		for (int i = 0; i < corners.length; ++i) {
			int dist = game.getShortestPathDistance(game.getPacmanCurrentNodeIndex(), corners[i], game.getPacmanLastMoveMade());
			if (dist < minDist) {
				minDist = dist;
				pacmanCorner = i;
			}
		}
		return pacmanCorner;
	}
	
	@Override
	public String getActionId()
	{
		return null;
	}

}
