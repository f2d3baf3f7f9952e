/*
 * Chooses a move for each ghost on every call and returns it as a map from ghost to move. getMove
 * first finds the power pill nearest Ms Pac-Man and her distance to it, then branches for each
 * ghost that needs a decision. Edible ghosts flee through escapeAndSpread, which writes into the
 * same shared map. While power pills remain, BLINKY and INKY work around that nearest pill and the
 * others chase or back off; with none left, every ghost chases, and at junctions INKY, PINKY and
 * SUE sometimes turn sideways. Ghosts needing no action get null.
 */
package es.ucm.fdi.ici.c2021.practica1.grupo05;

import java.util.EnumMap;
import java.util.Random;

import pacman.controllers.GhostController;
import pacman.game.Constants.DM;
import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

public final class Ghosts extends GhostController
{
	/**
	 * Reused across calls and cleared at the start of each getMove, so the same instance is
	 * returned every time.
	 */
	private EnumMap<GHOST,MOVE> moves=new EnumMap<GHOST,MOVE>(GHOST.class);
	private MOVE[] allMoves=MOVE.values();
	private Random rnd=new Random();

	/**
	 * Chance of a sideways turn at a junction. For SUE a second draw below 0.2 runs only after the
	 * first fails, so left happens with 0.9 × 0.2 = 0.18.
	 */
	private double differ = 0.1;
	/**
	 * An edible ghost farther than this from Ms Pac-Man spreads out instead of just fleeing from
	 * her.
	 */
	private int close = 25;
	/**
	 * Radius used both for Ms Pac-Man near a power pill and for nearby pills or ghosts in
	 * escapeAndSpread.
	 */
	private int tooClose = 10;
	private int mediumDistance = 30;

	@Override
	public EnumMap<GHOST, MOVE> getMove(Game game, long timeDue) {
		double GhostDistance;
		double MsPacManDistance;
		double distance2MsPacMan;


		moves.clear();

		int nodePacMan=game.getPacmanCurrentNodeIndex();
		int[] powerPillsNodes=game.getActivePowerPillsIndices();

		// This default of 31 is only kept when no power pill is active, and then the branch that
		// reads it is skipped.
		MsPacManDistance = mediumDistance +1;
		int nearestPill = 0;

		if (game.getNumberOfActivePowerPills() > 0) {
			nearestPill = game.getClosestNodeIndexFromNodeIndex(nodePacMan, powerPillsNodes, DM.EUCLID);
			MsPacManDistance = game.getDistance(nodePacMan, nearestPill, game.getPacmanLastMoveMade(),
					DM.EUCLID);
		}


		for (GHOST ghostType : GHOST.values()) {
			if (game.doesGhostRequireAction(ghostType)) {
				//Nodo actual del fantasma
				int nodeGhost=game.getGhostCurrentNodeIndex(ghostType);
				//Distancia del fantasma a MsPacMan
				distance2MsPacMan = game.getDistance(nodeGhost,nodePacMan,game.getGhostLastMoveMade(ghostType),DM.EUCLID);
				// Edibility is checked first, so an edible ghost never reaches the chasing rules
				// below.
				if(game.isGhostEdible(ghostType)){
					escapeAndSpread(game, ghostType, nodeGhost,nodePacMan,distance2MsPacMan);
				}
				else if(game.getNumberOfActivePowerPills() > 0){
					if(!ghostType.equals(GHOST.BLINKY) && !ghostType.equals(GHOST.INKY)){
						// Ms Pac-Man within 10 of a power pill makes PINKY and SUE back away from
						// her instead of chasing.
						if(MsPacManDistance < tooClose) {
							moves.put(ghostType, game.getApproximateNextMoveAwayFromTarget(nodeGhost, nodePacMan, game.getGhostLastMoveMade(ghostType), DM.EUCLID));
						}else
							moves.put(ghostType, game.getApproximateNextMoveTowardsTarget(nodeGhost, nodePacMan, game.getGhostLastMoveMade(ghostType), DM.EUCLID));
					}
					else{
						GhostDistance = game.getDistance(nodeGhost, nearestPill, game.getGhostLastMoveMade(ghostType), DM.EUCLID);
						// A ghost sitting on the pill, or within 10 of Ms Pac-Man, chases her.
						// Otherwise it heads to the pill only if it is nearer than she is, e.g. 12
						// against 20, and else no move is put.
						if(GhostDistance == 0 || distance2MsPacMan <= tooClose){
							moves.put(ghostType, game.getApproximateNextMoveTowardsTarget(nodeGhost, nodePacMan, game.getGhostLastMoveMade(ghostType), DM.EUCLID));
						}else{
							if(GhostDistance < MsPacManDistance){
								moves.put(ghostType, game.getApproximateNextMoveTowardsTarget(nodeGhost, nearestPill, game.getGhostLastMoveMade(ghostType), DM.EUCLID));
							}
						}
					}
				}
				else{
					if(isJunction(game, nodeGhost)){
						switch (ghostType) {
							case BLINKY:
								moves.put(ghostType, game.getApproximateNextMoveTowardsTarget(nodeGhost, nodePacMan, game.getGhostLastMoveMade(ghostType), DM.EUCLID));
								break;
							case INKY:
								if(rnd.nextDouble() < differ){
									moves.put(ghostType, turnLeft(game, ghostType));
								}else moves.put(ghostType, game.getApproximateNextMoveTowardsTarget(nodeGhost, nodePacMan, game.getGhostLastMoveMade(ghostType), DM.EUCLID));
								break;
							case PINKY:
								if(rnd.nextDouble() < differ){
									moves.put(ghostType, turnRight(game, ghostType));
								}else moves.put(ghostType, game.getApproximateNextMoveTowardsTarget(nodeGhost, nodePacMan, game.getGhostLastMoveMade(ghostType), DM.EUCLID));
								break;
							case SUE:
								if(rnd.nextDouble() < differ){
									moves.put(ghostType, turnRight(game, ghostType));
								}else if(rnd.nextDouble() < differ * 2){
									moves.put(ghostType, turnLeft(game, ghostType));
								}else moves.put(ghostType, game.getApproximateNextMoveTowardsTarget(nodeGhost, nodePacMan, game.getGhostLastMoveMade(ghostType), DM.EUCLID));
								break;
						}
					}else{
						moves.put(ghostType, game.getApproximateNextMoveTowardsTarget(nodeGhost, nodePacMan, game.getGhostLastMoveMade(ghostType), DM.EUCLID));
					}
				}
			}else moves.put(ghostType,null);

		}



		return moves;
	}

