package es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts;

import es.ucm.fdi.ici.c2021.practica2.grupo04.utils.GhostsInfo;
import es.ucm.fdi.ici.fsm.Input;

import pacman.game.Constants.DM;
import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

/**
 * Reads the game state on each parseInput call and keeps per-ghost values for the state machine.
 * Shared targets go into info.
 */
public class GhostsInput extends Input {
	
	//necessary for communication / information request
	GhostsInfo info;
	
	//is ghost edible
	private boolean BLINKYedible,INKYedible,PINKYedible,SUEedible;
	//pacman's distance to the nearest power pill
	private double minPacmanDistancePPill;
	//minimum distance to the other 3 ghosts (only non-edible ones are counted)
	private double minBlinkyDistanceOther, minInkyDistanceOther,minPinkyDistanceOther,minSueDistanceOther;
	//nearest ghost to each one
	private GHOST nearestGhostToBlinky, nearestGhostToInky, nearestGhostToPinky, nearestGhostToSue;
	//nearest edible ghost to pacman
	private GHOST nearestEdibleToPacman;
	//distances to the power pill
	private double blinkyDistancePPill, inkyDistancePPill, pinkyDistancePPill, sueDistancePPill;
	
	//nearest PPill to pacman
	private int pacmanNearestPPill;
	
	//sets pacman's min distance to a ppill and pacman's nearest ppill
	private void minDistanceToPPil()
	{
		// Distances are Euclidean. With no active power pills, the minimum stays Double.MAX_VALUE
		// and pacmanNearestPPill keeps its earlier value. On a tie, the first pill in the list is
		// kept.
		int pacmanNode=game.getPacmanCurrentNodeIndex();
		double distance;
		minPacmanDistancePPill=Double.MAX_VALUE;
		
		for(int ppill:game.getActivePowerPillsIndices())
		{
			distance=game.getDistance(pacmanNode, ppill, DM.EUCLID);
			
			if(distance<minPacmanDistancePPill)
			{
				minPacmanDistancePPill=distance;
				
				pacmanNearestPPill=ppill;
			}
		}
	}
	
	//gets the distance from a ghost to pacman's nearest ppill, will return -1 if it is not closer than pacman
	private double ghostDistanceToPPil(GHOST ghost)
	{	
		// Depends on pacmanNearestPPill and minPacmanDistancePPill, so minDistanceToPPil must run
		// first. A distance equal to Pacman's also gives -1.
		double distToPPill=game.getDistance(game.getGhostCurrentNodeIndex(ghost), pacmanNearestPPill, DM.EUCLID);
		
		if(distToPPill<minPacmanDistancePPill && minPacmanDistancePPill!=Double.MAX_VALUE)
			return distToPPill;
		
		return -1;
	}
	
	//stores the nearest ghost found for the given ghost
	private void setNearestGhostType(GHOST ghost,GHOST nearestGhostType)
	{
		switch(ghost)
		{
			case BLINKY:
				nearestGhostToBlinky=nearestGhostType;
				break;
			case INKY: 
				nearestGhostToInky=nearestGhostType;
				break;
			case PINKY: 
				nearestGhostToPinky=nearestGhostType;
				break;
			case SUE: 
				nearestGhostToSue=nearestGhostType;
				break;
			default: break;
		}
	}
	
	//min distance from a ghost to any other non-edible ghost, also records which one it is
	private double minDistanceToOther(GHOST ghost)
	{
		// Only non-edible ghosts count, and on a tie the first in GHOST.values() order is kept. If
		// every other ghost is edible, this returns Double.MAX_VALUE and leaves the stored nearest
		// ghost unchanged.
		int node=game.getGhostCurrentNodeIndex(ghost);
		double minDistance=Double.MAX_VALUE;
		
		double distance;
		for(GHOST ghostType:GHOST.values())
		{
			if(ghostType!=ghost && !game.isGhostEdible(ghostType))
			{
				distance=game.getDistance(node, game.getGhostCurrentNodeIndex(ghostType), DM.EUCLID);
				
				if(distance<minDistance)
				{
					minDistance=distance;
					setNearestGhostType(ghost,ghostType);
				}
			}
			
		}
		
		return minDistance;
	}
	
