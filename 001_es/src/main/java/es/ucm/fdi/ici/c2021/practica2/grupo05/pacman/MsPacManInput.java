/*
 * Gathers, on each parse, the game facts that the Ms Pac-Man state machine reads. It splits the
 * ghosts into edible and non-edible by their current node. It then finds, by Euclidean distance
 * from Ms Pac-Man, the nearest active pill, the nearest edible ghost and the nearest non-edible
 * ghost, and flags whether that edible ghost still has edible time. parseInput builds a new Info
 * each call, so anything holding an earlier Info keeps old nodes until it is handed getInfo().
 */
package es.ucm.fdi.ici.c2021.practica2.grupo05.pacman;

import java.util.Arrays;

import es.ucm.fdi.ici.fsm.Input;

import pacman.game.Constants;
import pacman.game.Constants.DM;
import pacman.game.Constants.GHOST;
import pacman.game.Game;

public class MsPacManInput extends Input
{
	//Game state collected
	private int[] ghostsEdibles;
	private int countGhostsEdibles;
	private int[] ghostsNoEdibles;
	private int countGhostsNoEdibles;
	private Double distancePill;
	private Double distanceGhostEdible;
	private Double distanceGhostNoEdible;
	private boolean huntable;
	//Information about scenario
	private Info info;


	public MsPacManInput(Game game)
	{
	
		super(game);
	}

	@Override
	public void parseInput() 
	{
		info = new Info();
		// Both arrays have one slot per ghost and each ghost lands in exactly one of them, so the
		// two counters together equal the ghost count and no index can overflow.
		ghostsEdibles = new int[Constants.GHOST.values().length];
		ghostsNoEdibles = new int[Constants.GHOST.values().length];
		countGhostsEdibles = 0;
		countGhostsNoEdibles = 0;
		huntable = false;

		for(GHOST ghostType : GHOST.values())  
		{
			if(game.isGhostEdible(ghostType))
			{
				ghostsEdibles[countGhostsEdibles] = game.getGhostCurrentNodeIndex(ghostType);
				countGhostsEdibles++;
			}
			else
			{
				ghostsNoEdibles[countGhostsNoEdibles] = game.getGhostCurrentNodeIndex(ghostType);
				countGhostsNoEdibles++;
			}
		}

		int[] pillsNodes = game.getActivePillsIndices();

		//Compute info about MsPacMan and important items in the area
		info.setNodeMsPacMan(game.getPacmanCurrentNodeIndex());
		
		//Distance with the closest pill and ghost edible
		if(pillsNodes.length>0)
		{
			info.setNodePill(game.getClosestNodeIndexFromNodeIndex(info.getNodeMsPacMan(), pillsNodes, DM.EUCLID));
			distancePill = game.getDistance(info.getNodeMsPacMan(), info.getNodePill(),game.getPacmanLastMoveMade(), DM.EUCLID);
		}


		if(countGhostsEdibles>0)
		{
			// Copying only the first countGhostsEdibles entries keeps the unused zero slots from
			// being taken as candidate node 0.
			info.setNodeGhostEdible(game.getClosestNodeIndexFromNodeIndex(info.getNodeMsPacMan(), Arrays.copyOf(ghostsEdibles, countGhostsEdibles), DM.EUCLID));
			distanceGhostEdible = game.getDistance(info.getNodeMsPacMan(), info.getNodeGhostEdible(),game.getPacmanLastMoveMade(), DM.EUCLID);
		}
		
		if(countGhostsNoEdibles>0)
		{
			info.setNodeGhostNoEdible(game.getClosestNodeIndexFromNodeIndex(info.getNodeMsPacMan(), Arrays.copyOf(ghostsNoEdibles, countGhostsNoEdibles), DM.EUCLID));
			distanceGhostNoEdible = game.getDistance(info.getNodeMsPacMan(), info.getNodeGhostNoEdible(),game.getPacmanLastMoveMade(), DM.EUCLID);
		}
		
		//Check whether the closest edible ghost still has edible time left
		if(countGhostsEdibles>0)
		{
			int currentTime;

			for(GHOST ghostType : GHOST.values())  
			{
				// The nearest edible ghost is found again by comparing node indices; if two ghosts
				// share that node, either one having edible time above zero sets huntable.
				if(info.getNodeGhostEdible()==game.getGhostCurrentNodeIndex(ghostType))
				{
					currentTime = game.getGhostEdibleTime(ghostType);
					if(currentTime >0)
					{
						huntable = true;
					}
				}
			}
		}

	
	}

	//------- METHODS TO RETRIEVE STATE INFORMATION ------- 

	public Double getDistanceGhostEdible()
	{
		return distanceGhostEdible;
	}

	public Double getDistanceGhostNoEdible()
	{
		return distanceGhostNoEdible;
	}

	public Double getDistancePill()
	{
		return distancePill;
	}
	
	//Whether the closest edible ghost can be hunted
	public boolean isThereGhostHuntable()
	{
		return huntable;
	}
	
	//------ Scenario Info retrievers ------

	public Info getInfo()
	{
		return info;
	}
	

}
