/*
 * Samples the game once per parseInput call for the ghost FSM and keeps the results for the
 * getters, which return the values from the last parse; isAtJunction is the only query that asks
 * the game live. The snapshot holds each ghost's edibility, last move, lair time and path distance
 * to Ms. PacMan. It also holds the active power pill nearest her and each ghost's distance to that
 * pill. It ranks the non-edible ghosts by distance in two steps: initializeGhostTreeMap fills a
 * sorted map, then assignPossitionToGhosts walks it in ascending order into four slots.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo01;

import es.ucm.fdi.ici.fsm.Input;

import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import pacman.game.Constants.DM;
import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

/**
 * Redefine the entry API for the Ghost FSM
 */
public class GhostsInput extends Input {

	private boolean BLINKYedible, INKYedible, PINKYedible, SUEedible;
	
	private double minPacmanDistancePPill;
	
	private int nearestPPill;
	
	private double BLINKYdistance,INKYdistance,PINKYdistance,SUEdistance;
	
	private GHOST firstGhostNearPacman, secondGhostNearPacman, thirdGhostNearPacman, fourthGhostNearPacman;

	/**
	 * These hold the map key of the ranked ghost, which is a path distance (possibly with a random
	 * fraction added), not a maze node.
	 */
	private double firstGhostNodeIndex, secondGhostNodeIndex, thirdGhostNodeIndex, fourthGhostNodeIndex;

	/**
	 * Keys are ghost-to-Ms. PacMan path distances, kept in ascending order; the map is rebuilt on
	 * every parse.
	 */
	private TreeMap<Double,GHOST> _ghostsPositions;
	
	private double BLINKYdistToPacMan, INKYdistToPacMan, PINKYdistToPacMan, SUEdistToPacMan;
	
	private boolean msPacManDead;
	
	private int BLINKYLairTime;
	
	private int INKYLairTime;
	
	private int PINKYLairTime;
	
	private int SUELairTime;
	
	private MOVE BLINKYLastMove;
	
	private MOVE INKYLastMove;
	
	private MOVE PINKYLastMove;
	
	private MOVE SUELastMove;
	
	public GhostsInput(Game game) {
		super(game);
	}

