package es.ucm.fdi.ici.c1920.practica1.grupo06;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import pacman.controllers.PacmanController;
import pacman.game.Constants.DM;
import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class MsPacMan extends PacmanController {
	private Random rnd = new Random();
	private MOVE[] allMoves = MOVE.values();

	/**
	 * Ghost proximity is Manhattan distance with three radii: 30 decides between chasing, heading
	 * for a power pill or fleeing; 100 looks for an edible ghost; 81 decides whether to back off
	 * from the nearest power pill. Every branch ends in makeMoveUnlessDie, so the chosen move can
	 * still be replaced.
	 */
	@Override
	public MOVE getMove(Game game, long timeDue) {
		// Location of pacman in the maze
		int limit = 30,
				pacmanIndex = game.getPacmanCurrentNodeIndex(),
				nodoPowerPill = 0;
		// Ghost nearest to pacman in the maze
		GHOST nearestGh = getNearestChasingGhost(game, limit, pacmanIndex);
		
		// Si hay un fantasma cerca (menor o igual al valor de limit)
		if (nearestGh != null) {
			// Si el fantasma puede ser comido, persigue al fantasma
			if (game.isGhostEdible(nearestGh)) {
				MOVE possibleMove = game.getNextMoveTowardsTarget(pacmanIndex, game.getGhostCurrentNodeIndex(nearestGh),
						DM.PATH);
				return makeMoveUnlessDie(game, possibleMove, pacmanIndex);
			} else {
				//Nodo donde se puede encontrar la powerpill mas cercana
				nodoPowerPill=game.getClosestNodeIndexFromNodeIndex(pacmanIndex, game.getActivePowerPillsIndices(),
								DM.PATH);
				//Si hay un Power Pill cerca, persigue el power pill
				if (isPacmanNearPowPill(game, pacmanIndex, limit) && nodoPowerPill!=game.getGhostCurrentNodeIndex(nearestGh)){
					// Reached only when some power pill is within 30 and the closest one by path
					// is not the node the ghost stands on.
					MOVE possibleMove = game.getNextMoveTowardsTarget(pacmanIndex, nodoPowerPill,DM.PATH);
					return makeMoveUnlessDie(game,possibleMove,pacmanIndex);
				} else {
					//Nodo más alejado posible del fantasma más cercano sin considerar los movimiento prohibidos
					int[] vecinos=game.getNeighbouringNodes(pacmanIndex, game.getPacmanLastMoveMade());
					// Candidates are the neighbours other than the reverse of the last move; the
					// target is the one farthest from the ghost in straight-line distance.
					int nodoFarthest=game.getFarthestNodeIndexFromNodeIndex(game.getGhostCurrentNodeIndex(nearestGh),vecinos,
							DM.EUCLID);
					MOVE possibleMove = game.getNextMoveTowardsTarget(pacmanIndex,nodoFarthest,DM.PATH);
					return makeMoveUnlessDie(game, possibleMove, pacmanIndex);
				}
			}
		}
		// En el caso de que no haya ningún fantasma cerca
		else {
			// Fantasma más cercano a pacman dentro de un límite mayor
			GHOST nGhEdible = getNearestChasingGhost(game, 100, pacmanIndex);
			// Used only at line 73, after the check that some power pill is still active.
			nodoPowerPill=game.getClosestNodeIndexFromNodeIndex(pacmanIndex, game.getActivePowerPillsIndices(),
					DM.PATH);
			// Si hay un ghost edible, persigue al fantasma
			if (nGhEdible != null && game.isGhostEdible(nGhEdible)) {
				// Only the single nearest ghost within 100 is tested, so a farther edible ghost
				// behind a nearer non-edible one is never chased.
				MOVE possibleMove = game.getNextMoveTowardsTarget(pacmanIndex, game.getGhostCurrentNodeIndex(nGhEdible),
						DM.PATH);
				return makeMoveUnlessDie(game, possibleMove, pacmanIndex);

			}
			// No hay fantasmas comestibles cerca
			else {
				//Se obtiene el fantasma más cercano dentro de otro límite
				GHOST nGH = getNearestChasingGhost(game, 81, pacmanIndex);
				//Si no hay fantasma cerca y hay pastillas gordas que comer
				if (nGH == null && game.getActivePowerPillsIndices().length!=0) {
					//Obtener movimiento para alejarse del nodo de la pastilla gorda
					MOVE possibleMove = game.getNextMoveAwayFromTarget(pacmanIndex, nodoPowerPill, DM.PATH);
					// While no ghost is within 81, Pac-Man moves away from the closest active
					// power pill.
					return makeMoveUnlessDie(game, possibleMove, pacmanIndex);
				}
				//Si quedan puntos que comer, obtener el nodo del punto más cercano y retornar el movimiento
				else {
					MOVE possibleMove = game.getNextMoveTowardsTarget(pacmanIndex, getNearestPill(game, pacmanIndex),
							DM.PATH);
					return makeMoveUnlessDie(game, possibleMove, pacmanIndex);
				}
			}
		}
	}

	private int getNearestPill(Game game, int pacmanIndex) {
		int[] pillsIndices = game.getActivePillsIndices();
		return game.getClosestNodeIndexFromNodeIndex(pacmanIndex, pillsIndices, DM.MANHATTAN);
	}

	/**
	 * Returns the ghost with the smallest Manhattan distance not above limit, or null if none.
	 * Edibility is not checked. Because the test is <=, on equal distance the later ghost in GHOST
	 * order wins.
	 */
	private GHOST getNearestChasingGhost(Game game, double limit, int pacmanIndex) {
		GHOST minGh = null;
		double minDist = limit;
		double dist;
		for (GHOST gh : GHOST.values()) {
			dist = game.getDistance(pacmanIndex, game.getGhostCurrentNodeIndex(gh), DM.MANHATTAN);
			if (dist <= minDist) {
				minDist = dist;
				minGh = gh;
			}
		}
		return minGh;
	}
	
	/**
	 * True as soon as one active power pill is within limit by Manhattan distance; false when none
	 * are active.
	 */
	private boolean isPacmanNearPowPill(Game game,int indexPacman, int limit) {
		int[] PowPillIndexes=game.getActivePowerPillsIndices();
		double distance;
		boolean near=false;
		int i=0;
		while(!near && i<PowPillIndexes.length) {
			distance=game.getDistance(indexPacman, PowPillIndexes[i], DM.MANHATTAN);
			near=distance<=limit;
			i++;
		}
		return near;
	}
	/**
	 * True when a ghost is strictly closer by path to Pac-Man's next junction than the neighbour
	 * reached by moveMade, and that ghost's last move differs from Pac-Man's. The junction is
	 * found along the current heading, not along moveMade. Always false while Pac-Man stands on a
	 * junction.
	 */
	private boolean GhostCanBlockMe(Game game,int pacmanIndex, MOVE moveMade) {
		int juncDest=getNextJunctionPacman(game,pacmanIndex);
		//si se especifica una jucntion a la que ir
		if(juncDest!=-1) {
			//distancia a la junction a la que ir
			double pacmanDist=game.getDistance(game.getNeighbour(pacmanIndex, moveMade), juncDest, DM.PATH);
			//Comprobar si existe algun fantasma que pueda bloquear a pac man
			for(GHOST gh:GHOST.values()) {
				if(game.getDistance(game.getGhostCurrentNodeIndex(gh),juncDest, DM.PATH)<pacmanDist && game.getGhostLastMoveMade(gh) != game.getPacmanLastMoveMade())
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Keeps possibleMove unless it is blocked. Otherwise it picks at random among moves that are
	 * not possibleMove, not the reverse of the last move and not blocked. If there are none it
	 * returns UP.
	 */
	private MOVE makeMoveUnlessDie(Game game, MOVE possibleMove, int pacmanIndex) {
		List<MOVE> moves= new ArrayList<MOVE>();
		if(!GhostCanBlockMe(game, pacmanIndex, possibleMove)) {
			return possibleMove;
		}
		moves = new ArrayList<MOVE>();
		for (int i=0;i<allMoves.length;i++) {
			if(allMoves[i]!=possibleMove && allMoves[i]!=game.getPacmanLastMoveMade().opposite() &&
					game.getNeighbour(pacmanIndex, allMoves[i])!=-1 &&
					!GhostCanBlockMe(game, pacmanIndex, allMoves[i])) 
				moves.add(allMoves[i]);
		}
		if(moves.isEmpty()) {
			return MOVE.UP;
		}
		return moves.get(rnd.nextInt(moves.size()));
	}
	
	/**
	 * Walks from Pac-Man along the last move. Where that direction has no neighbour, it turns to
	 * the first direction in MOVE order that is not a reversal and has one. Returns the first
	 * junction entered by going straight, or -1 if Pac-Man is already on a junction.
	 */
	private int getNextJunctionPacman(Game game, int pacmanIndex) {
		//Si pacman esta en una juncion no hay lugar al que ir 
		if(game.isJunction(pacmanIndex)) {
			return -1;
		}
		int nextJunction=pacmanIndex;
		MOVE lastMove=game.getPacmanLastMoveMade();
		while(true) {
			int aux=game.getNeighbour(nextJunction, lastMove);
			if(aux==-1) {
				boolean jumpOut=false;
				for(int i=0;i<allMoves.length && !jumpOut;i++) {
					if(allMoves[i].opposite()!= lastMove) {
						aux=game.getNeighbour(nextJunction, allMoves[i]);
						if(aux!=-1) {
							nextJunction=aux;
							lastMove=allMoves[i];
							jumpOut=true;
						}
					}
				}
			}
			else if (game.isJunction(aux)) return aux;
			else nextJunction=aux;
		}
		
	}
	
}
