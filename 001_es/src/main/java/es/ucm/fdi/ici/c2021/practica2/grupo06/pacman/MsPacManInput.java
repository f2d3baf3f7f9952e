/*
 * Reads the game once per parseInput call into fields that the getters then return unchanged, so
 * values are only as fresh as the last parse. Each call records every ghost's edible flag, whether
 * Ms Pac-Man stands on a junction, her path distance to the nearest active power pill, the nearest
 * non-edible ghost within LIMIT and the edible time of the nearest edible ghost.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo06.pacman;

import es.ucm.fdi.ici.fsm.Input;

import pacman.game.Constants.DM;
import pacman.game.Constants.GHOST;
import pacman.game.Game;

public class MsPacManInput extends Input {

	/**
	 * A chasing ghost at exactly 30 is ignored: minChasing starts at this value and only strictly
	 * smaller distances replace it, e.g. 29 is accepted.
	 */
	private static final int LIMIT = 30;

	private boolean BLINKYedible, INKYedible, PINKYedible, SUEedible;
	private boolean pacManInJunction;
	private double minPacmanDistancePPill;
	private GHOST nearestGhost;
	private int nearestGhostEdibleTime;

	public MsPacManInput(Game game) {
		super(game);
	}

	@Override
	public void parseInput() {
		int pacManNode = game.getPacmanCurrentNodeIndex();
		BLINKYedible = game.isGhostEdible(GHOST.BLINKY);
		INKYedible = game.isGhostEdible(GHOST.INKY);
		PINKYedible = game.isGhostEdible(GHOST.PINKY);
		SUEedible = game.isGhostEdible(GHOST.SUE);
		pacManInJunction = game.isJunction(pacManNode);

		// With no active power pill this stays at MAX_VALUE
		minPacmanDistancePPill = Double.MAX_VALUE;
		for (int ppill : game.getActivePowerPillsIndices())
			minPacmanDistancePPill = Math.min(minPacmanDistancePPill, game.getDistance(pacManNode, ppill, DM.PATH));

		// Nearest chasing ghost closer than LIMIT (null if none), and edible time of the nearest
		// edible ghost (0 if none)
		nearestGhost = null;
		nearestGhostEdibleTime = 0;
		int minChasing = LIMIT, minEdible = Integer.MAX_VALUE;
		for (GHOST ghost : GHOST.values()) {
			// Ghosts still in the lair are skipped by both searches, so with all four inside
			// nearestGhost stays null and the edible time stays 0.
			if (game.getGhostLairTime(ghost) > 0)
				continue;
			int d = game.getShortestPathDistance(pacManNode, game.getGhostCurrentNodeIndex(ghost), game.getPacmanLastMoveMade());
			// On equal distances the ghost earlier in GHOST order is kept, because only strictly
			// smaller distances replace the current best.
			if (game.isGhostEdible(ghost)) {
				if (d < minEdible) {
					minEdible = d;
					nearestGhostEdibleTime = game.getGhostEdibleTime(ghost);
				}
			} else if (d < minChasing) {
				minChasing = d;
				nearestGhost = ghost;
			}
		}
	}

	public boolean isBLINKYedible() {
		return BLINKYedible;
	}

	public boolean isINKYedible() {
		return INKYedible;
	}

	public boolean isPINKYedible() {
		return PINKYedible;
	}

	public boolean isSUEedible() {
		return SUEedible;
	}

	public boolean isPacManInJunction() {
		return pacManInJunction;
	}

	public double getMinPacmanDistancePPill() {
		return minPacmanDistancePPill;
	}

	public GHOST getNearestGhost() {
		return nearestGhost;
	}

	public int getNearestGhostEdibleTime() {
		return nearestGhostEdibleTime;
	}
}
