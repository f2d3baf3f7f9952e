/*
 * Records, for each first move from Pac-Man, the path distance to the closest active power pill
 * reached by that move, computed once in the constructor.
 */
package es.ucm.fdi.ici.c1920.practica1.grupo07.InfoClasses;

import java.util.HashMap;
import java.util.Map;

import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class PowerPillInfo {
	private final Game game;
	private Map<MOVE, Double> closestPowerPillDistanceByMove;

	private void calculate() {
		for(int powerPillIndex: game.getActivePowerPillsIndices()) {
			MOVE move = game.getNextMoveTowardsTarget(game.getPacmanCurrentNodeIndex(), powerPillIndex, game.getPacmanLastMoveMade(), GameConstants.DISTANCE_TYPE);
			double distance = game.getDistance(game.getPacmanCurrentNodeIndex(), powerPillIndex, game.getPacmanLastMoveMade(), GameConstants.DISTANCE_TYPE);
			
			// The map starts empty, so the first pill for a move always sets it; moves never seen
			// read back as Double.MAX_VALUE.
			if(distance < closestPowerPillDistanceByMove.getOrDefault(move, Double.MAX_VALUE))
				closestPowerPillDistanceByMove.put(move, distance);
		}
	}
	
	public PowerPillInfo(Game game) {
		this.game = game;
		closestPowerPillDistanceByMove = new HashMap<>();
		calculate();
	}
	
	public double getClosestPowerPillDistanceByMove(MOVE move) { return closestPowerPillDistanceByMove.getOrDefault(move, Double.MAX_VALUE); }
}