	/**
	 * A target starts as Ms Pac-Man. Only when she is beyond 25 does it become the nearest power
	 * pill or other ghost within 10. Both searches share minDistance, so a ghost replaces a pill
	 * only if it is strictly closer. If nothing qualifies, the ghost flees her.
	 */
	private void escapeAndSpread(Game game, GHOST ghostType, int nodeGhost, int nodePacMan, double distance2MsPacMan){
		double dist;
		int tooCloseEntity = nodePacMan;
		double minDistance = 200000000;

		if(distance2MsPacMan > close) {
			if(game.getNumberOfActivePowerPills() > 0) {
				int[] pPilAct = game.getActivePowerPillsIndices();
				//Compruebo si alguna de las power pills está cerca de el fantasma
				for (int nodoPPill : pPilAct) {
					double distance2PPill = game.getDistance(nodeGhost, nodoPPill, DM.EUCLID);
					if (distance2PPill < minDistance && distance2PPill <= tooClose) {
						minDistance = distance2PPill;
						tooCloseEntity = nodoPPill;
					}
				}
			}
			//Compruebo si hay algún otro fantasma cerca
			for (GHOST otherGhost : GHOST.values()) {
				//Si el fantasma de la iteración no es otro que yo mismo
				if (ghostType != otherGhost) {
					//Nodo actual del otro fantasma
					int nodeOtherGhost = game.getGhostCurrentNodeIndex(otherGhost);
					//Distancia entre el fantasma y el otro fantasma
					dist = game.getDistance(nodeGhost, nodeOtherGhost, DM.EUCLID);
					//Compruebo si el fantasma está demasiado cerca
					if (dist < minDistance && dist <= tooClose) {
						minDistance = dist;
						tooCloseEntity = nodeOtherGhost;
					}
				}
			}
		}
		//Si la distancia mínima se ha actualizado es porque alguna entidad está cerca
		moves.put(ghostType, game.getApproximateNextMoveAwayFromTarget(nodeGhost, tooCloseEntity, game.getGhostLastMoveMade(ghostType), DM.MANHATTAN));
	}

	/**
	 * Rotates the last move clockwise. A last move of NEUTRAL matches no case and yields null.
	 */
	private MOVE turnRight(Game game, GHOST ghostType){
		switch(game.getGhostLastMoveMade(ghostType)){
			case UP:
				return MOVE.RIGHT;
			case RIGHT:
				return MOVE.DOWN;
			case LEFT:
				return MOVE.UP;
			case DOWN:
				return MOVE.LEFT;
		}
		return null;
	}

	/**
	 * Rotates the last move counter-clockwise, with the same null result for NEUTRAL.
	 */
	private MOVE turnLeft(Game game, GHOST ghostType){
		switch(game.getGhostLastMoveMade(ghostType)){
			case UP:
				return MOVE.LEFT;
			case RIGHT:
				return MOVE.UP;
			case LEFT:
				return MOVE.DOWN;
			case DOWN:
				return MOVE.RIGHT;
		}
		return null;
	}

	/**
	 * Linear scan of every junction index on each call.
	 */
	private Boolean isJunction(Game game, int node){
		for(int junction : game.getJunctionIndices()){
			if(node == junction)
				return true;
		}
		return false;
	}
}
