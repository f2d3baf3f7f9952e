package es.ucm.fdi.ici.c1920.practica1.grupo02;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Random;

import pacman.controllers.GhostController;
import pacman.game.Constants;
import pacman.game.Constants.DM;
import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class Ghosts extends GhostController {

	private EnumMap<GHOST, MOVE> moves = new EnumMap<GHOST, MOVE>(GHOST.class);
	private HashMap<GHOST, estado> e = new HashMap<GHOST, estado>();
	private MOVE[] allMoves = MOVE.values();
	private Random rnd = new Random();

	private enum estado {
		centinela, patrulla, perseguir, huir, nulo
	};

	@Override
	/**
	 * modifica el comportamiento de los fantasmas en función de sus estados
	 * 
	 * El comportamiento de los fantasmas viene regulado por el estado en el que
	 * se encuentran cada uno de ellos.
	 *
	 * 'centinela': Si queda alguna píldora de poder, el fantasma con una
	 * probabilidad del 30% se dirige hacia la más cercana y con un 70% se aleja
	 * de ella. Si no queda ninguna píldora de poder el fantasma se acerca a la
	 * píldora más cercana.
	 * 
	 * 'patrulla': Si el fantasma es el más cercano a la píldora de poder más
	 * cercana y está a más de 80 de ella, se dirige hacia ella. En otro caso,
	 * con un 10% se acerca a la píldora más cercana y con un 90% hace un
	 * movimiento aleatorio. Si no quedan píldoras de poder se acerca a la
	 * píldora más cercana.
	 * 
	 * 'perseguir': El fantasma con un 90% se acerca a Ms. Pac-Man y con un 10%
	 * hace un movimiento aleatorio.
	 * 
	 * 'huir': El fantasma es comestible y se aleja de Ms. Pac-Man.
	 * 
	 * @return movimientos de los fantasmas
	 */
	public EnumMap<GHOST, MOVE> getMove(Game game, long timeDue) {

		// The states live in a field, so they persist across ticks. They are filled only on the
		// first call, and every ghost starts as nulo.
		if (e.isEmpty()) { // Si no hay comportamiento asignado
			// Se asigna a cada fantasma un estado nulo, a la espera de un
			// estado concreto
			for (GHOST g : GHOST.values()) {
				e.put(g, estado.nulo);
			}
		}

		// Ghosts that need no action this tick get no entry, rather than keeping last tick's move.
		moves.clear(); // Se limpia el mapa de movimiento

		for (GHOST g : GHOST.values()) { // Se calcula el movimiento de cada
											// fantasma segun su estado

			if (game.doesGhostRequireAction(g)) {

				Random rb = new Random();
				MOVE move = null;

				// The state is updated before the switch, and GhostState always turns nulo into
				// patrulla, so the switch never sees nulo and the default case is not reached from
				// here.
				GhostState(game, g); // Si es posible modifica el estado del
										// fantasma
				switch (e.get(g)) {
				case huir:// Movimiento de escapar de Pacman
					move = game.getApproximateNextMoveAwayFromTarget(game.getGhostCurrentNodeIndex(g),
							game.getPacmanCurrentNodeIndex(), game.getGhostLastMoveMade(g), DM.MANHATTAN);
					break;
				
				case centinela: // vigilan las píldoras de poder
					int poder_zero = getNearestPill(game, g, true);
					if (poder_zero != -1) {

						double distance = game.getDistance(game.getGhostCurrentNodeIndex(g), poder_zero,
								DM.MANHATTAN);
						if (distance < 30) { // Si se encuentra próximo a la
												// píldora de poder
							// Se evalúa si se acerca a la píldora de poder o
							// se aleja de ella
							if (rb.nextDouble() > 0.7) {
								move = game.getApproximateNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(g),
										poder_zero, game.getGhostLastMoveMade(g), DM.MANHATTAN);
							} else {
								move = game.getApproximateNextMoveAwayFromTarget(game.getGhostCurrentNodeIndex(g),
										poder_zero, game.getGhostLastMoveMade(g), DM.MANHATTAN);
							}
						} else {
							// Se evalúa si se mueve hacia la píldora de poder
							// mas cercana o se aleja de ella
							if (rb.nextDouble() > 0.7) {
								move = game.getApproximateNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(g),
										poder_zero, game.getGhostLastMoveMade(g), DM.MANHATTAN);
							} else {
								move = game.getApproximateNextMoveAwayFromTarget(game.getGhostCurrentNodeIndex(g),
										poder_zero, game.getGhostLastMoveMade(g), DM.MANHATTAN);
							}
						}

					} else { // No quedan píldoras de poder
						poder_zero = getNearestPill(game, g, false);
						move = game.getApproximateNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(g), poder_zero,
								game.getGhostLastMoveMade(g), DM.MANHATTAN);
					}
					break;

				case patrulla:// Movimiento de patrulla

					// The nearest normal pill is computed in every case, but it is used only by
					// the 10% branch and when no power pills remain.
					int power_pil = getNearestPill(game, g, true);
					int pil = getNearestPill(game, g, false);
					if (power_pil != -1) {
						Constants.GHOST go = getNearestGhostFromPowerPill(game, power_pil);
						// Only the ghost nearest to the power pill returns to it, and only when it
						// is more than 80 away by Manhattan distance.
						if (go.equals(g) && game.getDistance(game.getGhostCurrentNodeIndex(g), power_pil,
								DM.MANHATTAN) > 80) {
							move = game.getApproximateNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(g), power_pil,
									game.getGhostLastMoveMade(g), DM.MANHATTAN);

						} else if (rb.nextDouble() > 0.9) {
							move = game.getApproximateNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(g), pil,
									game.getGhostLastMoveMade(g), DM.MANHATTAN);
						} else {
							MOVE[] a = game.getPossibleMoves(game.getGhostCurrentNodeIndex(g),
									game.getGhostLastMoveMade(g));
							move = a[rb.nextInt(a.length)];
						}
					} else {// Si no quedan píldoras de poder se acerca a la
							// píldora mas cercana
						move = game.getApproximateNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(g), pil,
								game.getGhostLastMoveMade(g), DM.MANHATTAN);
					}
					break;

				case perseguir: // Movimiento de persecución hacia Pacman
					// About 10% of the time the ghost takes a random allowed move, and about 90%
					// of the time it heads towards Pac-Man.
					if (rb.nextDouble() > 0.9) {
						MOVE[] b = game.getPossibleMoves(game.getGhostCurrentNodeIndex(g),
								game.getGhostLastMoveMade(g));
						move = b[rb.nextInt(b.length)];

					} else {
						move = game.getApproximateNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(g),
								game.getPacmanCurrentNodeIndex(), game.getGhostLastMoveMade(g), DM.MANHATTAN);
					}
					break;

				default: // Estado nulo
					break;
				}

				moves.put(g, move);
			}
		}

		return moves;
	}

	/**
	 * Calcula el movimiento del fantasma según su distancia a Pacman: se
	 * dirige a Pacman o hacia una píldora de poder
	 */
	private MOVE goToPacManOrGoToPowerPill(Game game, GHOST ghost, int pacman, int limitGoToPacMan) {
		MOVE move;
		// Calcula las distancias por el camino
		double pacManDistance = game.getDistance(game.getGhostCurrentNodeIndex(ghost), pacman, DM.PATH);

		int indexPowerPill = getNearestPill(game, ghost, true);

		if (pacManDistance < limitGoToPacMan || game.getNumberOfActivePowerPills() == 0
				|| ghost != getNearestGhostFromPowerPill(game, indexPowerPill)) {
			move = game.getApproximateNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(ghost),
					game.getPacmanCurrentNodeIndex(), game.getGhostLastMoveMade(ghost), DM.PATH);
		} else {

			move = game.getApproximateNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(ghost), indexPowerPill,
					game.getGhostLastMoveMade(ghost), DM.PATH);
		}
		return move;
	}

	/**
	 * Calcula el fantasma más cercano a una píldora de poder
	 */
	private GHOST getNearestGhostFromPowerPill(Game game, int indexPowaerPill) {
		// The strict < comparison means ties go to the ghost that comes first in GHOST.values().
		double distanceNearestGhost = Double.MAX_VALUE;// información por
														// default
		Constants.GHOST nearestGhost = null;

		for (Constants.GHOST ghost : Constants.GHOST.values()) {
			double distance = game.getDistance(game.getGhostCurrentNodeIndex(ghost), indexPowaerPill, DM.PATH);
			if (distance < distanceNearestGhost) {
				distanceNearestGhost = distance;
				nearestGhost = ghost;
			}
		}

		return nearestGhost;
	}

	/**
	 * Calcula el fantasma más cercano al fantasma
	 */
	private GHOST getNearestGhostFromGhost(Game game, GHOST _ghost) {
		double distanceNearestGhost = Double.MAX_VALUE;// información por
														// default
		Constants.GHOST nearestGhost = null;

		for (Constants.GHOST ghost : Constants.GHOST.values()) {
			double distance = game.getDistance(game.getGhostCurrentNodeIndex(ghost),
					game.getGhostCurrentNodeIndex(_ghost), DM.PATH);
			if (distance < distanceNearestGhost) {
				distanceNearestGhost = distance;
				nearestGhost = ghost;
			}
		}

		return nearestGhost;
	}

	/**
	 * Calcula el fantasma más cercano a Pacman
	 */
	private GHOST getNearestGhostFromPacman(Game game) {
		double distanceNearestGhost = Double.MAX_VALUE;// información por
														// default
		Constants.GHOST nearestGhost = null;

		for (Constants.GHOST ghost : Constants.GHOST.values()) {
			double distance = game.getDistance(game.getGhostCurrentNodeIndex(ghost),
					game.getPacmanCurrentNodeIndex(), DM.PATH);
			if (distance < distanceNearestGhost) {
				distanceNearestGhost = distance;
				nearestGhost = ghost;
			}
		}

		return nearestGhost;
	}

	
	/**
	 * Analiza si Pacman se acerca a una píldora de poder
	 */
	private boolean pacManCloseToPowerPill(Game game, int pacman, int limit) {
		for (int i : game.getActivePowerPillsIndices()) {
			if (game.getDistance(pacman, i, game.getPacmanLastMoveMade(), DM.PATH) <= limit) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Analiza si el fantasma se acerca a Pacman
	 */
	private boolean perseguir(Game game, GHOST g, int limit) {

		// The limit is inclusive and uses Manhattan distance, not path distance.
		if ((game.getDistance(game.getGhostCurrentNodeIndex(g), game.getPacmanCurrentNodeIndex(), DM.MANHATTAN)) <= limit) {
			return true;
		}
		return false;
	}

	/**
	 * Analiza si el fantasma se acerca a otro fantasma cercano a Pacman
	 */
	private boolean patrulla(Game game, GHOST g) {
		GHOST _g = getNearestGhostFromPacman(game);
		double distance_a = game.getDistance(game.getGhostCurrentNodeIndex(_g), game.getGhostCurrentNodeIndex(g),
				DM.MANHATTAN);
		double distance_b = game.getDistance(game.getGhostCurrentNodeIndex(g), game.getPacmanCurrentNodeIndex(),
				DM.MANHATTAN);
		// A zero distance means g is itself the ghost nearest to Pac-Man, or shares its node. That
		// ghost chases, while ghosts nearer to it than to Pac-Man patrol.
		if (distance_a < distance_b && distance_a > 0) { // Patrulla Pac-Man
			return true;
		}
		return false;
	}

	/**
	 * Calcula la píldora más cercana al fantasma
	 */
	private int getNearestPill(Game game, GHOST g, boolean isPowerPills) {

		int[] pills;

		if (isPowerPills) {
			pills = game.getActivePowerPillsIndices(); // true: Si es píldora de
														// poder
		} else {
			pills = game.getActivePillsIndices();
		}

		// The result is -1 when there are no active pills of the requested kind. Ties keep the
		// pill that comes first in the array.
		int min = Integer.MAX_VALUE, pill = -1, aux;
		for (int i : pills) {
			// This ranking uses shortest path distance, while the callers then steer using
			// Manhattan distance.
			aux = game.getShortestPathDistance(game.getGhostCurrentNodeIndex(g), i); // Calcula
																						// la
																						// distancia
																						// más
																						// corta
																						// entre
																						// fantasma
																						// y
																						// píldora
			if (aux < min) {
				min = aux;
				pill = i;
			}
		}

		return pill;
	}

	/**
	 * Modifica el nombre del estado cuando identifica alguna acción contra el
	 * fantasma
	 */
	private void GhostState(Game game, GHOST g) {

		// The order of checks sets priority. A ghost still in nulo becomes patrulla even if it is
		// edible, so it can flee only from its next decision on. After that, edible beats the
		// chase range of 40, and that beats guarding a power pill.
		if (e.get(g).equals(estado.nulo)) { // estado inicial asignando estado
											// patrulla
			e.put(g, estado.patrulla);
		} else if (game.isGhostEdible(g)) {
			// Every key was inserted on the first call, so replace always finds an entry.
			e.replace(g, estado.huir); // Si Pacman come una píldora de poder.
										// Se asigna estado de huida
		} else if (perseguir(game, g, 40)) { // Si el fantasma se acerca a
												// Pacman.se asigna estado
												// persecución o patrulla
			if (patrulla(game, g)) {
				e.replace(g, estado.patrulla);
			} else {
				e.replace(g, estado.perseguir);
			}
		} else if (getNearestPill(game, g, true) != -1) {
			// Si quedan píldoras de poder y es el fantasma más cercano a la
			// suya se asigna el modo centinela para vigilarla
			if (getNearestGhostFromPowerPill(game, getNearestPill(game, g, true)).equals(g)) {
				e.replace(g, estado.centinela);
			} else {
				e.replace(g, estado.patrulla);
			}
		} else {
			// This branch is reached only when no power pills remain and the ghost is outside the
			// chase range.
			e.replace(g, estado.patrulla);
		}
	}
}
