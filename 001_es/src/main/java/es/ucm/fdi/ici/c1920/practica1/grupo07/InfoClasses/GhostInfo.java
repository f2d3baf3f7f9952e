/*
 * Captures ghost state for the current game tick in one pass, run by the constructor. For each
 * ghost outside the lair it caches the ghost-to-Pac-Man path distance, the node of each edible
 * ghost, and a list of threatening ghosts sorted by Pac-Man's distance to them. Results reflect
 * the game as it was at construction, and the getters return the internal collections themselves.
 */
package es.ucm.fdi.ici.c1920.practica1.grupo07.InfoClasses;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pacman.game.Constants.GHOST;
import pacman.game.Game;

public class GhostInfo {
	private final Game game;
	private List<GHOST> nearGhosts;
	private int nearestNotEdibleGhostIndex;
	private Map<GHOST, Double> ghostDistances;
	private ArrayList<Integer> edibleGhostIndexes;
	
	private void calculate() {
		for(GHOST ghost: GHOST.values()) {
			if(game.getGhostLairTime(ghost) == 0) {
				// Measured from the ghost toward Pac-Man using the ghost's last move, so it is the
				// distance the ghost itself must cover.
				double menaceDistance = game.getDistance(game.getGhostCurrentNodeIndex(ghost), game.getPacmanCurrentNodeIndex(), game.getGhostLastMoveMade(ghost), GameConstants.DISTANCE_TYPE);
				
				ghostDistances.put(ghost, menaceDistance);

				// A ghost outside the lair has lair time 0, so every non-edible one qualifies; an
				// edible one qualifies only when fewer than 30 edible ticks remain.
				if((!game.isGhostEdible(ghost) && (game.getGhostLairTime(ghost) < GameConstants.MIN_TIME_TO_EAT)) || (game.isGhostEdible(ghost) && (game.getGhostEdibleTime(ghost) < GameConstants.MIN_TIME_TO_EAT)))
					nearGhosts.add(ghost);
			}
			// Added only for edible ghosts outside the lair.
			if(game.getGhostLairTime(ghost) == 0 && game.isGhostEdible(ghost))
				edibleGhostIndexes.add(game.getGhostCurrentNodeIndex(ghost));
		}
		
		// Sorts ascending by the opposite direction, Pac-Man to ghost, so the first element is the
		// closest from Pac-Man's side.
		Collections.sort(nearGhosts, Comparator.comparingDouble(ghost -> game.getDistance(game.getPacmanCurrentNodeIndex(), game.getGhostCurrentNodeIndex(ghost), game.getPacmanLastMoveMade(), GameConstants.DISTANCE_TYPE)));
	}
	
	public GhostInfo(Game game) {
		this.game = game;
		nearGhosts = new ArrayList<>();
		ghostDistances = new HashMap<>();
		edibleGhostIndexes = new ArrayList<>();
		nearestNotEdibleGhostIndex = -1;
		calculate();
	}
	
	public ArrayList<Integer> getEdibleGhostIndexes() { return edibleGhostIndexes; }
	public int getNearestNotEdibleGhostIndex() { return nearestNotEdibleGhostIndex; }
	/**
	 * Ghosts still in the lair were never stored and report Double.MAX_VALUE.
	 */
	public double getGhostDistance(GHOST ghost) { return ghostDistances.getOrDefault(ghost, Double.MAX_VALUE); }
	public List<GHOST> getNearGhosts() { return nearGhosts; }
}
