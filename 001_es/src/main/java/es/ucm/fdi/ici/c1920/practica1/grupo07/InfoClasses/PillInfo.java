/*
 * Finds, among active pills, the one nearest to Pac-Man by path distance and, for each of the four
 * directions, the shortest distance to a pill whose first step is that move. The constructor seeds
 * the sentinels and runs a single scan, so the values describe the tick at construction.
 */
package es.ucm.fdi.ici.c1920.practica1.grupo07.InfoClasses;

import java.util.HashMap;
import java.util.Map;

import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class PillInfo {
	private final Game game;
	private int nearestPillIndex;
	private double nearestPillDistance;
	private Map<MOVE, Double> closestPillDistanceByMove;
	
	private void calculate() {
		for(int pillIndex: game.getActivePillsIndices()) {
			double distance = game.getDistance(game.getPacmanCurrentNodeIndex(), pillIndex, game.getPacmanLastMoveMade(), GameConstants.DISTANCE_TYPE);
			MOVE move = game.getNextMoveTowardsTarget(game.getPacmanCurrentNodeIndex(), pillIndex, game.getPacmanLastMoveMade(), GameConstants.DISTANCE_TYPE);
						
			// Strict comparison keeps the first pill found on ties.
			if(distance < nearestPillDistance) {
				nearestPillIndex = pillIndex;
				nearestPillDistance = distance;
			}

			// Only the four directions are tracked; a pill whose next move is any other MOVE value
			// updates no entry. Example: LEFT pills at distances 5 then 3 leave LEFT at 3.
			if((move == MOVE.UP) && (distance < closestPillDistanceByMove.get(MOVE.UP)))
				closestPillDistanceByMove.put(move, distance);
			if((move == MOVE.DOWN) && (distance < closestPillDistanceByMove.get(MOVE.DOWN)))
				closestPillDistanceByMove.put(move, distance);
			if((move == MOVE.LEFT) && (distance < closestPillDistanceByMove.get(MOVE.LEFT)))
				closestPillDistanceByMove.put(move, distance);
			if((move == MOVE.RIGHT) && (distance < closestPillDistanceByMove.get(MOVE.RIGHT)))
				closestPillDistanceByMove.put(move, distance);
		}
	}
	
	public PillInfo(Game game) {
		this.game = game;
		// Stays NONE (-1) when no active pills remain.
		nearestPillIndex = GameConstants.NONE;
		nearestPillDistance = GameConstants.MORE_INFINITY;
		
		// All four keys must be present before calculate, because it unboxes get() results and a
		// missing key would throw.
		closestPillDistanceByMove = new HashMap<>();
		closestPillDistanceByMove.put(MOVE.UP, GameConstants.MORE_INFINITY);
		closestPillDistanceByMove.put(MOVE.DOWN, GameConstants.MORE_INFINITY);
		closestPillDistanceByMove.put(MOVE.LEFT, GameConstants.MORE_INFINITY);
		closestPillDistanceByMove.put(MOVE.RIGHT, GameConstants.MORE_INFINITY);
		
		calculate();
	}
	
	public int getNearestPillIndex() { return nearestPillIndex; }
	public double getClosestPillDistanceByMove(MOVE move) { return closestPillDistanceByMove.getOrDefault(move, Double.MAX_VALUE); }
}