	@Override
	public void parseInput() {
		
		int pacmanNode = game.getPacmanCurrentNodeIndex();
		
		BLINKYedible = game.isGhostEdible(GHOST.BLINKY);
		INKYedible = game.isGhostEdible(GHOST.INKY);
		PINKYedible = game.isGhostEdible(GHOST.PINKY);
		SUEedible = game.isGhostEdible(GHOST.SUE);
		
		BLINKYLastMove = game.getGhostLastMoveMade(GHOST.BLINKY);
		INKYLastMove = game.getGhostLastMoveMade(GHOST.INKY);
		PINKYLastMove = game.getGhostLastMoveMade(GHOST.PINKY);
		SUELastMove = game.getGhostLastMoveMade(GHOST.SUE);
		
		// Each ghost's distance is measured with its last move, so the figure depends on the
		// direction the ghost is heading.
		BLINKYdistToPacMan = game.getDistance(game.getGhostCurrentNodeIndex(GHOST.BLINKY), pacmanNode, BLINKYLastMove,DM.PATH);
		INKYdistToPacMan = game.getDistance(game.getGhostCurrentNodeIndex(GHOST.INKY), pacmanNode, INKYLastMove,DM.PATH);
		PINKYdistToPacMan = game.getDistance(game.getGhostCurrentNodeIndex(GHOST.PINKY), pacmanNode, PINKYLastMove,DM.PATH);
		SUEdistToPacMan = game.getDistance(game.getGhostCurrentNodeIndex(GHOST.SUE), pacmanNode, SUELastMove, DM.PATH);
		
		msPacManDead = game.wasPacManEaten();
		
		BLINKYLairTime = game.getGhostLairTime(GHOST.BLINKY);
		INKYLairTime = game.getGhostLairTime(GHOST.INKY);
		PINKYLairTime = game.getGhostLairTime(GHOST.PINKY);
		SUELairTime = game.getGhostLairTime(GHOST.SUE);
		
		//ENCONTRAR LA POWER PILL MAS CERCANA
		minPacmanDistancePPill = Double.MAX_VALUE;
		nearestPPill = -1;
		
		for(int ppill: game.getActivePowerPillsIndices()) {
			double distance = game.getDistance(pacmanNode, ppill, game.getPacmanLastMoveMade(), DM.PATH);
			// A distance of 0 means Ms. PacMan stands on that pill, so it is skipped; if that was
			// the only active pill, nearestPPill stays -1.
			if(distance < minPacmanDistancePPill && distance > 0) {
				minPacmanDistancePPill = distance;
				nearestPPill = ppill;
			}
		}
		
		// With no pill chosen, every ghost gets the largest double, so comparisons treat the pill
		// as out of reach for all ghosts.
		if (nearestPPill != -1) {
			BLINKYdistance = game.getDistance(game.getGhostCurrentNodeIndex(GHOST.BLINKY),nearestPPill,BLINKYLastMove,DM.PATH);
			INKYdistance = game.getDistance(game.getGhostCurrentNodeIndex(GHOST.INKY),nearestPPill,INKYLastMove,DM.PATH);
			PINKYdistance = game.getDistance(game.getGhostCurrentNodeIndex(GHOST.PINKY),nearestPPill,PINKYLastMove,DM.PATH);
			SUEdistance = game.getDistance(game.getGhostCurrentNodeIndex(GHOST.SUE),nearestPPill,SUELastMove,DM.PATH);
		}
		else {
			BLINKYdistance = Double.MAX_VALUE;
			INKYdistance = Double.MAX_VALUE;
			PINKYdistance = Double.MAX_VALUE;
			SUEdistance = Double.MAX_VALUE;
		}
		
		// Ghost map
		initializeGhostTreeMap();
		// Assign position to ghost
		assignPossitionToGhosts(game);
		
	}
	

	/**
	 * Sorts the ghosts in order
	 */
	private void initializeGhostTreeMap () {
		// GhostsPositions map
		_ghostsPositions = new TreeMap<Double,GHOST>();
		_ghostsPositions.clear();
		int posGhost;
		int posPacman = game.getPacmanCurrentNodeIndex();
		double distance;
		GHOST ghostType;
		// Save the ghosts order according to its distance to Ms. PacMan
		for(GHOST ghost:GHOST.values()) {
			ghostType = ghost;
			posGhost = game.getGhostCurrentNodeIndex(ghost);
			MOVE lastMove = game.getGhostLastMoveMade(ghost);
			distance = game.getShortestPathDistance(posGhost, posPacman, lastMove);
			// Ghosts whose distance is not above zero are left out, so they never occupy a ranking
			// slot.
			if(distance >0) {
				// Condition when to values are equals
	        	if(_ghostsPositions.containsKey(distance)) {
	        		Random rand = new Random();
	        		_ghostsPositions.put(distance + rand.nextDouble(), ghostType);
	        	}
	        	else {
	        		_ghostsPositions.put(distance, ghostType);
	        	}
			}
		}
	}
	
