package es.ucm.fdi.ici.c2021.practica2.grupo01.ghosts.actions;

import es.ucm.fdi.ici.fsm.Action;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import pacman.game.Constants;
import pacman.game.Game;

/**
 * Manager ghoast.
 *
 * Cada fantasma se encuentra en una posición distinta, al calcular la distancia a pacman
 * los ordenamos de más cerca a más lejos.
 *
 */
public class MidPointChaseAction implements Action {
	
	/*
	 * Penalty for each ghost found in path.
	 */
	private final int __penaltyGhostsInPath = 100;
	
	/*
	 * Nodes in the path.
	 */
	private final int _nodesToVisitInPath = 35;
	
	/*
	 * Distance within which other ghosts are taken into account.
	 */
	private final int _visionGhostNear = 40;
	
	/**
	 * Ghoast a manager.
	 */
	Constants.GHOST ghost;
	
	/**
	 * Ghoast node position.
	 */
	int ghostNodeIndex;
	
	/**
	 * Ghoast.
	 */
	Constants.GHOST firstGhost;
	
	/**
	 * Ghoast.
	 */
	Constants.GHOST secondGhost;
	
	/**
	 * Ghoast.
	 */
	Constants.GHOST thirdGhost;
	
	/**
	 * Ghoast.
	 */
	Constants.GHOST fourthGhost;
	
	/**
	 * Ghoast node position.
	 */
	int firstGhostNodeIndex;
	
	/**
	 * Ghoast node position.
	 */
	int secondGhostNodeIndex;
	
	/**
	 * Ghoast node position.
	 */
	int thirdGhostNodeIndex;
	
	/**
	 * Ghoast node position.
	 */
	int fourthGhostNodeIndex;
	
	/**
	 * TreeMap. Almacenamos por ordenación
	 */
	private TreeMap<Double, Constants.GHOST> _ghostsPositions;

	/**
	 * Constructor
	 * @param ghost
	 */
	public MidPointChaseAction(Constants.GHOST ghost) {
		this.ghost = ghost;	
	}

	/**
	 * Function where the ghoast action has been implemented.
	 */
	@Override
	public Constants.MOVE execute(Game game) {
		Constants.MOVE move = Constants.MOVE.NEUTRAL;
		
		// Work is done only when the game asks this ghost for a decision. Otherwise NEUTRAL is
		// returned.
		if(game.doesGhostRequireAction(this.ghost)) {
			/**
			 * Inicialización TreeMap
			 */
			this.initializeGhostTreeMap(game);
			
			/**
			 * Asignación de pos. a los fantasmas
			 */
			this.assignPositionToGhosts(game);
			
			/**
			 * Búsqueda política de interceptación
			 */
			move = this.findMidlePath(game);
			
		}
		
		return move;
	}
	
	
	/**
	 * Ordena los fantasmas en nuestro TreeMap según su distancia a pacman
	 * @param game
	 */
	private void initializeGhostTreeMap(Game game) {
		
		this._ghostsPositions = new TreeMap<Double, Constants.GHOST>();
		this._ghostsPositions.clear();
		
		int posPacman = game.getPacmanCurrentNodeIndex();
	
		
		for( Constants.GHOST ghostType : Constants.GHOST.values() ) {
		
			int posGhost = game.getGhostCurrentNodeIndex(ghostType);
			Constants.MOVE lastMove = game.getGhostLastMoveMade(ghostType);
			double distance = game.getShortestPathDistance(posGhost, posPacman, lastMove);
			
			// Ghosts at distance zero or below are left out. The map may therefore hold fewer than
			// four entries.
			if(distance > 0) { 
				if(this._ghostsPositions.containsKey(distance)) {
					/*
					 * Los dos fantasmas se encuentran a la misma distancia
					 */
					Random rand = new Random();
					// TreeMap keys are unique. A tied ghost gets a random fraction in [0, 1) added
					// so it is kept rather than overwriting the first. It still sorts after ghosts
					// whose distance is one greater.
					this._ghostsPositions.put(distance + rand.nextDouble(), ghostType);
				} else {
					this._ghostsPositions.put(distance, ghostType);
				}
			}
		}
	}
	
	
	/**
	 * Dados los fantasmas ordenados les asignamos una posición
	 * @param game
	 */
	private void assignPositionToGhosts(Game game) {
		
		int counter = 0;
		
		for(Iterator<Map.Entry<Double, Constants.GHOST>> it = this._ghostsPositions.entrySet().iterator(); it.hasNext();) {
		    Map.Entry<Double, Constants.GHOST> ghostTree = it.next();
		    
		    
		    // Entries come in ascending distance. Slots beyond the map's size keep the ghosts
		    // assigned on an earlier call, and any entry past the third goes to the fourth slot.
		    if(counter == 0) {
		    	this.firstGhost = ghostTree.getValue();
		    	this.firstGhostNodeIndex = game.getGhostCurrentNodeIndex(this.firstGhost);
		    } else if(counter == 1) {
		    	this.secondGhost = ghostTree.getValue();
		    	this.secondGhostNodeIndex = game.getGhostCurrentNodeIndex(this.secondGhost);
		    } else if(counter == 2) {
		    	this.thirdGhost = ghostTree.getValue();
		    	this.thirdGhostNodeIndex = game.getGhostCurrentNodeIndex(this.thirdGhost);
		    } else {
		    	this.fourthGhost = ghostTree.getValue();
		    	this.fourthGhostNodeIndex = game.getGhostCurrentNodeIndex(this.fourthGhost);
		    }
		    
		    counter++;
		}
	}
	
	
	/**
	 * Elige el movimiento que acerca al fantasma a pacman, penalizando los caminos con otros fantasmas
	 * @param game
	 * @return
	 */
	private Constants.MOVE findMidlePath(Game game) {
		
		int ghostNodeIndex= game.getGhostCurrentNodeIndex(ghost);
		int pacmanNodeIndex = game.getPacmanCurrentNodeIndex();
		
		Constants.MOVE ghostLastMoveMade = game.getGhostLastMoveMade(this.ghost);
		
		Constants.MOVE[] ghostPossibleMoves = game.getPossibleMoves(ghostNodeIndex, ghostLastMoveMade);
	
		/*
		 * Total points for Ghost moves: <M_left, -80>
		 */
		EnumMap<Constants.MOVE, Double> totalPoints = new EnumMap<Constants.MOVE, Double>(Constants.MOVE.class);
		
		for( Constants.MOVE move : ghostPossibleMoves) {
			
			/*
			 * Simulation of new ghost position
			 */
			
			int ghostNeighbour = game.getNeighbour(ghostNodeIndex, move);
					
			/*
			 * We penalize if there are more ghosts in the same path
			 */
			
			double points = 0;

			int numOfGhostInTheSamePath = numOfGhostInPath(game, ghostNeighbour, move, this.ghost, pacmanNodeIndex);
			
			// A distance of 1 adds at most 1.0, so one ghost on the route (-100) always outweighs
			// closeness. Among moves with the same ghost count, the shorter distance wins.
			points = points - (numOfGhostInTheSamePath * this.__penaltyGhostsInPath);

			/*
			 * Reward moves that get closer to pacman
			 */
			int dis = game.getShortestPathDistance(ghostNeighbour, pacmanNodeIndex, move);
			
			// Worked example: a distance of 4 adds 0.25. A distance of 0 gives positive infinity.
			points = points + (1.0/dis);
			
			totalPoints.put(move, points);
			
		}
			
		// RIGHT is returned only when there are no possible moves.
		Constants.MOVE finalMove = Constants.MOVE.RIGHT;
		
		double maxPoints = - Double.MAX_VALUE;
				
		/*
		 * Get the move with the most points
		 */
				
		for( Constants.MOVE movePoints: totalPoints.keySet() ) {
			// Strict comparison keeps the earlier move in MOVE declaration order when scores tie.
			if(maxPoints< totalPoints.get(movePoints)) {
				maxPoints = totalPoints.get(movePoints);
				finalMove = movePoints;
			}
		}
				
		return finalMove;
		
	}
	
