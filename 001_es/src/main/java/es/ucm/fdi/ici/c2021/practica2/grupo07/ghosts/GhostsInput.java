package es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts;

import es.ucm.fdi.ici.fsm.Input;

import pacman.game.Constants;
import pacman.game.Game;

/*
 * Esta clase sirve para saber información relevante de los fantasmas
 * 
 */
public class GhostsInput extends Input {

	@SuppressWarnings("unused")
	private boolean BLINKYedible, INKYedible, PINKYedible, SUEedible; // comestibles o no cada uno
	@SuppressWarnings("unused")
	private double BLINKYedibleTime, INKYedibleTime, PINKYedibleTime, SUEedibleTime; // tiempo que le queda siendo comestible

	@SuppressWarnings("unused")
	private double BLINKYDistanceToPacman, INKYDistanceToPacman, PINKYDistanceToPacman, SUEDistanceToPacman;
	// Distancia de cada fantasma a pacman
	private Constants.GHOST closestChasingGhost; // nos dice cual es el fantasma más cercano
	private Constants.GHOST farthestChasingGhost; // nos dice cual es el fantasma más lejano
	private Constants.GHOST closestEdibleGhost; // nos dice cual es el fantasma comestible más cercano
	private int distancePacmanToClosesPPill;

	public GhostsInput(Game game) {
		super(game);
	}

	/**
	 * Each step below reads only game and writes its own fields, so their order does not matter.
	 */
	public void parseInput() { // Aqui se calcula todo
		pacManDistanceToPPill();

		closestEdibleGhost = getNearestEdibleGhost();

		ghostOrder();
		ghostEdible();

		ghostEdibleTime();

		ghostFar();
	}

	/**
	 * Obtener información sobre la distancia a la que se encuentra cada fantasma del x-human
	 */
	private void ghostOrder() {
		// closest starts at MAX_VALUE and farthest at 0, so both stay null when no chasing ghost
		// is out of the lair; a ghost at distance 0 is never chosen as farthest.
		Constants.GHOST closest = null; // más cercano
		int closestDist = Integer.MAX_VALUE;
		Constants.GHOST farthest = null; // más lejano
		int farthestDist = 0;
		int pacmanNode = game.getPacmanCurrentNodeIndex(); // nodo actual de pacman

		for (Constants.GHOST ghostType : Constants.GHOST.values()) {	// bucle para determinar cual es el fantasma cercano y el lejano de nuestro x-human
			// A ghost counts as chasing only when it is out of the lair and not edible.
			if (game.getGhostLairTime(ghostType) <= 0) {
				if (game.getGhostEdibleTime(ghostType) <= 0) {
					int dist = game.getShortestPathDistance(game.getGhostCurrentNodeIndex(ghostType), pacmanNode);

					// Strict comparisons keep the first ghost in GHOST.values() order on ties.
					if (dist < closestDist) {
						closestDist = dist;
						closest = ghostType;
					}
					if (dist > farthestDist) {
						farthestDist = dist;
						farthest = ghostType;
					}
				}
			}
		}

		closestChasingGhost=closest;
		farthestChasingGhost= farthest;
	}

	/**
	 * Actualiza si el fantasma es comible o no
	 */
	private void ghostEdible() {
		BLINKYedible = game.isGhostEdible(Constants.GHOST.BLINKY);
		INKYedible = game.isGhostEdible(Constants.GHOST.INKY);
		PINKYedible = game.isGhostEdible(Constants.GHOST.PINKY);
		SUEedible = game.isGhostEdible(Constants.GHOST.SUE);
	}


	/**
	 * Guarda el tiempo que le queda a cada fantasma siendo comestible
	 */
	private void ghostEdibleTime() {

		BLINKYedibleTime = game.getGhostEdibleTime(Constants.GHOST.BLINKY);
		INKYedibleTime = game.getGhostEdibleTime(Constants.GHOST.INKY);
		PINKYedibleTime = game.getGhostEdibleTime(Constants.GHOST.PINKY);
		SUEedibleTime = game.getGhostEdibleTime(Constants.GHOST.SUE);

	}


	private void ghostFar() {
		final int pacmanNode = game.getPacmanCurrentNodeIndex();
		// Measured for every ghost, including ones in the lair or edible, unlike ghostOrder.
		BLINKYDistanceToPacman = game.getDistance(game.getGhostCurrentNodeIndex(Constants.GHOST.BLINKY), pacmanNode, Constants.DM.PATH);
		INKYDistanceToPacman = game.getDistance(game.getGhostCurrentNodeIndex(Constants.GHOST.INKY), pacmanNode, Constants.DM.PATH);
		PINKYDistanceToPacman = game.getDistance(game.getGhostCurrentNodeIndex(Constants.GHOST.PINKY), pacmanNode, Constants.DM.PATH);
		SUEDistanceToPacman = game.getDistance(game.getGhostCurrentNodeIndex(Constants.GHOST.SUE), pacmanNode, Constants.DM.PATH);

	}

	/**
	 * Returns null when no edible ghost is out of the lair; ties go to the first ghost in enum
	 * order. Distance here runs from Pac-Man to the ghost.
	 */
	private Constants.GHOST getNearestEdibleGhost() {
		int shortest = Integer.MAX_VALUE;
		Constants.GHOST ghost = null;
		final int from = game.getPacmanCurrentNodeIndex();
		for (final Constants.GHOST ghostType : Constants.GHOST.values()) {
			if (game.getGhostLairTime(ghostType) <= 0) {
				if (game.getGhostEdibleTime(ghostType) > 0) {
					final int to = game.getGhostCurrentNodeIndex(ghostType);
					final int distance = game.getShortestPathDistance(from, to);
					if (distance < shortest) {
						shortest = distance;
						ghost = ghostType;
					}
				}
			}
		}

		return ghost;
	}
	public Constants.GHOST getClosestChasingGhost() {
		return this.closestChasingGhost;
	}

	public Constants.GHOST getFarthestChasingGhost() {
		return this.farthestChasingGhost;
	}
	public Constants.GHOST getClosestEdibleGhost() {
		return this.closestEdibleGhost;
	}
	private void pacManDistanceToPPill(){

		// Reset on each call; stays at Integer.MAX_VALUE when there are no active power pills.
		distancePacmanToClosesPPill = Integer.MAX_VALUE;

		int pacmanPos = game.getPacmanCurrentNodeIndex();

		for (int PPilPos : game.getActivePowerPillsIndices()) {

			// Takes Pac-Man's last move into account, so the distance depends on the current
			// heading.
			int dist = game.getShortestPathDistance(pacmanPos, PPilPos, game.getPacmanLastMoveMade());

			if(dist < distancePacmanToClosesPPill)
				distancePacmanToClosesPPill = dist;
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

	public double getBLINKYedibleTime() {
		return BLINKYedibleTime;
	}

	public double getINKYedibleTime() {
		return INKYedibleTime;
	}

	public double getPINKYedibleTime() {
		return PINKYedibleTime;
	}

	public double getSUEedibleTime() {
		return SUEedibleTime;
	}

	public double getBLINKYDistanceToPacman() {
		return BLINKYDistanceToPacman;
	}

	public double getINKYDistanceToPacman() {
		return INKYDistanceToPacman;
	}

	public double getPINKYDistanceToPacman() {
		return PINKYDistanceToPacman;
	}

	public double getSUEDistanceToPacman() {
		return SUEDistanceToPacman;
	}

	public int getDistancePacmanToClosesPPill() {
		return distancePacmanToClosesPPill;
	}
}
