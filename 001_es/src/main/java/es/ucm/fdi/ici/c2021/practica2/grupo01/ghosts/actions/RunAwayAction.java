package es.ucm.fdi.ici.c2021.practica2.grupo01.ghosts.actions;

import es.ucm.fdi.ici.fsm.Action;

import java.util.EnumMap;
import java.util.HashMap;

import pacman.game.Constants;
import pacman.game.Constants.DM;
import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

/**
 * Action for when a ghost wants to run away from pacman and other ghosts
 *
 */

public class RunAwayAction implements Action {
	/**
	 * One ghost in the path costs 100 points, as much as 100 nodes of distance to pacman, so
	 * avoiding company outweighs distance.
	 */
	private final int __penaltyGhostsInPath     = 100;
	/**
	 * Caps the walk towards pacman at 30 nodes.
	 */
	private final int _nodesToVisitInPath       = 30;	//Para contar fantasmas en el camino: cantidad de posiciones a visitar
	/**
	 * Only non-lair ghosts within 35 nodes (path distance, given the move) of the first step are
	 * counted.
	 */
	private final int _visionGhostNear			= 35;	//Rango de visión de los fantasmas
	Constants.GHOST   ghost;
	
	public RunAwayAction(Constants.GHOST ghost) {
		this.ghost = ghost;
	}

	/**
	 * Gives NEUTRAL whenever the ghost needs no decision, so it keeps its course between
	 * junctions.
	 */
	@Override
	public MOVE execute(Game game) {

		//si ese fantasma necesita accion
		if (!game.doesGhostRequireAction(ghost))
			return MOVE.NEUTRAL;
		else
			return runAway(game);
	}

	/**
	 * Scores each legal move as distance to pacman minus the ghost penalty, and returns the
	 * highest. With no legal moves it returns NEUTRAL.
	 */
	private MOVE runAway(Game game) {
		MOVE finalMove = MOVE.NEUTRAL;

		int ghostNodeIndex         = game.getGhostCurrentNodeIndex(ghost);
		int pacmanNodeIndex        = game.getPacmanCurrentNodeIndex();
		MOVE pacmanLastMove        = game.getPacmanLastMoveMade();
		MOVE ghostLastMoveMade     = game.getGhostLastMoveMade(ghost);
		MOVE []ghostPossibleMoves  = game.getPossibleMoves(ghostNodeIndex,ghostLastMoveMade);
		
		EnumMap<MOVE, Double> totalPoints = new EnumMap<MOVE, Double>(MOVE.class);
		int ghostNeighbour, numOfGhostInTheSamePath;
		for (MOVE move : ghostPossibleMoves) {
			ghostNeighbour = game.getNeighbour(ghostNodeIndex, move);
			
			double points = 0.0;

			//A cuántos fantasmas me encuentro en el camino -> si estoy solo, mejor
			numOfGhostInTheSamePath = numOfGhostInPath(game, ghostNeighbour, move, ghost, pacmanNodeIndex);
			points -= numOfGhostInTheSamePath*__penaltyGhostsInPath;
				
			//Distancia al pacman -> mayor es bueno
			points += game.getShortestPathDistance(pacmanNodeIndex, ghostNeighbour, pacmanLastMove);

			totalPoints.put(move, points);
		}

		// Starts below every finite score, so the first scored move always replaces NEUTRAL.
		double maxPoints = -Double.MAX_VALUE;
		// EnumMap iterates in MOVE declaration order and the comparison is strict, so on a tie the
		// earlier move wins.
		for (MOVE movePoints : totalPoints.keySet())
			if(maxPoints < totalPoints.get(movePoints)){
				maxPoints = totalPoints.get(movePoints);
				finalMove  = movePoints;		
			}

		return finalMove;
	}
	
	/**
	 * Determina cuántos fantasmas hay en el camino especificado
	 */
	private int numOfGhostInPath(Game game, int myGhostIndex, MOVE myGhostMove, GHOST myGhost, int pacManNodeIndex) {
		// Counts the nodes on the way to pacman that hold a nearby ghost, starting at the given
		// node.
		int ghostsInPath = 0;

		//Hashmap con los ghost por su indice
		//El indice de cada fantasma que esté cerca (distancia <= VISION) del nodo de partida
		HashMap<Integer, GHOST> ghostsIndex = new HashMap<Integer, GHOST>();
		int actualGhostIndex;
		GHOST ghostType;
		for (GHOST ghostType_Iterator : GHOST.values()){
			ghostType = ghostType_Iterator;
			actualGhostIndex = game.getGhostCurrentNodeIndex(ghostType);

			//Si el ghost está en la guarida no es una amenaza
			if ((game.getGhostLairTime(ghostType))>0) continue;

			//Si el ghost está cerca
			if((game.getShortestPathDistance(myGhostIndex,actualGhostIndex,myGhostMove)) <= _visionGhostNear)
				ghostsIndex.put(actualGhostIndex, ghostType);
		}
		
		//Recorro el camino hacia pacman nodo a nodo
		MOVE lastMove = myGhostMove;
		int lastNodeIndex =  myGhostIndex;
		// Stops early when no ghost is near, so the common case costs no path lookups.
		for(int i = 0; i<_nodesToVisitInPath && ghostsIndex.size() > 0; i++){
			//Si el nodo en el que estoy contiene un fantasma lo aumento
			if(ghostsIndex.containsKey(lastNodeIndex)) ghostsInPath++;

			lastMove = game.getNextMoveTowardsTarget(lastNodeIndex,pacManNodeIndex,lastMove,DM.PATH);
			lastNodeIndex = game.getNeighbour(lastNodeIndex,lastMove);
		}

		return ghostsInPath;
   }
}