	/**
	 * Assign potition to the non edible ghosts near pacman
	 */
	private void assignPossitionToGhosts (Game game) {
		int counterNE= 0;
		int counterE = 3;
		
		GHOST ghost;
		Set<Entry<Double, GHOST>> entries = _ghostsPositions.entrySet();
		Iterator<Entry<Double, GHOST>>it = entries.iterator();
		while (it.hasNext()) {
		    Entry<Double, GHOST> ghostTree = it.next();
		    ghost = ghostTree.getValue();
		    // Edible ghosts are passed over, so the slots hold only non-edible ghosts, nearest
		    // first. Slots not reached in a parse keep their earlier values; with two non-edible
		    // ghosts, the third and fourth slots still hold what an older parse left, or null and
		    // 0 before any.
		    if (!game.isGhostEdible(ghost)) {
		    	if (counterNE == 0) {
		    		firstGhostNearPacman = ghostTree.getValue();
		    		firstGhostNodeIndex = ghostTree.getKey();
		    	}
		    	else if (counterNE == 1) {
		    		secondGhostNearPacman = ghostTree.getValue();
		    		secondGhostNodeIndex = ghostTree.getKey();
		    	}
		    	else if (counterNE == 2) {
		    		thirdGhostNearPacman = ghostTree.getValue();
		    		thirdGhostNodeIndex = ghostTree.getKey();
		    	}
		    	else {
		    		fourthGhostNearPacman = ghostTree.getValue();
		    		fourthGhostNodeIndex = ghostTree.getKey();
		    	}
		    	counterNE++;
		    }
		}
		
	}
	
	/**
	 * Return state of PacMan
	 */
	public boolean isMsPacManDead() {
		return msPacManDead;
	}
	
	/**
	 * Return state of BLINKY's lair time
	 */
	public int getBLINKYLairTime() {
		return BLINKYLairTime;
	}

	/**
	 * Return state of INKY's lair time
	 */
	public int getINKYLairTime() {
		return INKYLairTime;
	}

	/**
	 * Return state of PINKY's lair time
	 */
	public int getPINKYLairTime() {
		return PINKYLairTime;
	}

	/**
	 * Return state of SUE's lair time
	 */
	public int getSUELairTime() {
		return SUELairTime;
	}

	/**
	 * Returns true iff BLINKY is edible
	 */
	public boolean isBLINKYedible() {
		return BLINKYedible;
	}
	
	public boolean isINKYedible() {
		return INKYedible;
	}
	
	public boolean isPINKYedible() {
		return PINKYedible;
	}
	
	public boolean isSUEedible() {
		return SUEedible;
	}

	public double BLINKYdistance() {
		return BLINKYdistance;
	}
	
	public double INKYdistance() {
		return INKYdistance;
	}
	
	public double PINKYdistance() {
		return PINKYdistance;
	}
	
	public double SUEdistance() {
		return SUEdistance;
	}

	public double getMinPacmanDistancePPill() {
		return minPacmanDistancePPill;
	}
	
	/**
	 * Returns -1 when no active power pill lies at a positive distance from Ms. PacMan.
	 */
	public int geNearestPPill() {
		return nearestPPill;
	}

	public GHOST getFirstGhostNearPacman() {
		return firstGhostNearPacman;
	}

	public GHOST getSecondGhostNearPacman() {
		return secondGhostNearPacman;
	}

	public GHOST getThirdGhostNearPacman() {
		return thirdGhostNearPacman;
	}

	public GHOST getFourthGhostNearPacman() {
		return fourthGhostNearPacman;
	}

	public double getBLINKYdistToPacMan() {
		return BLINKYdistToPacMan;
	}

	public double getINKYdistToPacMan() {
		return INKYdistToPacMan;
	}

	public double getPINKYdistToPacMan() {
		return PINKYdistToPacMan;
	}

	public double getSUEdistToPacMan() {
		return SUEdistToPacMan;
	}

	/**
	 * Reads the game directly, so the answer reflects the current tick even if parseInput has not
	 * run.
	 */
	public boolean isAtJunction(GHOST ghost) {
		return game.doesGhostRequireAction(ghost);
	}

	public double getFirstGhostNodeIndex() {
		return firstGhostNodeIndex;
	}

	public double getSecondGhostNodeIndex() {
		return secondGhostNodeIndex;
	}

	public double getThirdGhostNodeIndex() {
		return thirdGhostNodeIndex;
	}

	public double getFourthGhostNodeIndex() {
		return fourthGhostNodeIndex;
	}
	
	
}
