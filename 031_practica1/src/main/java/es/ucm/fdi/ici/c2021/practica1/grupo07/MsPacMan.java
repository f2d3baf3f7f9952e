package es.ucm.fdi.ici.c2021.practica1.grupo07;

import pacman.controllers.PacmanController;
import pacman.game.Constants;
import pacman.game.Constants.DM;
import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

/**
 * Order of priority: flee or race to a power pill when a chasing ghost is near, then chase an
 * edible ghost, then keep off a nearby power pill, then eat the nearest pill.
 */
public final class MsPacMan extends PacmanController {
	private final int edibleTimeAvoid = 20;
	private final int limitGhost = 40;
	private final int limitGhostEdible = 40;
	private final int limitPowerPill = 35;
	private final int dangerDistance = 20;

	@Override
	public MOVE getMove(Game game, long timeDue) {
		// Counts only ghosts out of the lair, not edible, within path distance 40.
		Constants.GHOST nearestGhost = getNearestChasingGhost(game, limitGhost);
		if (nearestGhost != null) {
			int from = game.getPacmanCurrentNodeIndex();
			// Si hay una GP cercana que no interfiere con el cazador, ve hacia ella
			int nearestPowerPill = getNearestPowerPill(game, limitGhost);
			if (nearestPowerPill != -1) {
				int distanceToPowerPill = game.getShortestPathDistance(from, nearestPowerPill);
				int distanceGhostToPill = game.getShortestPathDistance(game.getGhostCurrentNodeIndex(nearestGhost),nearestPowerPill);
				int distanceToGhost = game.getShortestPathDistance(game.getPacmanCurrentNodeIndex(), game.getGhostCurrentNodeIndex(nearestGhost));
				// Heads for the pill only when she reaches it strictly before the ghost and the
				// ghost is within 20; otherwise she flees.
				if (distanceToPowerPill < distanceGhostToPill && distanceToGhost <= dangerDistance) {
					return nextMoveTowards(game, nearestPowerPill);
				}
			}
			return nextMoveAwayFromAll(game);
		}

		/*
		 * Find nearest edible ghost. If it stays edible long enough, charge towards it.
		 * Else, go towards other items.
		 */

		else {
			nearestGhost = getNearestEdibleGhost(game, limitGhostEdible);
			// Needs at least 20 ticks of edible time left before chasing.
			if (nearestGhost != null && game.getGhostEdibleTime(nearestGhost) >= edibleTimeAvoid)
					return nextMoveTowards(game, nearestGhost);
			// With no ghost threatening, keep away from a nearby power pill
			int nearestPowerPill = getNearestPowerPill(game, limitPowerPill);
			// Reached only when no chasing ghost is within 40 and no edible ghost is chased.
			if (nearestPowerPill != -1)
				return nextMoveAwayFrom(game, nearestPowerPill);
		}
		// Else, go towards the other items
		int nearestPill = getNearestPill(game);
		if (nearestPill == -1)
			nearestPill = getNearestPowerPill(game);
		return nextMoveTowards(game, nearestPill);
	}

	/**
	  * Estimates a good move, by choosing the neighbour with the greatest average distance to nearby ghosts
	  * @param game The current game
	  * @return The move to make
	  */
	private MOVE nextMoveAwayFromAll(Game game) {
		// Starting at 0 means a neighbour wins only with a positive score; if none does, NEUTRAL
		// is returned.
		int maxDist = 0;
		MOVE move = MOVE.NEUTRAL;
		int pacmanNode = game.getPacmanCurrentNodeIndex();
		// Check each neighbour of the current node
		for (int node : game.getNeighbouringNodes(pacmanNode, game.getPacmanLastMoveMade())) {
			// Get the average distance from the ghosts
			int dist = distanceFromGhosts(game, node);
			MOVE moveToGetToNode = game.getMoveToMakeToReachDirectNeighbour(pacmanNode, node);

			// If neighbour node has better distance, choose it
			if (dist > maxDist) {
				maxDist = dist;
				move = moveToGetToNode;
			}

		}
		return move;
	}

	/**
	 * Integer mean path distance from node to chasing ghosts within 45; farther ghosts are left
	 * out. Distances 10 and 31 give 20.
	 */
	private int distanceFromGhosts(Game game, int node) {
		int totalDist = 0;
		int ghostsNearby = 0;
		// For each ghost
		for (GHOST ghostType : GHOST.values()) {
			// If ghost is in the lair or edible, ignore
			if (game.getGhostLairTime(ghostType) <= 0 && game.getGhostEdibleTime(ghostType) <= 0) {
				int ghostNode = game.getGhostCurrentNodeIndex(ghostType);
				double dist = game.getDistance(node, ghostNode, DM.PATH);
				// If ghost is nearby, add distance
				if (dist <= 45) {
					ghostsNearby++;
					totalDist += dist;
				}
			}
		}
		return totalDist / ghostsNearby;
	}

