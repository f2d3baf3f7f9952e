/*
 * Chooses Ms. Pac-Man's move on each call from path distances along the maze graph. getMove first
 * gathers the two nearest non-edible ghosts that are out of the lair within FLEE_LIMIT, the
 * nearest pill, and any power pill within PPILL_LIMIT. When a chasing ghost is near, it prefers a
 * power pill in that ghost's direction that it is strictly closer to than the ghost is, then a
 * pill move that doesn't point at a ghost, and otherwise a move away. With no chasing ghost near,
 * it hunts an edible ghost within CHASE_LIMIT or heads for the nearest pill.
 */
package es.ucm.fdi.ici.c2021.practica1.grupo04;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import pacman.controllers.PacmanController;
import pacman.game.Constants.DM;
import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class MsPacMan extends PacmanController {
	/**
	 * Path-distance radius for treating a non-edible ghost as a threat; the check is <=, so a
	 * ghost exactly 65 away still counts.
	 */
	public final int FLEE_LIMIT = 65;
	/**
	 * Radius within which an edible ghost is worth chasing.
	 */
	public final int CHASE_LIMIT = 120;
	/**
	 * A power pill is only considered when it lies within this distance.
	 */
	public final int PPILL_LIMIT = 10;
	public final DM dm = DM.PATH;

	/**
	 * Holds the nearest and second-nearest chasing ghosts; either slot may be null.
	 */
	private class Pair<T1, T2> {
		

		private T1 first;
		private T2 second;

		public Pair(T1 first, T2 second) {
			super();
			this.first = first;
			this.second = second;
		}

		public T1 getFirst() {
			return first;
		}

		public T2 getSecond() {
			return second;
		}
	}

	@Override
	public MOVE getMove(Game game, long timeDue) {

		// Basic data
		final int msPacManNode = game.getPacmanCurrentNodeIndex();
		final MOVE msPacManMove = game.getPacmanLastMoveMade();

		// Ghost and pill nodes & movements
		final Pair<GHOST, GHOST> nearestGhosts = getNearestChasingGhosts(game, FLEE_LIMIT, msPacManNode,
				msPacManMove);
		final int nearestPill = getNearestPill(game, msPacManNode, msPacManMove);
		final int nearestPowerPill = getNearestPowerPill(game, PPILL_LIMIT, msPacManNode, msPacManMove);

		final MOVE moveToPill = game.getApproximateNextMoveTowardsTarget(msPacManNode, nearestPill, msPacManMove, dm);
		MOVE moveToPowerPill = null;
		// A value of -1 and a null moveToPowerPill together mean no power pill lies within
		// PPILL_LIMIT; both are set only inside the next block.
		double distanceToPPill = -1;

		if (nearestPowerPill != -1) {
			moveToPowerPill = game.getApproximateNextMoveTowardsTarget(msPacManNode, nearestPowerPill, msPacManMove, dm);
			distanceToPPill = game.getDistance(msPacManNode, nearestPowerPill, msPacManMove, dm);
		}

		final GHOST firstGhost = nearestGhosts.getFirst();
		final GHOST secondGhost = nearestGhosts.getSecond();

		// At least one chasing ghost is nearby
		if (firstGhost != null) {
			final MOVE awayFirst = game.getApproximateNextMoveAwayFromTarget(msPacManNode,
					game.getGhostCurrentNodeIndex(firstGhost), msPacManMove, dm);
			// Unlike the approximate calls, this ignores the last move, so it gives the first step
			// of a path toward the ghost; it is used to test whether a candidate move heads into
			// that ghost.
			final MOVE toFirst = game.getNextMoveTowardsTarget(msPacManNode,
					game.getGhostCurrentNodeIndex(firstGhost), dm);

			// With one ghost, the ghost's distance to the power pill is measured with its own last
			// move, so the pill wins only if Ms. Pac-Man is strictly nearer to it than the ghost
			// is.
			if (secondGhost == null) {
				// Only one chasing ghost
				if (moveToPowerPill == toFirst
						&& distanceToPPill < game.getDistance(game.getGhostCurrentNodeIndex(firstGhost),
								nearestPowerPill, game.getGhostLastMoveMade(firstGhost), dm))
					return moveToPowerPill;
				else if (moveToPill != toFirst)
					return moveToPill;
				else
					return awayFirst;
			} else {
				// The second ghost is checked with the same tests, so a power pill can win against
				// either ghost.
				MOVE awaySecond = game.getApproximateNextMoveAwayFromTarget(msPacManNode,
						game.getGhostCurrentNodeIndex(secondGhost), msPacManMove, dm);
				MOVE toSecond = game.getNextMoveTowardsTarget(msPacManNode, game.getGhostCurrentNodeIndex(secondGhost),
						dm);
				// Two chasing ghosts
				if (moveToPowerPill == toFirst
						&& distanceToPPill < game.getDistance(game.getGhostCurrentNodeIndex(firstGhost),
								nearestPowerPill, game.getGhostLastMoveMade(firstGhost), dm))
					return moveToPowerPill;
				else if (moveToPowerPill != toFirst && moveToPowerPill == toSecond
						&& distanceToPPill < game.getDistance(game.getGhostCurrentNodeIndex(secondGhost),
								nearestPowerPill, game.getGhostLastMoveMade(secondGhost), dm))
					return moveToPowerPill;
				else if (awayFirst == awaySecond)
					if (moveToPill != toFirst)
						return moveToPill;
					else
						return awayFirst;
				else if (awayFirst == toSecond) {
					// awayFirst == toSecond means fleeing the first ghost runs into the second. If
					// awaySecond also equals toFirst, both escapes collide, and awayFirst is the
					// fallback.
					if (awaySecond == toFirst)
						if (moveToPill != toFirst && moveToPill != toSecond)
							return moveToPill;
						else
							return awayFirst;
					else if (moveToPill != toFirst && moveToPill != toSecond)
						return moveToPill;
					else
						return awaySecond;
				} else {
					// The flee directions differ and neither points at the other ghost, so
					// awayFirst is used when the pill move is blocked.
					if (moveToPill != toFirst && moveToPill != toSecond)
						return moveToPill;
					else
						return awayFirst;
				}
			}

		} else {
			// No chasing ghost nearby: hunt an edible ghost or go for pills
			final GHOST nearestGhost = getNearestEdibleGhost(game, CHASE_LIMIT, msPacManNode, msPacManMove);

			if (nearestGhost != null) // An edible ghost is within reach
				return game.getApproximateNextMoveTowardsTarget(msPacManNode, game.getGhostCurrentNodeIndex(nearestGhost),
						msPacManMove, dm);
			else
				return game.getApproximateNextMoveTowardsTarget(msPacManNode, nearestPill, msPacManMove, dm);
		}
	}

	/**
	 * Collects every pill tied at the minimum distance and picks one uniformly. For example,
	 * distances 4, 2, 2 keep the last two, each chosen half the time. Power pills are searched
	 * only once no normal pills remain.
	 */
	private int getNearestPill(Game game, int msPacManNode, MOVE lastMove) {
		int[] pillsArray = game.getActivePillsIndices();
		if (pillsArray.length == 0)
			pillsArray = game.getActivePowerPillsIndices();

		List<Integer> nearestPills = new ArrayList<>();
		double minDistance = Double.MAX_VALUE;

		for (int pill : pillsArray) {
			double distance = game.getDistance(msPacManNode, pill, lastMove, dm);

			if (distance == minDistance)
				nearestPills.add(pill);
			else if (distance < minDistance) {
				minDistance = distance;
				nearestPills.clear();
				nearestPills.add(pill);
			}
		}

		Random rnd = new Random();
		int nearestPill = nearestPills.get(rnd.nextInt(nearestPills.size()));

		return nearestPill;
	}

	private int getNearestPowerPill(Game game, int limit, int msPacManNode, MOVE lastMove) {
		int[] pillsArray = game.getActivePowerPillsIndices();
		// Starting at limit + 1 lets any pill within limit win. Because the comparison is strict,
		// the first pill among equals is kept, and -1 is returned when none is in range.
		double minDistance = limit + 1;
		int nearestPowerPillIndex = -1;

		for (int pill : pillsArray) {
			double distance = game.getDistance(msPacManNode, pill, lastMove, dm);

			if (distance <= limit && distance < minDistance) {
				minDistance = distance;
				nearestPowerPillIndex = pill;
			}
		}

		return nearestPowerPillIndex;
	}

	private GHOST getNearestEdibleGhost(Game game, int limit, int msPacManNode, MOVE lastMove) {
		GHOST ghost = null;
		double minDistance = limit + 1;
		
		for (GHOST ghostType : GHOST.values()) {
			if (game.isGhostEdible(ghostType)) {
				final int edibleTime = game.getGhostEdibleTime(ghostType);
				final int ghostNode = game.getGhostCurrentNodeIndex(ghostType);
				double distance = game.getDistance(msPacManNode, ghostNode, lastMove, dm);

				// The ghost must stay edible longer than a tenth of its distance; at distance 50,
				// edibleTime must exceed 5.
				if (((double)edibleTime)/distance > 0.1 && distance <= limit && distance < minDistance) {
					minDistance = distance;
					ghost = ghostType;
				}
			}
		}

		return ghost;
	}

	private Pair<GHOST, GHOST> getNearestChasingGhosts(Game game, int limit, int msPacManNode, MOVE lastMove) {
		GHOST firstGhost = null;
		GHOST secondGhost = null;
		double minDistance = limit + 1;
		double secondMinDistance = limit + 1;

		for (GHOST ghostType : GHOST.values()) {
			// A lair time of 0 means the ghost is out of the lair.
			if (!game.isGhostEdible(ghostType) && game.getGhostLairTime(ghostType) == 0) {

				final int ghostNode = game.getGhostCurrentNodeIndex(ghostType);
				double distance = game.getDistance(msPacManNode, ghostNode, lastMove, dm);

				// Keeps the two smallest distances. For example, ghosts at 30, 10 and 50 leave
				// first = 10 and second = 30, and 50 is skipped. A ghost tying the first goes to
				// the second slot.
				if (distance <= limit && distance < secondMinDistance) {
					if (distance < minDistance) {
						secondMinDistance = minDistance;
						secondGhost = firstGhost;
						minDistance = distance;
						firstGhost = ghostType;
					} else {
						secondMinDistance = distance;
						secondGhost = ghostType;
					}
				}
			}
		}

		return new Pair<GHOST, GHOST>(firstGhost, secondGhost);
	}
}
