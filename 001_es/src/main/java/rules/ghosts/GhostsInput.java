/*
 * Turns the current game state into text facts for a rule engine. parseInput reads the game into
 * the fields: edibility, distances between ghosts, from each ghost to Ms Pac-Man and to her
 * nearest power pill, her nearest threats, and general counters. getFacts then formats those
 * fields into six parenthesised strings, one per ghost plus MSPACMAN and INFO, so parseInput must
 * run first. Distances are path lengths, and -1 marks a missing value, such as a ghost in the lair
 * or no power pill left.
 */
package rules.ghosts;

import es.ucm.fdi.ici.rules.Input;

import java.util.Collection;
import java.util.Vector;

import pacman.game.Constants;
import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class GhostsInput extends Input
{
	
	/**
	 * Used to report remaining level time, e.g. a current level time of 1500 gives a timeLeft of
	 * 2500.
	 */
	public static final int LEVEL_LIMIT = 4000;
	
	/**
	 * Way to calculate the distances
	 */
	private Constants.DM dm;
	
	/**
	 * Attributes that have to be taken into account in the rules
	 */
	private boolean BLINKYedible;
	private boolean INKYedible;
	private boolean PINKYedible;
	private boolean SUEedible;
	private int BLINKYedibleTime;
	private int INKYedibleTime;
	private int PINKYedibleTime;
	private int SUEedibleTime;
	/**
	 * Set only when minDistanceToOther finds a closer ghost, so these stay null before any parse
	 * and keep their earlier value when no ghost qualifies this time.
	 */
	private GHOST nearestGhostToBlinky;
	private GHOST nearestGhostToInky;
	private GHOST nearestGhostToPinky;
	private GHOST nearestGhostToSue;
	/**
	 * Each is -1 when the ghost or every other ghost is in the lair.
	 */
	private double distanceNearestGhostToBlinky;
	private double distanceNearestGhostToInky;
	private double distanceNearestGhostToPinky;
	private double distanceNearestGhostToSue;
	/**
	 * Distance from each ghost to the power pill nearest Ms Pac-Man, not to the ghost's own
	 * nearest pill; -1 when no pill remains or the ghost is in the lair.
	 */
	private double distanceNPPillBlinky;
	private double distanceNPPillInky;
	private double distanceNPPillPinky;
	private double distanceNPPillSue;
	private double distancePacmanBlinky;
	private double distancePacmanInky;
	private double distancePacmanPinky;
	private double distancePacmanSue;
	private MOVE pacmanMove;
	private int pacmanNode;
	/**
	 * Node index of that pill, or -1 when no power pill is active.
	 */
	private int pacmanNearestPPill;
	private double distancePacmanNearestPPill;
	private GHOST nearestGhostToPacman;
	private double distancePacmanNearestGhost;
	private GHOST nearestEdibleToPacman;
	private double distancePacmanNearestEdible;
	private int livesNumber;
	private int time;
	private int level;
	private int score;
	private int pillsLeft;
	private int ppillsLeft;
	
	public GhostsInput(Game game)
	{
		super(game);
	}	
	
	@Override
	public void parseInput()
	{
		dm = Constants.DM.PATH; // number of moves to go to a node 
		// The node and move read here feed every distance helper below, so these two reads must
		// stay ahead of them.
		pacmanMove = game.getPacmanLastMoveMade(); // last action of pacman
		pacmanNode = game.getPacmanCurrentNodeIndex(); // current node of pacman
		BLINKYedible = game.isGhostEdible(GHOST.BLINKY);
		INKYedible = game.isGhostEdible(GHOST.INKY);
		PINKYedible = game.isGhostEdible(GHOST.PINKY);
		SUEedible = game.isGhostEdible(GHOST.SUE);
		BLINKYedibleTime = game.getGhostEdibleTime(GHOST.BLINKY);
		INKYedibleTime = game.getGhostEdibleTime(GHOST.INKY);
		PINKYedibleTime = game.getGhostEdibleTime(GHOST.PINKY);
		SUEedibleTime = game.getGhostEdibleTime(GHOST.SUE);
		// Besides returning the distance, each call stores which ghost was nearest in the matching
		// nearestGhostTo field.
		distanceNearestGhostToBlinky = minDistanceToOther(GHOST.BLINKY);
		distanceNearestGhostToInky = minDistanceToOther(GHOST.INKY);
		distanceNearestGhostToPinky = minDistanceToOther(GHOST.PINKY);
		distanceNearestGhostToSue = minDistanceToOther(GHOST.SUE);
		// Must run before the ghostDistanceToPPill calls, which read pacmanNearestPPill.
		minDistanceToPPil();
		distanceNPPillBlinky = ghostDistanceToPPill(GHOST.BLINKY);
		distanceNPPillInky = ghostDistanceToPPill(GHOST.INKY);
		distanceNPPillPinky = ghostDistanceToPPill(GHOST.PINKY);
		distanceNPPillSue = ghostDistanceToPPill(GHOST.SUE);
		distancePacmanBlinky = ghostDistanceToPacman(GHOST.BLINKY);
		distancePacmanInky = ghostDistanceToPacman(GHOST.INKY);
		distancePacmanPinky = ghostDistanceToPacman(GHOST.PINKY);
		distancePacmanSue = ghostDistanceToPacman(GHOST.SUE);
		// Both helpers also store their distance in a field as a side effect.
		nearestGhostToPacman = getNearestGhost(game); 
		nearestEdibleToPacman = getNearestEdible(game);
		livesNumber = game.getPacmanNumberOfLivesRemaining();
		time = LEVEL_LIMIT - game.getCurrentLevelTime();
		level = game.getCurrentLevel();
		score = game.getScore();
		pillsLeft = game.getActivePillsIndices().length;
		ppillsLeft = game.getActivePowerPillsIndices().length;
	}
	
	private void minDistanceToPPil()
	{
		// MAX_VALUE is the "nothing found" sentinel, turned into -1 afterwards.
		double distancePacmanNPPill = Double.MAX_VALUE;				
		int pacmanNPPill = -1;
		
		// find the nearest ppill to pacman
		for(int ppill : game.getActivePowerPillsIndices() )
		{
			double distance = game.getDistance(pacmanNode, ppill, pacmanMove, dm);
			// Strict comparison keeps the first pill found on a tie.
			if (distance < distancePacmanNPPill)
			{
				distancePacmanNPPill = distance;
				pacmanNPPill = ppill;
			}
		} 
					
		pacmanNearestPPill = pacmanNPPill;
		// With no active power pills the loop never runs, leaving index -1 and distance -1.
		distancePacmanNearestPPill = distancePacmanNPPill == Double.MAX_VALUE ? -1 : distancePacmanNPPill;
	}
	
	private double ghostDistanceToPPill(GHOST ghost)
	{
		// If there is a power pill for pacman and the ghost is not in the lair 
		// check distance between ghost and the nearest ppill to pacman
		if (pacmanNearestPPill != -1 && game.getGhostLairTime(ghost) == 0)
		{
			// Measured from the ghost's node using the ghost's own last move, so it may differ
			// from the distance measured in the other direction.
			return game.getDistance(game.getGhostCurrentNodeIndex(ghost), pacmanNearestPPill, 
					game.getGhostLastMoveMade(ghost), dm);
		}
		
		// otherwise return -1
		return -1;
	}
	
	private double ghostDistanceToPacman(GHOST ghost)
	{
		// If the ghost is in the lair, return -1
		if (game.getGhostLairTime(ghost) != 0) return -1;
		
		return game.getDistance(game.getGhostCurrentNodeIndex(ghost),pacmanNode,
				game.getGhostLastMoveMade(ghost),dm);
	}
	
	private void setNearestGhostType(GHOST ghost, GHOST nearestGhostType)
	{
		// Only minDistanceToOther calls this, to record the nearest ghost for the ghost being
		// measured.
		switch(ghost)
		{
		case BLINKY: nearestGhostToBlinky = nearestGhostType; break;
		case PINKY: nearestGhostToPinky = nearestGhostType; break;
		case INKY: nearestGhostToInky = nearestGhostType; break;
		case SUE: nearestGhostToSue = nearestGhostType; break;
		}
	}
	
	private double minDistanceToOther(GHOST ghost)
	{
		// If this ghost is in the lair, the condition below fails for every other ghost, so the
		// method returns -1 and leaves its nearest-ghost field untouched.
		int node = game.getGhostCurrentNodeIndex(ghost);
		MOVE move = game.getGhostLastMoveMade(ghost);
		double minDistance = Double.MAX_VALUE;
 
		for(Constants.GHOST ghostType : Constants.GHOST.values())			
		{
			// Skips the ghost itself and any ghost still in the lair.
			if(ghostType != ghost &&  
					game.getGhostLairTime(ghost) == 0	&&  
					game.getGhostLairTime(ghostType) == 0)
			{								
				double distance = game.getDistance(node,game.getGhostCurrentNodeIndex(ghostType),
						move,dm);
				
				// Ties go to the ghost earlier in enum order. Example: Blinky out, Inky at 12,
				// Pinky in lair, Sue at 30 returns 12 with nearestGhostToBlinky INKY.
				if(distance < minDistance) 
				{ 
					minDistance=distance;
					setNearestGhostType(ghost,ghostType);
				}
			} 
		}
		return minDistance == Double.MAX_VALUE ? -1 : minDistance;
	}
	
	/**
	 * Finds the nearest ghost to pacman
	 */
	private GHOST getNearestGhost(Game game)
	{
		// Returns null with distance -1 when every ghost is in the lair; ghosts in the lair never
		// count as nearest.
		GHOST nearestGhost = null;
		double distancePacmanNGhost = Double.MAX_VALUE;
		
		for(Constants.GHOST ghostType : Constants.GHOST.values())			
		{
			if(game.getGhostLairTime(ghostType) == 0)
			{								
				// Measured from Ms Pac-Man's node along her last move.
				double distance = game.getDistance(pacmanNode,game.getGhostCurrentNodeIndex(ghostType),
						pacmanMove,dm);
				
				if(distance < distancePacmanNGhost) 
				{ 
					distancePacmanNGhost = distance;
					nearestGhost = ghostType;
				}
			} 
		}
		
		distancePacmanNearestGhost = distancePacmanNGhost == Double.MAX_VALUE ? -1 : distancePacmanNGhost;
		return nearestGhost;
	}
	
	/**
	 * Finds the nearest edible ghost to pacman
	 */
	private GHOST getNearestEdible(Game game)
	{
		// Unlike getNearestGhost, lair time is not checked here; only edibility filters ghosts.
		// Returns null and distance -1 when none is edible.
		GHOST nearestGhost = null;
		double distancePacmanNEdible = Double.MAX_VALUE;
		
		for(Constants.GHOST ghostType : Constants.GHOST.values())			
		{
			if(game.isGhostEdible(ghostType))
			{								
				double distance = game.getDistance(pacmanNode, game.getGhostCurrentNodeIndex(ghostType),
						pacmanMove,dm);
				
				if(distance < distancePacmanNEdible) 
				{ 
					distancePacmanNEdible = distance;
					nearestGhost = ghostType;
				}
			} 
		}
		
		distancePacmanNearestEdible = distancePacmanNEdible == Double.MAX_VALUE ? -1 : distancePacmanNEdible;
		return nearestGhost;
	}
	
	@Override
	public Collection<String> getFacts() 
	{
		// Reads only the fields, so it reflects the last parseInput call.
		Vector<String> facts = new Vector<String>();
		
		String blinkyFacts = String.format("(BLINKY " + 
				"(edible %s) (edibleTime %d) (nearestGhost %s) " + 
				 "(distanceNearestGhost %d) (distanceToPacmanNearestPPill %d) " + 
				 "(distancePacman %d))",
				 Boolean.valueOf(BLINKYedible),
				 Integer.valueOf(BLINKYedibleTime),
				 nearestGhostToBlinky,
				 Integer.valueOf((int) distanceNearestGhostToBlinky),
				 Integer.valueOf((int) distanceNPPillBlinky),
				 Integer.valueOf((int) distancePacmanBlinky));
		
        // Same layout as the BLINKY fact, filled from the Inky fields.
        String inkyFacts = String.format("(INKY " + 
        		 "(edible %s) (edibleTime %d) (nearestGhost %s) " + 
				 "(distanceNearestGhost %d) (distanceToPacmanNearestPPill %d) " + 
				 "(distancePacman %d))",
				 Boolean.valueOf(INKYedible),
				 Integer.valueOf(INKYedibleTime),
				 nearestGhostToInky,
				 Integer.valueOf((int) distanceNearestGhostToInky),
				 Integer.valueOf((int) distanceNPPillInky),
				 Integer.valueOf((int) distancePacmanInky));
        
        // Same layout again, from the Pinky fields.
        String pinkyFacts = String.format("(PINKY " + 
        		 "(edible %s) (edibleTime %d) (nearestGhost %s) " + 
				 "(distanceNearestGhost %d) (distanceToPacmanNearestPPill %d) " + 
				 "(distancePacman %d))",
				 Boolean.valueOf(PINKYedible),
				 Integer.valueOf(PINKYedibleTime),
				 nearestGhostToPinky,
				 Integer.valueOf((int) distanceNearestGhostToPinky),
				 Integer.valueOf((int) distanceNPPillPinky),
				 Integer.valueOf((int) distancePacmanPinky));
        
        // Same layout again, from the Sue fields.
        String sueFacts = String.format("(SUE " + 
        		 "(edible %s) (edibleTime %d) (nearestGhost %s) " + 
				 "(distanceNearestGhost %d) (distanceToPacmanNearestPPill %d) " + 
				 "(distancePacman %d))",
				 Boolean.valueOf(SUEedible),
				 Integer.valueOf(SUEedibleTime),
				 nearestGhostToSue,
				 Integer.valueOf((int) distanceNearestGhostToSue),
				 Integer.valueOf((int) distanceNPPillSue),
				 Integer.valueOf((int) distancePacmanSue));
        
        // A null ghost prints as "null" through %s; nearestPPill is a node index or -1.
        String mspacmanFacts = String.format("(MSPACMAN " + 
        		"(nearestGhost %s) (distanceNearestGhost %d) (nearestEdibleGhost %s) " + 
        		"(distanceNearestEdibleGhost %d) (nearestPPill %d) " + 
				"(distanceNearestPPill %d))",
				 nearestGhostToPacman,
				 Integer.valueOf((int) distancePacmanNearestGhost),
				 nearestEdibleToPacman,
				 Integer.valueOf((int) distancePacmanNearestEdible),
				 Integer.valueOf(pacmanNearestPPill),
				 Integer.valueOf((int) distancePacmanNearestPPill));
        
        // timeLeft can fall below zero once the level time passes LEVEL_LIMIT.
        String infoFacts = String.format("(INFO " + 
        		"(numberOfLives %d) (timeLeft %d) (level %d) (score %d) " + 
        		"(numberPillsLeft %d) (numberPPillsLeft %d))",
				 Integer.valueOf(livesNumber),
				 Integer.valueOf(time),
				 Integer.valueOf(level),
				 Integer.valueOf(score),
				 Integer.valueOf(pillsLeft),
				 Integer.valueOf(ppillsLeft));

		
		// Facts are returned in the fixed order BLINKY, INKY, PINKY, SUE, MSPACMAN, INFO.
		facts.add(blinkyFacts);
		facts.add(inkyFacts);
		facts.add(pinkyFacts);
		facts.add(sueFacts);
		facts.add(mspacmanFacts);
		facts.add(infoFacts);
		return facts;
	}
}
