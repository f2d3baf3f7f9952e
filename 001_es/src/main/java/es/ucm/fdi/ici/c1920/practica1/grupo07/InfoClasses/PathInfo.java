/*
 * Scores candidate routes for Pac-Man. obtainJunctions walks outward from Pac-Man's node to
 * collect the nearest reachable junctions, and obtainPathEvauation rates a node path ending at one
 * of them. A path is marked invalid when a dangerous ghost threatens it. Otherwise it earns one
 * point per remaining pill on it and escalating points for edible ghosts found on its nodes, using
 * the node set cached in GhostInfo.
 */
package es.ucm.fdi.ici.c1920.practica1.grupo07.InfoClasses;

import java.util.ArrayList;

import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class PathInfo {
	private int totalPoints;
	private boolean isValidPath;
	private int junctionDestinyIndex;
	
	public PathInfo() {
		isValidPath = false;
		totalPoints = -1;
		junctionDestinyIndex = -1;
	}
	
	public PathInfo(int[] path, int junctionIndex) {
		totalPoints = 0;
		isValidPath = true;
		junctionDestinyIndex = junctionIndex;
	}
	
	/**
	 * The path must be non-empty, since its last node is taken as the target junction.
	 */
	public static PathInfo obtainPathEvauation(int[] path, Game game, GhostInfo gInfo) {
		int totalEdibleGhosts = 0;
		Integer[] ghostPoints = {200,400, 800, 1600};
		PathInfo pthInfo = new PathInfo(path, path[path.length - 1]);
		int from = game.getPacmanCurrentNodeIndex();
		int junction = path[path.length - 1];
		// Pac-Man's distance to the junction is the yardstick each ghost is compared against
		// below.
		double distance = game.getDistance(game.getPacmanCurrentNodeIndex(), path[path.length - 1], game.getPacmanLastMoveMade(), GameConstants.DISTANCE_TYPE);
		// First move Pac-Man would take toward the junction, used to tell whether a ghost lies in
		// the same direction.
		MOVE move = game.getNextMoveTowardsTarget(from, junction, game.getPacmanLastMoveMade(), GameConstants.DISTANCE_TYPE);
		
		// The path is discarded if a dangerous ghost reaches the junction first or is coming head-on along it
		for(GHOST ghost: GHOST.values())
			if(((!game.isGhostEdible(ghost) && (game.getGhostLairTime(ghost) == 0)) || (game.isGhostEdible(ghost) && (game.getGhostEdibleTime(ghost) < GameConstants.MIN_TIME_TO_EAT)))
				 && ((game.getDistance(game.getGhostCurrentNodeIndex(ghost), junction, game.getGhostLastMoveMade(ghost), GameConstants.DISTANCE_TYPE)  <= distance) 
				 || ((move == game.getNextMoveTowardsTarget(from, game.getGhostCurrentNodeIndex(ghost),  game.getPacmanLastMoveMade(), GameConstants.DISTANCE_TYPE)) 
				 && (game.getGhostLastMoveMade(ghost) == game.getNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(ghost), from, game.getGhostLastMoveMade(ghost), GameConstants.DISTANCE_TYPE)) 
				 && (gInfo.getGhostDistance(ghost) <= distance))))
					pthInfo.isValidPath = false;
		
		// Runs only for valid paths, so a rejected path keeps a total of 0.
		for(int i = 0; (i < path.length) && (pthInfo.isValidPath); i++) {
			if((game.getPillIndex(path[i]) != -1) && (game.isPillStillAvailable(game.getPillIndex(path[i]))))
				pthInfo.totalPoints++;
			if(gInfo.getEdibleGhostIndexes().contains(path[i])) {
				// Each edible ghost found doubles the reward, for example 3 pills and 2 edible
				// ghosts give 3 + 200 + 400 = 603. Two ghosts on one node count once, because
				// contains is checked per node.
				pthInfo.totalPoints += ghostPoints[totalEdibleGhosts++];
			}
		}
		return pthInfo;
	}
	
	/**
	 * Depth-first search that follows corridor nodes and stops at each junction reached, adding it
	 * to junctionIndexes. Neighbours come from getNeighbouringNodes with the move used to arrive,
	 * and each recursive call passes the move from the current node to that neighbour.
	 */
	public static void obtainJunctions(Game game, int currentNodeIndex, ArrayList<Integer> junctionIndexes, ArrayList<Integer> visitedNodesIndexes, MOVE lastMoveMade) {
		// Pac-Man's own node is expanded even when it is a junction; otherwise the search would
		// end at once.
		if(!game.isJunction(currentNodeIndex) || game.getPacmanCurrentNodeIndex() == currentNodeIndex) {
			visitedNodesIndexes.add(currentNodeIndex);
			
			for(int nodeIndex: game.getNeighbouringNodes(currentNodeIndex, lastMoveMade))
				if(!visitedNodesIndexes.contains(nodeIndex))
					obtainJunctions(game, nodeIndex, junctionIndexes, visitedNodesIndexes, game.getApproximateNextMoveTowardsTarget(currentNodeIndex, nodeIndex, lastMoveMade, GameConstants.DISTANCE_TYPE));
			
		} else
			junctionIndexes.add(currentNodeIndex);
	}
	
	public int getTotalPoints() { return totalPoints; }
	public boolean isValidPath() { return isValidPath; }
	public int getJunctionDestinyIndex() { return junctionDestinyIndex; }
}
