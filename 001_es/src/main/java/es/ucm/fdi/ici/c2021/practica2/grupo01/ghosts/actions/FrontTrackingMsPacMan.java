package es.ucm.fdi.ici.c2021.practica2.grupo01.ghosts.actions;

import es.ucm.fdi.ici.fsm.Action;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Random;

import pacman.game.Constants.DM;
import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class FrontTrackingMsPacMan implements Action {
	
	private GHOST ghost;
	
	/*
	 * Length for simulating the path.
	 */
	private final double _pathToPacman = 100.0;
	
	/*
	 * Distance limit to consider Ms. Pac-Man near a Power Pill.
	 */
	private final int _limitPacmanNearPP = 52;
	
	/*
	 * Points taken, divided by the distance to Ms. Pac-Man, when she is nearer the Power Pill.
	 */
	private final int _penaltyPacmanNearPP = 100;
	
	/*
	 * Reward is given if Ghost is chasing a Power Pill.
	 */
	private final int _rewardGhostNearPP = 100;
	
	/*
	 * Nodes simulated to predict Ms. Pac-Man's position.
	 */
	private final int _nodesToVisitPacman = 18;
	
	/*
	 * Nodes in path to visit.
	 */
	private final int _nodesToVisitInPath = 35;
	
	/*
	 * Distance within which other ghosts are taken into account.
	 */
	private final int _visionGhostNear = 40;
	
	/*
	 * Penalty ghosts found in the path.
	 */
	private final int __penaltyGhostsInPath = 100;
	
	/*
	 * Distance under which the ghost chases Ms. Pac-Man directly.
	 */
	private final int _MsPacManNear = 18;
	

	public FrontTrackingMsPacMan(GHOST ghost) {
		this.ghost = ghost;
	}

	/**
	 * Within 18 path nodes it heads straight at Ms. Pac-Man. Otherwise it scores each legal move
	 * and takes the best.
	 */
	@Override
	public MOVE execute(Game game) {
		
		int ghostNodeIndex = game.getGhostCurrentNodeIndex(ghost);
		int pacManNodeIndex = game.getPacmanCurrentNodeIndex();
		
		MOVE lastMoveMade = game.getGhostLastMoveMade(ghost);
		
		/*
		 * Shortest path distance from the ghost to Ms. Pac-Man.
		 */
		double distancePathPacman = game.getShortestPathDistance(ghostNodeIndex, pacManNodeIndex, lastMoveMade);
		
		if(distancePathPacman < this._MsPacManNear) {
			/*
			 * MsPacman is near to the ghost: go straight towards her.
			 */
			MOVE directionToFollow = getNextMoveTowardsTarget(game, ghostNodeIndex, pacManNodeIndex, lastMoveMade);
			
			return directionToFollow;
		} else {
			/*
			 * MsPacman is far, keep track.
			 * Objective: cut ghost to intercept MsPacman path.
			 */
			MOVE directionToFollow = firstGhostNearPacMan(game, this.ghost);
			return directionToFollow;
		}
	}
	
	/**
	 * Picks the move towards the neighbour with the shortest path distance to the target.
	 * @param game
	 * @param from
	 * @param to
	 * @param lastMove
	 * @return
	 */
	private MOVE getNextMoveTowardsTarget(Game game, int from, int to, MOVE lastMove) {
		
		int neighbour = 0;
		double minDistance = Double.MAX_VALUE;
		MOVE finalMove = MOVE.NEUTRAL;
		
		// Neighbours come from the last move, so the reverse direction is never a candidate.
		for(int neighbourNode : game.getNeighbouringNodes(from, lastMove)) {
			
			neighbour = neighbourNode;
			
			MOVE moveUltimate = game.getMoveToMakeToReachDirectNeighbour(from, neighbour);
			double distance =  game.getDistance(neighbour, to, moveUltimate, DM.PATH);
			
			// Strict less-than keeps the first neighbour on ties. NEUTRAL is returned when there
			// are no neighbours.
			if( distance < minDistance) {
				minDistance = distance;
				finalMove = moveUltimate;
			}
		}
		return finalMove;
	}
	
	
	
	/**
	 * Scores every possible move of the ghost and returns the one with most points.
	 * @param game
	 * @param ghostType
	 * @return
	 */
	private MOVE firstGhostNearPacMan(Game game, GHOST ghostType) {
		
		int ghostNodeIndex = game.getGhostCurrentNodeIndex(ghostType);
		int pacManNodeIndex = game.getPacmanCurrentNodeIndex();
		
		MOVE lastMoveMade = game.getGhostLastMoveMade(this.ghost);
		
		// The scored moves come from the current position and last move, so reversing is never
		// scored.
		MOVE[] possibleGhostMoves = game.getPossibleMoves(ghostNodeIndex, lastMoveMade);
	
		/*
		 * Total points for Ghost moves: <M_left, -80>
		 */
		EnumMap<MOVE, Double> totalPoints = new EnumMap<MOVE, Double>(MOVE.class);
		
		/*
		 * Predicted position of Ms. Pac-Man.
		 */
		int nodeInFrontOfPacman = pathToPacman(game, pacManNodeIndex, game.getPacmanLastMoveMade());
		
		int numOfGhostInTheSamePath = 0;
		
		double points = 0;
		
		
		for( MOVE move: possibleGhostMoves ) { 	
			/*
			 * Simulation of new ghost position
			 */
			int ghostNeighbour = game.getNeighbour(ghostNodeIndex, move);
				
			/*
			* RULE OTHER GHOSTS IN THE PATH.
			* Encourage this movement over another if (num Ghost in the same path < min Ghost in the same path of other direction).
			*/
							
			numOfGhostInTheSamePath = this.numOfGhostInPath(game, ghostNeighbour, move, this.ghost, pacManNodeIndex);
			
			points= 0;
			
			// Each nearby ghost on the route costs 100. One such ghost outweighs the tracking term
			// below whenever the distance is 1 or more.
			if( numOfGhostInTheSamePath > 0 ) {
				/*
				 * Penalty
				 */
				points = points - (numOfGhostInTheSamePath * this.__penaltyGhostsInPath);
			}	
					
			/*
			 * RULE PACMAN NEAR TO POWER PILL.
			 */
			
			points = points + this.pacManNearToPP(game, pacManNodeIndex, ghostType, move);
			
			/*
			 * Implicit tracking MsPacman position
			 */
			
			int distanceToPacman = game.getShortestPathDistance(ghostNeighbour, nodeInFrontOfPacman, move);
		
			// Worked example: a predicted distance of 20 adds 5 and 100 adds 1. A distance of 0
			// gives positive infinity in double arithmetic.
			points = points + (100.0 / (distanceToPacman));
			
			/*
			 * Run away if edible.
			 */
		
			points = points + runAway(game, ghostNeighbour, ghostType, move, pacManNodeIndex);
		
			
			totalPoints.put(move, points);
			
		}
		
		MOVE finalMove = MOVE.NEUTRAL;
		
		// -MAX_VALUE is the lowest finite double; Double.MIN_VALUE is positive and would not work
		// here. The strict comparison keeps the earlier move in MOVE order on ties.
		double maxPoints = - Double.MAX_VALUE;
				
		/*
		 * Get the move with the most points
		 */
				
		for( MOVE movePoints: totalPoints.keySet() ) {
			if(maxPoints< totalPoints.get(movePoints)) {
				maxPoints = totalPoints.get(movePoints);
				finalMove = movePoints;
			}
		}
				
		// NEUTRAL is returned only when there are no possible moves.
		return finalMove;
		
	}
	
	

	/**
	 * Rule. Count the number of ghosts out of the lair found while walking
	 * from the given position towards Ms. Pac-Man.
	 */
	private int numOfGhostInPath(Game game, int myGhostIndex, MOVE myGhostMove, GHOST myGhost, int pacManNodeIndex) {
		
		int ghostsInPath = 0;
		
		/*
		 * Ghost indices
		 */
		HashMap<Integer, GHOST> ghostsIndex = new HashMap<>();
		
		for( GHOST ghostType: GHOST.values()) {
			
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
					// Keyed by node, so two ghosts on the same node count as one.
					ghostsIndex.put(actualGhostIndex, ghostType);
				}
			}
		}
		
		/*
		 * We make a direction towards the pacman
		 * and we explore 35 nodes on this path
		 */
		
		MOVE lastMove = myGhostMove;
		
		int lastNodeIndex = myGhostIndex;
		
		
		// Stops at once when no ghost is within 40. The first pass checks the start node itself.
		for(int i = 0 ; i < this._nodesToVisitInPath && ghostsIndex.size() > 0 ; i++) {
				
			if( ghostsIndex.containsKey(lastNodeIndex)) {
				ghostsInPath++;
			}
			
			// Uses the local neighbour search, which never reverses, to step towards Ms. Pac-Man's
			// current node.
			lastMove = this.getNextMoveTowardsTarget(game, lastNodeIndex, pacManNodeIndex, lastMove);
			lastNodeIndex = game.getNeighbour(lastNodeIndex, lastMove);
			

		}
			
		return ghostsInPath;		
	}
	
	
	
	
	/**
	 * Rule. If Ms. Pac-Man is near an active Power Pill, scores the race to it; otherwise 0.
	 * @param game
	 * @param pacManNodeIndex
	 * @param ghostType
	 * @param ghostMove
	 * @return
	 */
	private int pacManNearToPP(Game game, int pacManNodeIndex, GHOST ghostType, MOVE ghostMove) {
		
		int distance = 0;

		int []activePowerPills = game.getActivePowerPillsIndices();
		
		// Returns on the first active pill within 52, in array order, not necessarily the nearest
		// one.
		for( int powerPill: activePowerPills) {
			
			distance = game.getShortestPathDistance(powerPill, pacManNodeIndex, game.getPacmanLastMoveMade());
			if( distance <= this._limitPacmanNearPP) {
				return raceToPP(game, ghostType, ghostMove, powerPill);
			} 
			
		}
		
		return 0;
	}
	
	/**
	 * Rule. Race PPill behaviour: penalty if Ms. Pac-Man gets to the Power Pill first.
	 * @param game
	 * @param ghostType
	 * @param ghostMove
	 * @param posPP
	 * @return
	 */
	private int raceToPP(Game game, GHOST ghostType, MOVE ghostMove, int posPP) {

		int posPacman = game.getPacmanCurrentNodeIndex();
		int posGhost = game.getGhostCurrentNodeIndex(ghostType);
		
		/*
		 * Distance from the ghost to the PPill
		 */
		int distanceGhostPP = game.getShortestPathDistance(posGhost, posPP, ghostMove);
		
		/*
		 * Minimum distance from Ms. Pac-Man to the PPill
		 */
		double minimunDistancePacmanPP = Double.MAX_VALUE;
		
		double distance = 0.0;
		
		// Only Ms. Pac-Man's moves that avoid reversing are measured.
		MOVE[] possibleMoves = game.getPossibleMoves(game.getPacmanCurrentNodeIndex(), game.getPacmanLastMoveMade());
		

		/*
		 * Calculate distances.
		 */
		for( MOVE move : possibleMoves) {
		
			int neighbour = game.getNeighbour(game.getPacmanCurrentNodeIndex(), move);
			
			distance = game.getDistance(neighbour, posPP, move, DM.PATH);
			
			// Distances over 52 are ignored. If none qualify, the minimum stays MAX_VALUE and the
			// ghost wins the race.
			if( distance <= this._limitPacmanNearPP ) {
				if (minimunDistancePacmanPP > distance) {
					minimunDistancePacmanPP = distance;
				}
			}
			
		}
		
		// Integer division: a ghost-to-Ms. Pac-Man distance of 30 gives -3, and anything over 100
		// gives 0.
		if( minimunDistancePacmanPP < distanceGhostPP) {
			return - (this._penaltyPacmanNearPP / game.getShortestPathDistance(posGhost, posPacman, ghostMove));
		} else {
			return this._rewardGhostNearPP;
		}
		
	}
	
	
	
	/**
	 * Predicts where Ms. Pac-Man will be by simulating random moves for a limited number of nodes.
	 * @return
	 */
	private int pathToPacman(Game game, int pacmanNodeIndex, MOVE pacmanMove) {
		
		/*
		 * Start from the node where pacman is.
		 */
		int lastNodeIndex = pacmanNodeIndex;
		MOVE lastMove = pacmanMove;
		
		for( int i = 0 ; i < this._nodesToVisitPacman ; i++) {
			
			// Each step picks uniformly among the moves that avoid reversing, for 18 steps.
			Random rnd = new Random();
			
			MOVE []moves = game.getPossibleMoves(lastNodeIndex, lastMove);
			
		    lastMove = moves[rnd.nextInt(moves.length)];
		    lastNodeIndex = game.getNeighbour(lastNodeIndex, lastMove);
		}
		
		/*
		 * Pacman Node index after a given path.
		 */
		return lastNodeIndex;
	}
	
	
	/**
	 * Ghost edibility is read for ghostType, and the distance is measured from the simulated
	 * neighbour node.
	 */
	private int runAway(Game game, int ghostIndex, GHOST ghostType, MOVE ghostMove, int pacmanIndex) {
		
		if( game.isGhostEdible(ghostType)){
			
			return game.getShortestPathDistance(ghostIndex, pacmanIndex, ghostMove);
			
		}
		
		return 0;
		
	}
    
}