	//follows the given direction from pos until the next junction and returns that node
	private int getAmbushPosition(Game game, MOVE dir, int pos) {

		// If pos is already a junction, the loop never runs and pos is returned as given.
		int newPos = game.getNeighbour(pos, dir);
		while (!game.isJunction(pos)) {
			// A neighbour of -1 means dir is blocked at pos, so the corridor turns here.
			if (newPos == -1) {

				// Keep the same direction if possible, otherwise take the neighbour
				// that doesn't go back

				int[] nextNodes = game.getNeighbouringNodes(pos);
				MOVE newDir1 = game.getApproximateNextMoveTowardsTarget(pos, nextNodes[0], dir, DM.EUCLID);
				MOVE newDir2 = game.getApproximateNextMoveTowardsTarget(pos, nextNodes[1], dir, DM.EUCLID);
				if (newDir1 != dir.opposite())
					dir = newDir1;
				else
					dir = newDir2;

				newPos = game.getNeighbour(pos, dir);
			}
			pos = newPos;
			newPos = game.getNeighbour(pos, dir);
		}

		return pos;
	}
	
	private GHOST getNearestEdible(Game game)
	{
		// Returns null when no ghost is edible. On a tie, the first in GHOST.values() order is
		// kept.
		double distance,minDistance=Double.MAX_VALUE;
		GHOST nearestGhost=null;
		
		for(GHOST ghostType:GHOST.values())
		{			
			if(game.isGhostEdible(ghostType))
			{
				distance=game.getDistance(game.getPacmanCurrentNodeIndex(),game.getGhostCurrentNodeIndex(ghostType), DM.EUCLID);
				
				if(distance<minDistance)
				{
					nearestGhost=ghostType;
					minDistance=distance;
				}
			}			
		}
		
		return nearestGhost;
	}

	public GhostsInput(Game game, GhostsInfo info) {
		super(game);
		
		this.info=info;
		// This runs before any parseInput call, so the nearest-ghost and nearest-edible fields are
		// still null and pacmanNearestPPill is 0. The ambush node is computed only here, from
		// Pacman's node and last move at construction time.
		info.setNearestGhostToBlinky(nearestGhostToBlinky);
		info.setNearestGhostToInky(nearestGhostToInky);
		info.setNearestGhostToPinky(nearestGhostToPinky);
		info.setNearestGhostToSue(nearestGhostToSue);
		info.setNearestEdible(nearestEdibleToPacman);
		info.setNearestPPillNode(pacmanNearestPPill);
		info.setAmbushPosition(getAmbushPosition(game,game.getPacmanLastMoveMade(),game.getPacmanCurrentNodeIndex()));
	}

	@Override
	public void parseInput() {

		//is edible or not
		BLINKYedible=game.isGhostEdible(GHOST.BLINKY);
		INKYedible=game.isGhostEdible(GHOST.INKY);
		PINKYedible=game.isGhostEdible(GHOST.PINKY);
		SUEedible=game.isGhostEdible(GHOST.SUE);
		
		//pacman power pill distances
		minDistanceToPPil();
		
		//distance to the closest non-edible ghost and which one it is
		minBlinkyDistanceOther=minDistanceToOther(GHOST.BLINKY);
		minInkyDistanceOther=minDistanceToOther(GHOST.INKY);
		minPinkyDistanceOther=minDistanceToOther(GHOST.PINKY);
		minSueDistanceOther=minDistanceToOther(GHOST.SUE);
		
		//ghost power pill distances
		blinkyDistancePPill=ghostDistanceToPPil(GHOST.BLINKY);
		inkyDistancePPill=ghostDistanceToPPil(GHOST.INKY);
		pinkyDistancePPill=ghostDistanceToPPil(GHOST.PINKY);
		sueDistancePPill=ghostDistanceToPPil(GHOST.SUE);
		
		// Null when no ghost is edible this tick.
		nearestEdibleToPacman=getNearestEdible(game);
	}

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

	public double getMinPacmanDistancePPill() {
		return minPacmanDistancePPill;
	}

	public double getMinBlinkyDistanceOther() {
		return minBlinkyDistanceOther;
	}

	public double getMinInkyDistanceOther() {
		return minInkyDistanceOther;
	}

	public double getMinPinkyDistanceOther() {
		return minPinkyDistanceOther;
	}

	public double getMinSueDistanceOther() {
		return minSueDistanceOther;
	}
	
	public double getBlinkyDistancePPill() {
		return blinkyDistancePPill;
	}

	public double getInkyDistancePPill() {
		return inkyDistancePPill;
	}

	public double getPinkyDistancePPill() {
		return pinkyDistancePPill;
	}

	public double getSueDistancePPill() {
		return sueDistancePPill;
	}

	public GHOST getNearestEdible()
	{
		return nearestEdibleToPacman;
	}
	
	
}