	/**
	 * Follows the path from a node until it reaches a junction and checks whether that stretch is long.
	 * @param game The game
	 * @param node The node mspacman would like to travel to
	 * @return true if the distance to the next junction exceeds the loop threshold
	 */
	boolean isPathALoop(Game game, int node, MOVE lastMove) {
		int distanceToJunction = 0;
		final int loopThreshold = 8;
		// Neighbours exclude the reverse of lastMove, so a corridor node yields one.
		int[] neigbours = game.getNeighbouringNodes(node, lastMove);
		// While the path does not branch,
		while (neigbours.length <= 1) {
			distanceToJunction++;
			// Travel through one of the neighbours
			int newNode = neigbours[0];
			// Passing the move just made keeps the walk from turning back to the previous node.
			neigbours = game.getNeighbouringNodes(newNode,
					game.getMoveToMakeToReachDirectNeighbour(node, newNode));
			node = newNode;
		}
		// If distance to junction is greater than loopThreshold, it is unsafe to travel
		if (distanceToJunction > loopThreshold)
			return true;
		return false;
	}

	// Metodo auxiliar para obtener el fantasma mas cercano
	private GHOST getNearestChasingGhost(Game game, int limit) {
		// shortest stays at Integer.MAX_VALUE only when no ghost qualifies, which yields null
		// below.
		int shortest = Integer.MAX_VALUE;
		GHOST ghost = null;

		int from = game.getPacmanCurrentNodeIndex();

		// Iterar por todos los fantasmas y obtener la distancia al mas cercano, pero
		// si esta mas lejos que limite descartarlo
		for (GHOST ghostType : GHOST.values()) {
			if (game.getGhostLairTime(ghostType) <= 0 && game.getGhostEdibleTime(ghostType) <= 0) {
				int to = game.getGhostCurrentNodeIndex(ghostType);
				int distance = game.getShortestPathDistance(from, to);
				if (distance <= limit && distance < shortest) {
					shortest = distance;
					ghost = ghostType;
				}
			}
		}

		// Si nadie se ajusta a los criterios devolver null
		if (shortest == Integer.MAX_VALUE)
			return null;

		return ghost;
	}

	/**
	 * NEUTRAL as last move excludes no direction, so turning back is allowed.
	 */
	private MOVE nextMoveAwayFrom(Game game, GHOST ghost) {
		return game.getApproximateNextMoveAwayFromTarget(
				game.getPacmanCurrentNodeIndex(),
				game.getGhostCurrentNodeIndex(ghost),
				MOVE.NEUTRAL,
				Constants.DM.PATH);
	}

	private MOVE nextMoveAwayFrom(Game game, int node) {
		return game.getApproximateNextMoveAwayFromTarget(
				game.getPacmanCurrentNodeIndex(),
				node,
				MOVE.NEUTRAL,
				Constants.DM.PATH);
	}

	/**
	 * Same search as getNearestChasingGhost but for edible ghosts out of the lair; null when none
	 * lies within limit.
	 */
	private GHOST getNearestEdibleGhost(Game game, int limit) {
		int shortest = Integer.MAX_VALUE;
		GHOST ghost = null;

		int from = game.getPacmanCurrentNodeIndex();

		for (GHOST ghostType : GHOST.values()) {
			if (game.getGhostLairTime(ghostType) <= 0 && game.getGhostEdibleTime(ghostType) > 0) {
				int to = game.getGhostCurrentNodeIndex(ghostType);
				int distance = game.getShortestPathDistance(from, to);
				if (distance <= limit && distance < shortest) {
					shortest = distance;
					ghost = ghostType;
				}
			}
		}

		if (shortest == Integer.MAX_VALUE)
			return null;

		return ghost;
	}

	private MOVE nextMoveTowards(Game game, GHOST ghost) {
		return game.getApproximateNextMoveTowardsTarget(
				game.getPacmanCurrentNodeIndex(),
				game.getGhostCurrentNodeIndex(ghost),
				MOVE.NEUTRAL, Constants.DM.PATH);
	}

	private MOVE nextMoveTowards(Game game, int pill) {
		return game.getApproximateNextMoveTowardsTarget(
				game.getPacmanCurrentNodeIndex(),
				pill,
				MOVE.NEUTRAL, Constants.DM.PATH);
	}

	/**
	 * Returns -1 when no pill is active; ties keep the first pill found.
	 */
	private int getNearestPill(Game game) {
		int shortest = Integer.MAX_VALUE;
		int closestPill = -1;

		int from = game.getPacmanCurrentNodeIndex();

		for (int pill : game.getActivePillsIndices()) {
			int distance = game.getShortestPathDistance(from, pill);

			if (distance < shortest) {
				shortest = distance;
				closestPill = pill;
			}
		}
		return closestPill;
	}

	private int getNearestPowerPill(Game game) {
		int shortest = Integer.MAX_VALUE;
		int closestPill = -1;

		int from = game.getPacmanCurrentNodeIndex();

		for (int pill : game.getActivePowerPillsIndices()) {
			int distance = game.getShortestPathDistance(from, pill);

			if (distance < shortest) {
				shortest = distance;
				closestPill = pill;
			}
		}
		return closestPill;
	}

	/**
	 * Returns -1 when no active power pill lies within limit; a distance equal to limit counts.
	 */
	private int getNearestPowerPill(Game game, int limit) {
		int shortest = Integer.MAX_VALUE;
		int closestPill = -1;

		int from = game.getPacmanCurrentNodeIndex();

		for (int pill : game.getActivePowerPillsIndices()) {
			int distance = game.getShortestPathDistance(from, pill);

			if (distance <= limit && distance < shortest) {
				shortest = distance;
				closestPill = pill;
			}
		}
		return closestPill;
	}
}
