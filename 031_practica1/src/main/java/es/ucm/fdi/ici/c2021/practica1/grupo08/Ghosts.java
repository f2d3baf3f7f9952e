package es.ucm.fdi.ici.c2021.practica1.grupo08;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;

import pacman.controllers.GhostController;
import pacman.game.Constants.DM;
import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;
import pacman.game.internal.Maze;

/**
 * The Class Ghosts.
 */
public class Ghosts extends GhostController{
	
	/** The last maze. */
	Maze lastMaze;
	
	/** The map last move. */
	Map<Integer,MOVE> mapLastMove = null;
	
	/** The last nearst intersection. */
	int lastNearstIntersection;
	
	/** The intersections. */
	int[] intersections;
	
	/**
	 * Instantiates a new ghosts.
	 */
	public Ghosts() {
		// A value of -1 for lastNearstIntersection forces the intersection list to be built on the
		// first call.
		lastMaze = null;
		lastNearstIntersection = -1;
	}
	
	/* (non-Javadoc)
	 * @see pacman.controllers.GhostController#getMove(pacman.game.Game, long)
	 */
	@Override
	public EnumMap<GHOST, MOVE> getMove(Game game, long timeDue) {
		prepareMapLastMove(game);
		EnumMap<GHOST, MOVE> moves = new EnumMap<GHOST, MOVE>(GHOST.class);
		moves.clear();
		
		/*
		 * Fantasmas que tienen el PowerPill activa.
		 * cuando la distancia a Pacman es grande, va en su direccion
		 * cuando la distancia a Pacman es muy chica, va en la direccion contraria
		 * En el rango de 50 a 100, si le queda tiempo comestible se mueve al azar evitando acercarse a Pacman,
		 * si no huye de Pacman
		 */
		for (GHOST ghostType : GHOST.values()) {
			/*Fantasmas en modo PowerPill*/
			if (game.isGhostEdible(ghostType)) {
				double distance = game.getDistance(game.getGhostCurrentNodeIndex(ghostType), game.getPacmanCurrentNodeIndex(), DM.PATH);
				MOVE move;
				// Edible ghosts under 50 path steps from Pacman flee, those beyond 100 approach,
				// and those in between depend on the remaining edible time.
				if (distance < 50) {
					move = game.getApproximateNextMoveAwayFromTarget(game.getGhostCurrentNodeIndex(ghostType), game.getPacmanCurrentNodeIndex(),
							game.getGhostLastMoveMade(ghostType), DM.PATH);
				} else if (distance > 100) {
					move = game.getApproximateNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(ghostType), game.getPacmanCurrentNodeIndex(),
							game.getGhostLastMoveMade(ghostType), DM.PATH);
				} else {
					if (game.getGhostEdibleTime(ghostType) >= 10) {
						MOVE aux = game.getApproximateNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(ghostType),
								game.getPacmanCurrentNodeIndex(), game.getGhostLastMoveMade(ghostType), DM.PATH);
						// The random move is redrawn until it differs from the move toward Pacman and
						// leads to a neighbour (every node has two or more), so this ends with probability one.
						move = MOVE.values()[new Random().nextInt(MOVE.values().length)];
						while (move == aux || game.getNeighbour(game.getGhostCurrentNodeIndex(ghostType), move) == -1) {
							move = MOVE.values()[new Random().nextInt(MOVE.values().length)];
						}
					}
					else {
						move = game.getApproximateNextMoveAwayFromTarget(game.getGhostCurrentNodeIndex(ghostType), game.getPacmanCurrentNodeIndex(),
								game.getGhostLastMoveMade(ghostType), DM.PATH);
					}
				}
				moves.put(ghostType, move);
			}
		}

		
		
		// Queue of ghosts that are not in edible mode
		// Obtiene todos los fantasmas que no tienen el PowerPill activado ordenados por su distancia a Pacman
		/*
		 * Una vez ordenados por su distancia ira uno a uno dirigiendose a la interseccion mas cercana a Pacman, comprovando si requiere acccion.
		 */
		SortedMap<Double, GHOST> ghostsByDistance = new TreeMap<Double, GHOST>();

		
		/*Para todos los fantasmas*/
		for (GHOST ghostType : GHOST.values()) {
			/*Se comprueba que no este en el nido y no tenga el Power Pill activo*/
			if (game.getGhostCurrentNodeIndex(ghostType) != game.getGhostInitialNodeIndex() && !game.isGhostEdible(ghostType)) {
				double distance = game.getDistance(game.getPacmanCurrentNodeIndex(), game.getGhostCurrentNodeIndex(ghostType), DM.PATH);
				// A distance of -1 means no distance was found, so that ghost is never queued.
				if (distance != -1) {
					// Path distances are whole numbers, so a fraction from the ghost's ordinal keeps
					// each ghost under its own key without changing the distance order.
					ghostsByDistance.put(new Double(distance + ghostType.ordinal() / 10.0), ghostType);
				}
			}
		}

		/*Para todos los fantasmas ordenados por su distancia a Pacman*/
		
		// Comprueba que los fantasmas requieran acción
		/*
		 * Saca la interseccion mas cercana a Pacman y el camino
		 * Calcula la distancia del índice de la interseción más cercana al fantasma
		 * 
		 * 1. Si el fantasma esta en la interseccion:
		 * 	- Si hay una Power Pill en el camino de Pacman y Pacman esta igual o mas cerca de ella que el fantasma, huye
		 * 	- Si no, se dirige a donde este Pacman
		 * 
		 * 2. Si el fantasma no esta en la interseccion pero esta mas cerca de ella que Pacman:
		 * 	- Misma comprobacion de la Power Pill, en ese caso huye
		 * 	- Si no, va a la interseccion
		 * 
		 * En otro caso no se decide movimiento aqui.
		 */
		ArrayList<Double> indexToRemove = new ArrayList<Double>();
		// TreeMap iterates in ascending key order, so the ghost closest to Pacman is decided
		// first.
		for (Entry<Double, GHOST> elemento : ghostsByDistance.entrySet()) {
			if(game.doesGhostRequireAction(elemento.getValue())) {
				GHOST ghostType = elemento.getValue();
				double distance = (double)elemento.getKey();
				
				//Get the neareast Pacman intersection
				int nearestIntersection = getNearestIntersection(game);
				//Get the current Pacman path
				int[] pacmanPath = getActualPathForPacman(game);
				//Get the first available Power Pill on the current Pacman path
				int ppIndex = getPPIndex(pacmanPath, game);
				
				//Distances used to decide the move
				int distancePacmanIntersection = pacmanPath.length;
				double distanceGhostIntersection = game.getDistance(game.getGhostCurrentNodeIndex(ghostType), nearestIntersection, DM.PATH);
				double distancePacmanPP = game.getDistance(game.getPacmanCurrentNodeIndex(), ppIndex, DM.PATH);
				double distanceGhostPP = game.getDistance(game.getGhostCurrentNodeIndex(ghostType), ppIndex, DM.PATH);
				
				// A null move means neither case applied, so the ghost stays queued for the
				// intersection assignment below.
				MOVE move = null;
				
				//If the ghost it's in the intersection
				if(game.getGhostCurrentNodeIndex(ghostType) == nearestIntersection) {
					// Flee only when a power pill lies on Pacman's path and the ghost is not
					// strictly closer to it than Pacman; a tie also counts as fleeing.
					if(ppIndex != -1 && !(distanceGhostPP<distancePacmanPP)) {
						move = game.getApproximateNextMoveAwayFromTarget(game.getGhostCurrentNodeIndex(ghostType), game.getPacmanCurrentNodeIndex(),
								game.getGhostLastMoveMade(ghostType), DM.PATH);
					}
					else {
						move = game.getApproximateNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(ghostType), 
								game.getPacmanCurrentNodeIndex(), game.getGhostLastMoveMade(ghostType), DM.PATH);
					}
				}
				//If the ghost it's closer to the intersection than Pacman
				else if(distanceGhostIntersection<distancePacmanIntersection) {
					if(ppIndex != -1 && !(distanceGhostPP<distancePacmanPP)) {
						move = game.getApproximateNextMoveAwayFromTarget(game.getGhostCurrentNodeIndex(ghostType), game.getPacmanCurrentNodeIndex(),
								game.getGhostLastMoveMade(ghostType), DM.PATH);
					}
					else {
						move = game.getApproximateNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(ghostType), 
								nearestIntersection, game.getGhostLastMoveMade(ghostType), DM.PATH);
					}
				}
				//Only ghosts with a decided move leave the queue
				if(move!=null) {
					// Keys are collected and removed after the loop, because removing from the map
					// while iterating its entry set would throw ConcurrentModificationException.
					indexToRemove.add(distance);
					moves.put(ghostType, move);
				}
			}
		}
		for(Double index : indexToRemove) {
			ghostsByDistance.remove(index);
		}
		
		// The intersection list is cached between calls and rebuilt on the first call or when the
		// stored value differs from Pacman's nearest junction.
		if (lastNearstIntersection == -1 || lastNearstIntersection !=  getNearestIntersection(game)) {
			/*
			 * Se recalculan la interseccion mas cercana a Pacman y las siguientes a ella
			 */
			intersections = nearestIntersectionsOfIntersectionForPacman(game);
			lastNearstIntersection = intersections[0];
		}
		
		//Watching all the nearest intersections to Pacman to take the most optimal route for each
		//ghost, they go progressively interacting one by one
		if(ghostsByDistance.size()!=0) {
			
			// Values come out in ascending distance order, so arrayGhosts[0] is the ghost closest
			// to Pacman.
			GHOST arrayGhosts[] = new GHOST[ghostsByDistance.size()];
			int arrayIndex = 0;
			for(GHOST ghost : ghostsByDistance.values()) {
				arrayGhosts[arrayIndex] = ghost;
				arrayIndex++;
			}
			
			//Closest ghost to Pacman
			MOVE move = game.getApproximateNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(arrayGhosts[0]), intersections[0], 
					game.getGhostLastMoveMade(arrayGhosts[0]), DM.PATH);
			// The move is computed for every ghost but stored only when the game asks this ghost
			// for a decision.
			if (game.doesGhostRequireAction(arrayGhosts[0])) {
				moves.put(arrayGhosts[0], move);
			}
			
			//Comprovamos que el fantasma si este una intersección y que la distancia de este a Pacman sea muy cercana, actuamos de forma que no vamos a la misma dirección
			if (game.isJunction(game.getGhostCurrentNodeIndex(arrayGhosts[0])) && game.getDistance(game.getGhostCurrentNodeIndex(arrayGhosts[0]), game.getPacmanCurrentNodeIndex(), DM.EUCLID) < 35) {
				// Moves are recorded only at junctions within Euclidean distance 35 of Pacman, so
				// that later ghosts at that junction can avoid the same direction.
				if (!mapLastMove.containsKey(game.getGhostCurrentNodeIndex(arrayGhosts[0])))
					mapLastMove.put(game.getGhostCurrentNodeIndex(arrayGhosts[0]), move);
				else
					mapLastMove.replace(game.getGhostCurrentNodeIndex(arrayGhosts[0]), move);
			}
			
			//Is removed as it is being processed
			ghostsByDistance.remove(ghostsByDistance.firstKey());
			
			//We go looking for the next optimal and not repeated ghost for each intersection.
			for(int intersecciones = 1; intersecciones < intersections.length && ghostsByDistance.size()>0; intersecciones++) {
				//Find the remaining ghost closest to this intersection
				double minDistance = 9999999;
				GHOST toMove = null;
				for(GHOST ghost : ghostsByDistance.values()) {
					// This distance respects the ghost's last move, so it measures the route
					// without reversing.
					double distance = ( game.getDistance(game.getGhostCurrentNodeIndex(ghost), intersections[intersecciones], 
							game.getGhostLastMoveMade(ghost), DM.PATH));
					if(distance < minDistance) {
						minDistance = distance;
						toMove = ghost;
					}
				}
				// Each intersection from index 1 onward takes the remaining ghost nearest to it,
				// and that ghost leaves the queue so no ghost is assigned twice.
				double index = -1;
				//Lo remuevo porque ya voy a actuar con el.
				for (Entry<Double, GHOST> elemento : ghostsByDistance.entrySet()) {
					if(elemento.getValue() == toMove) {
						index = (double)elemento.getKey();
						break;
					}
				}
				ghostsByDistance.remove(index);
				
				//Move towards the intersection
				move = game.getApproximateNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(toMove), intersections[intersecciones], 
						game.getGhostLastMoveMade(toMove), DM.PATH);
				
				//Comprovamos que el fantasma si este una intersección y que la distancia de este a Pacman sea muy cercana, actuamos de forma que no vamos a la misma dirección
				move = notRepeatDirections(toMove, move, game);
				if(game.doesGhostRequireAction(toMove)) {
					moves.put(toMove, move);
				}
				
			}
		}
		
		return moves;
	}
	
	/**
	 * Gets the PP index.
	 *
	 * @param path the path
	 * @param game the game
	 * @return the PP index
	 */
	private int getPPIndex(int[] path, Game game){
		for(int index : path){
			// Nodes without a power pill give -1, and pills already eaten are skipped; the first
			// pill in path order is returned.
			if(game.getPowerPillIndex(index) != -1 && game.isPowerPillStillAvailable(game.getPowerPillIndex(index))){
				return index;
			}
		}
		return -1;
	}
	
	/**
	 * Prepare map last move.
	 *
	 * @param game the game
	 */
	private void prepareMapLastMove(Game game) {
		// The junction memory is reset whenever the maze object changes or a power pill has just
		// been eaten.
		if (lastMaze == null || lastMaze != game.getCurrentMaze()) {
			mapLastMove = new HashMap<Integer, MOVE>();
			lastMaze = game.getCurrentMaze();
		}
		if (game.wasPowerPillEaten()) {
			mapLastMove = new HashMap<Integer, MOVE>();
			lastMaze = game.getCurrentMaze();
		}
		// Entries more than 10 path steps from Pacman are dropped; they are collected first so the
		// map is not changed during iteration.
		ArrayList<Integer> indexToRemove = new ArrayList<Integer>();
		for (Entry<Integer, MOVE> elemento : mapLastMove.entrySet()) {
			if (game.getDistance(elemento.getKey(), game.getPacmanCurrentNodeIndex(), DM.PATH) > 10) {
				indexToRemove.add(elemento.getKey());
			}
		}
		for (int index : indexToRemove) {
			mapLastMove.remove(index);
		}
	}
	
	/**
	 * Gets the actual path for pacman.
	 *
	 * @param game the game
	 * @return the actual path for pacman
	 */
	private int[] getActualPathForPacman(Game game) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		int actNodeIndex = game.getPacmanCurrentNodeIndex();
		MOVE mov = game.getPacmanLastMoveMade();
		//Agregamos posicion actual
		list.add(actNodeIndex);
		//Seguimos agregando hasta llegar a una intersección.
		while(!game.isJunction(actNodeIndex)) {
			
			//Si no existe vecino en la última dirección cogemos la dirección permitida.
			if(game.getNeighbour(actNodeIndex, mov) == -1) {
				// The first move allowed without reversing is used when the current direction is
				// blocked, which follows corners in the corridor.
				mov = game.getPossibleMoves(actNodeIndex,mov)[0]; 
			}
			actNodeIndex = game.getNeighbour(actNodeIndex, mov);
			list.add(actNodeIndex);
		}
		//Pasamos el ArrayList a un array de Integers.
		int i = 0;
		// The path holds Pacman's node and the junction, so its length is one more than the steps
		// to reach it; for example, 3 steps away gives length 4, and standing on the junction
		// gives 1.
		int[] ret = new int[list.size()];
		for (int node : list) {
			ret[i] = node;
			i++;
		}
		return ret;
	}
	
	/**
	 * Not repeat directions.
	 *
	 * @param toMove the to move
	 * @param mov the mov
	 * @param game the game
	 * @return the move
	 */
	private MOVE notRepeatDirections(GHOST toMove, MOVE mov, Game game) {
		
		MOVE move = mov;
		//Comprovamos que el fantasma si este una intersección y que la distancia de este a Pacman sea muy cercana, actuamos de forma que no vamos a la misma dirección
		if (game.isJunction(game.getGhostCurrentNodeIndex(toMove)) && game.getDistance(game.getGhostCurrentNodeIndex(toMove), game.getPacmanCurrentNodeIndex(), DM.EUCLID) < 35) {
			if (!mapLastMove.containsKey(game.getGhostCurrentNodeIndex(toMove)))
				mapLastMove.put(game.getGhostCurrentNodeIndex(toMove), move);
			else
				if (move == mapLastMove.get(game.getGhostCurrentNodeIndex(toMove))) {
					int i = 0;
					// Passing the opposite of the move excludes the move itself, so every
					// candidate differs from the stored one and the loop runs once.
					MOVE[] posibleMoves = game.getPossibleMoves(game.getGhostCurrentNodeIndex(toMove), move.opposite());
					// With two or fewer alternatives the repeated move is kept unchanged.
					if (posibleMoves.length > 2)
						while(move == mapLastMove.get(game.getGhostCurrentNodeIndex(toMove))) {
							move = posibleMoves[i];
							i++;
						}
					mapLastMove.replace(game.getGhostCurrentNodeIndex(toMove), move);
				} else 
					mapLastMove.replace(game.getGhostCurrentNodeIndex(toMove), move);
		}
		return move;
	}
	
	/**
	 * Gets the nearest intersection.
	 *
	 * @param game the game
	 * @return the nearest intersection
	 */
	private int getNearestIntersection(Game game) {
		int pos = game.getPacmanCurrentNodeIndex();
		MOVE mov = game.getPacmanLastMoveMade();
		while(!game.isJunction(pos)) {
			if(game.getNeighbour(pos, mov) == -1) {
				mov = game.getPossibleMoves(pos,mov)[0]; 
			}
			pos = game.getNeighbour(pos, mov);
		}
		return pos;
	}
	
	/**
	 * Gets the nearest intersection.
	 *
	 * @param game the game
	 * @param nodeIndex the node index
	 * @param move the move
	 * @return the nearest intersection
	 */
	private Map.Entry<Integer,MOVE> getNearestIntersection(Game game, int nodeIndex, MOVE move) {
		/*
		 * Avanza desde nodeIndex en la direccion move hasta la siguiente interseccion
		 * y devuelve esa interseccion junto con la ultima direccion tomada
		 */
		int pos = nodeIndex;
		MOVE mov = move;
		while(!game.isJunction(pos)) {
			if(game.getNeighbour(pos, mov) == -1) {
				mov = game.getPossibleMoves(pos,mov)[0]; 
			}
			pos = game.getNeighbour(pos, mov);
		}
		// The last direction is returned so that callers can continue from the junction without
		// reversing.
		Map.Entry<Integer,MOVE> ret = new AbstractMap.SimpleEntry<>(pos,mov);
		return ret;
	}
	
	/**
	 * Nearest intersections of intersection for pacman.
	 *
	 * @param game the game
	 * @return the int[]
	 */
	private int[] nearestIntersectionsOfIntersectionForPacman(Game game){
		
		int pos = game.getPacmanCurrentNodeIndex();
		MOVE move = game.getPacmanLastMoveMade();
		int posPacman = pos;
		Map.Entry<Integer,MOVE> nextIntersection = null;
		Map.Entry<Integer,MOVE> firstIntersection = getNearestIntersection(game,posPacman,move); 
		//Comprovamos si es la bifucación
		if(game.getPossibleMoves(firstIntersection.getKey()).length == 3) {
        	
            int[] ret = new int[4];
            ret[0] = firstIntersection.getKey();
            int i = 1;
            for(MOVE mov : game.getPossibleMoves(firstIntersection.getKey(), firstIntersection.getValue())) {
                // The walk starts at the neighbour because starting on the junction itself would
                // stop there at once.
                nextIntersection = getNearestIntersection(game, game.getNeighbour(firstIntersection.getKey(), mov), mov);
                ret[i] = nextIntersection.getKey();
                i++;
            }
            ret[3] = firstIntersection.getKey();
            return ret;
        }
		else {
			
			//cojo mi primera intersección
			int[] ret = new int[4];
			ret[0] = firstIntersection.getKey();		
			int i = 1;
			// A four-way junction leaves three non-reversing exits, which fill ret[1] through
			// ret[3].
			for(MOVE mov : game.getPossibleMoves(firstIntersection.getKey(), firstIntersection.getValue())) {
				nextIntersection = getNearestIntersection(game, game.getNeighbour(firstIntersection.getKey(), mov), mov);
				ret[i] = nextIntersection.getKey();
				i++;
			}
			return ret;
		}
		
	}
	
	
	/*Metodo para saber si pacman esta a 50 o menos de alguna Power Pill activa
	 */
	private boolean doesPacManCloseToPPill(Game game) {
		for(int nodeIndex : game.getActivePowerPillsIndices()) {
			double distance = game.getDistance(game.getPacmanCurrentNodeIndex(),nodeIndex, DM.PATH);
			if(distance <= 50 ) {
				return true;
			}
  
		}
    return false;
}
	
	/**
	 * 
	 * Metodo para saber si pacman esta cerca de su Power Pill mas cercana y el fantasma mas lejos de ella que pacman
	 * 
	 * @param ghost ghost we wanna move
	 * @param game the game
	 * @return true if Pacman is within 40 of its closest power pill and the ghost is farther from it than Pacman
	 */
	private boolean doesPacManCloseToPPill(GHOST ghost, Game game) {
		int closePowerPill = -1;
		double minDistance = 1000000;
		for(int nodeIndex : game.getActivePowerPillsIndices()) {
			double distance = game.getDistance(game.getPacmanCurrentNodeIndex(),nodeIndex, DM.PATH);
			if(distance < minDistance ) {
				minDistance = distance;
				closePowerPill = nodeIndex;
			}
  
		}
		
		double distance = game.getDistance(closePowerPill,game.getGhostCurrentNodeIndex(ghost), DM.PATH);
		// The result is false whenever the ghost is as close to Pacman's nearest pill as Pacman,
		// or closer.
		if(distance<=minDistance)
			return false;
		else
			if(minDistance <= 40) {
				return true;
			}
			else {
				return false;
			}
    
	}

	
	/*
	 * Devuelve true si los 4 primeros elementos de sorthPath aparecen seguidos en largePath,
	 * a partir de la primera aparicion de sorthPath[0]
	 */
	private boolean samePath(int [] largePath, int[] sorthPath) {
		int i = 0;
		//Me muevo por todo el largePath
		while (i<largePath.length) {
			//Encuentro el principio del sorthPath
			if (largePath[i] == sorthPath[0]) {
				// Only the first occurrence of sorthPath[0] is tested, and four elements are
				// compared from that point.
				int j = 0;
				//Me muevo por todo el sorthPath
				while (j<4){
					//Comprobamos que el resto de elementos son iguales para los dos caminos
					if (largePath[i]!=sorthPath[j]) {
						return false;
					} 
					j++; i++;
				}
				//Si todos los elementos del sorthPath son iguales en el largePath se ha encontrado. 
				return true;
			}
			i++;
		}
		//No esta
		return false;
	}
}