	/**
	 * Función responsable de contar cuántos fantasmas se encuentran en el mismo path.
	 * @param game
	 * @param myGhostIndex
	 * @param myGhostMove
	 * @param myGhost
	 * @param pacManNodeIndex
	 * @return
	 */
	private int numOfGhostInPath(Game game, int myGhostIndex, Constants.MOVE myGhostMove, Constants.GHOST myGhost, int pacManNodeIndex) {
		
		int ghostsInPath = 0;
		
		/*
		 * Ghost indices
		 */
		HashMap<Integer, Constants.GHOST> ghostsIndex = new HashMap<>();
		
		for( Constants.GHOST ghostType: Constants.GHOST.values()) {
			
			int actualGhostIndex = game.getGhostCurrentNodeIndex(ghostType);
			
			/*
			 * Only ghosts out of the LAIR
			 */
			if( game.getGhostLairTime(ghostType) <=0 ) {
				/*
				 * Distance to ghost
				 */
				int distance = game.getShortestPathDistance(myGhostIndex, actualGhostIndex, myGhostMove);
				if( distance <= this._visionGhostNear) {
					// Keyed by node, so ghosts sharing a node are counted once.
					ghostsIndex.put(actualGhostIndex, ghostType);
				}
			}
		}
		
		/*
		 * We make a direction towards the pacman
		 * and we explore 35 nodes on this path
		 */
		
		Constants.MOVE lastMove = myGhostMove;
		
		int lastNodeIndex = myGhostIndex;
		
		// Skipped when no ghost is within 40. Each step follows the library's path move towards
		// Ms. Pac-Man, and the start node is checked first.
		for(int i = 0 ; i < this._nodesToVisitInPath && ghostsIndex.size() > 0 ; i++) {
				
			if( ghostsIndex.containsKey(lastNodeIndex)) {
				ghostsInPath++;
			}
			
			lastMove = game.getNextMoveTowardsTarget(lastNodeIndex, pacManNodeIndex, lastMove, Constants.DM.PATH);
			lastNodeIndex = game.getNeighbour(lastNodeIndex, lastMove);
		}
			
		return ghostsInPath;
	}

	
}
