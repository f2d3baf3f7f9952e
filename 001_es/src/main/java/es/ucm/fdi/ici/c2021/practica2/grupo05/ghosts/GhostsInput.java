/*
 * Copies the ghost-side game state into plain fields so that state-machine transitions can read it
 * through getters. parseInput recomputes these fields from the Game passed to the constructor. The
 * getters only return what the latest parseInput call stored, and before the first call they
 * return Java defaults (false, 0.0). Edibility, power-pill distances, distances to Ms. Pac-Man and
 * junction occupancy are each gathered in a separate pass within that call.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo05.ghosts;

import es.ucm.fdi.ici.fsm.Input;

import pacman.game.Constants.DM;
import pacman.game.Constants.GHOST;
import pacman.game.Game;

public class GhostsInput extends Input {

	// inform if ghosts are edible
	private boolean BLINKYedible;
	private boolean INKYedible;
	private boolean PINKYedible;
	private boolean SUEedible;

	// ppill info
	private double minPacmanDistancePPill;
	private boolean ppillsActive;
	private double BLINKYdistancePpill;
	private double INKYdistancePpill;

	// Info about ghosts that are in junctions
	private boolean INKYinJunction;
	private boolean PINKYinJunction;
	private boolean SUEinJunction;

	// Information about the distances from ghosts to ms. pac-man
	private double BLINKYdistanceToMsPacMan;
	private double INKYdistanceToMsPacMan;
	private double PINKYdistanceToMsPacMan;
	private double SUEdistanceToMsPacMan;

	
	public GhostsInput(Game game) {
		super(game);
	}
	
	@Override
	public void parseInput() {

		BLINKYedible = game.isGhostEdible(GHOST.BLINKY);
		INKYedible = game.isGhostEdible(GHOST.INKY);
		PINKYedible = game.isGhostEdible(GHOST.PINKY);
		SUEedible = game.isGhostEdible(GHOST.SUE);
		// ppill info
		ppillsActive = game.getNumberOfActivePowerPills() > 0;
		int pacmanNode = game.getPacmanCurrentNodeIndex();
		// These start at Double.MAX_VALUE so any real distance wins the first comparison; with no
		// active power pills the loop below never runs and all three stay at MAX_VALUE.
		minPacmanDistancePPill = Double.MAX_VALUE;
		BLINKYdistancePpill = Double.MAX_VALUE;
		INKYdistancePpill = Double.MAX_VALUE;

		for (int ppill : game.getActivePowerPillsIndices()) {
			double distance = game.getDistance(pacmanNode, ppill, game.getPacmanLastMoveMade(), DM.EUCLID);
			// BLINKY's and INKY's distances are refreshed only when a pill beats the current
			// minimum, so they end up measured to the pill nearest Ms. Pac-Man: with pills at 30,
			// 12 and 20 from her, the values computed for the 12 pill remain.
			if (distance < minPacmanDistancePPill) {
				minPacmanDistancePPill = distance;
				for (GHOST ghost : GHOST.values()) {
					if (ghost.equals(GHOST.BLINKY)) {
						BLINKYdistancePpill = game.getDistance(game.getGhostCurrentNodeIndex(ghost), ppill,
								game.getGhostLastMoveMade(ghost), DM.EUCLID);
					}
					if (ghost.equals(GHOST.INKY)) {
						INKYdistancePpill = game.getDistance(game.getGhostCurrentNodeIndex(ghost), ppill,
								game.getGhostLastMoveMade(ghost), DM.EUCLID);
					}
				}
			}
		}
		
		// These are zeroed first, and the loop then overwrites the field of each ghost that
		// GHOST.values() yields and the switch names.
		BLINKYdistanceToMsPacMan = 0;
		INKYdistanceToMsPacMan = 0;
		PINKYdistanceToMsPacMan = 0;
		SUEdistanceToMsPacMan = 0;
		
		for(GHOST ghost : GHOST.values()) {
			int ghostNode = game.getGhostCurrentNodeIndex(ghost);
			//Calcula la distancia del fantasma respecto de Pac-Man
			double distance = game.getDistance(ghostNode, pacmanNode, game.getGhostLastMoveMade(ghost), DM.EUCLID);
			switch(ghost) {
			case BLINKY:
				BLINKYdistanceToMsPacMan = distance;
				break;
			case INKY:
				INKYdistanceToMsPacMan = distance;
				break;
			case PINKY:
				PINKYdistanceToMsPacMan = distance;
				break;
			case SUE:
				SUEdistanceToMsPacMan = distance;
				break;
			}
		}
		
		//inicializar datos de las juntions
		INKYinJunction = false;
		PINKYinJunction = false;
		SUEinJunction = false;
		

		//comprobamos qué fantasmas están en un nodo juntion
		int[] junctions = game.getJunctionIndices();
		// Every junction node is compared against every ghost's current node, so the work grows
		// with junctions times ghosts on each call.
		for(int node : junctions) {
			for(GHOST ghost : GHOST.values()) {
				int ghostNode = game.getGhostCurrentNodeIndex(ghost);
				
				//si el fantasma está en esta unión:
				if(ghostNode == node) {
					switch(ghost) {
					case INKY:
						INKYinJunction = true;
						break;
					case PINKY:
						PINKYinJunction = true;
						break;
					case SUE:
						SUEinJunction = true;
						break;
					}
				}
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

	public double getMinPacmanDistancePPill() {
		return minPacmanDistancePPill;
	}

	public boolean arePpillsActive() {
		return ppillsActive;
	}

	public double getBLINKYdistancePpill() {
		return BLINKYdistancePpill;
	}

	public double getINKYdistancePpill() {
		return INKYdistancePpill;
	}

	public boolean isINKYinJunction() {
		return INKYinJunction;
	}

	public boolean isPINKYinJunction() {
		return PINKYinJunction;
	}

	public boolean isSUEinJunction() {
		return SUEinJunction;
	}

	public double getBLINKYdistanceToMsPacMan() {
		return BLINKYdistanceToMsPacMan;
	}

	public double getINKYdistanceToMsPacMan() {
		return INKYdistanceToMsPacMan;
	}

	public double getPINKYdistanceToMsPacMan() {
		return PINKYdistanceToMsPacMan;
	}

	public double getSUEdistanceToMsPacMan() {
		return SUEdistanceToMsPacMan;
	}

}
