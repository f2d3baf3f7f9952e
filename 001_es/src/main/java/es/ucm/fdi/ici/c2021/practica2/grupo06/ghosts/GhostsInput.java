/*
 * Turns the current game state into inputs for the ghosts' state machines. parseInput takes a
 * snapshot of each ghost's edible flag, whether it has left the lair and its path distance to
 * Pac-Man, plus Pac-Man's nearest active power-pill distance. The getters read that snapshot, so
 * parseInput must run before them.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo06.ghosts;

import es.ucm.fdi.ici.fsm.Input;

import java.util.EnumMap;

import pacman.game.Constants.DM;
import pacman.game.Constants.GHOST;
import pacman.game.Game;

public class GhostsInput extends Input {

	private boolean BLINKYedible, INKYedible, PINKYedible, SUEedible;
	private EnumMap<GHOST, Boolean> out;
	private EnumMap<GHOST, Integer> distanceToPacman;
	private double minPacmanDistancePPill;

	public GhostsInput(Game game) {
		super(game);
	}

	@Override
	public void parseInput() {
		BLINKYedible = game.isGhostEdible(GHOST.BLINKY);
		INKYedible = game.isGhostEdible(GHOST.INKY);
		PINKYedible = game.isGhostEdible(GHOST.PINKY);
		SUEedible = game.isGhostEdible(GHOST.SUE);

		out = new EnumMap<GHOST, Boolean>(GHOST.class);
		distanceToPacman = new EnumMap<GHOST, Integer>(GHOST.class);
		for (GHOST ghost : GHOST.values()) {
			// A lair time of zero or less marks the ghost as out of the lair.
			out.put(ghost, game.getGhostLairTime(ghost) <= 0);
			// The ghost's last move is passed along, so the distance is measured from where it is
			// heading.
			distanceToPacman.put(ghost, game.getShortestPathDistance(game.getGhostCurrentNodeIndex(ghost),
					game.getPacmanCurrentNodeIndex(), game.getGhostLastMoveMade(ghost)));
		}

		// With no active power pill this stays at MAX_VALUE
		minPacmanDistancePPill = Double.MAX_VALUE;
		// Keeps the smallest path distance from Pac-Man to any active power pill.
		for (int ppill : game.getActivePowerPillsIndices())
			minPacmanDistancePPill = Math.min(minPacmanDistancePPill,
					game.getDistance(game.getPacmanCurrentNodeIndex(), ppill, DM.PATH));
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

	public boolean isGhostOut(GHOST ghost) {
		return out.get(ghost);
	}

	public int getDistanceToPacman(GHOST ghost) {
		return distanceToPacman.get(ghost);
	}

	/**
	 * Reads the live game rather than the snapshot. It measures from the first ghost, using that
	 * ghost's last move.
	 */
	public int getDistanceBetweenGhosts(GHOST ghost, GHOST other) {
		return game.getShortestPathDistance(game.getGhostCurrentNodeIndex(ghost),
				game.getGhostCurrentNodeIndex(other), game.getGhostLastMoveMade(ghost));
	}

	public double getMinPacmanDistancePPill() {
		return minPacmanDistancePPill;
	}
}
