/*
 * Answers path and distance questions about a pacman Game supplied at construction: nearest pill
 * and power-pill searches, two path-scoring functions, corridor walks to the next junction, and
 * races between ghosts and Ms Pac-Man to a node. getPathNextIntersection is the core walk, reused
 * by getPathPacManNextIntersection, getIndexPos, noCaminosLibres and ppOtherPathsLibres. Each call
 * reads the game's current state, so results hold only for the tick they were computed in.
 * getNearestPill(Game) and possiblePathPacMan read their game argument instead of the stored one.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.utils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

import pacman.game.Constants;
import pacman.game.Game;

public class Util {
	/**
	 * Points per edible ghost met in potencialScore, scaled there by min(4, ghosts eaten): with 2
	 * eaten, each edible ghost on the path adds 400.
	 */
	private int ghostValue;
	private Game game;
	public Util(Game game) {
		super();
		this.game=game;
		this.ghostValue=200;
	}
	/**
	 * Linear scan of active pills by path distance from Ms Pac-Man; ties keep the first index
	 * found, and with no active pill it returns 0.
	 */
	public int getNearestPill() {
		int ret=0;
		double min=Integer.MAX_VALUE;
		for(int indice: game.getActivePillsIndices()) {
			double distance=game.getDistance(game.getPacmanCurrentNodeIndex(),indice, Constants.DM.PATH);
			if(distance<min) {
				min=distance;
				ret=indice;
			}
		}
		return ret;
	}
	
	/**
	 * Sums 10 per available pill and 50 per available power pill along the path, stopping at the
	 * first node holding a non-edible ghost; that node's pills are counted before the ghost check.
	 * Each edible ghost met adds ghostValue times min(4, ghosts eaten), which is 0 before any
	 * ghost is eaten. Example: three pills then a chasing ghost gives 30.
	 */
	public int potencialScore(int[] path) {
		int ret = 0;

		for (int nodeIndex : path) {
			if (game.getPillIndex(nodeIndex) != -1 && game.isPillStillAvailable(game.getPillIndex(nodeIndex)))
				ret += 10;

			if (game.getPowerPillIndex(nodeIndex) != -1
					&& game.isPowerPillStillAvailable(game.getPowerPillIndex(nodeIndex)))
				ret += 50;

			for (Constants.GHOST iterGhot : Constants.GHOST.values()) {
				if (nodeIndex == game.getGhostCurrentNodeIndex(iterGhot))
					if (!game.isGhostEdible(iterGhot))
						return ret;
					else
						ret += ghostValue * Math.min(4, game.getNumGhostsEaten());
			}
		}

		return ret;
	}
	
	/**
	 * Adds 3 per available pill; an available power pill sets powerpill for the rest of the path
	 * and costs 10 if some edible ghost has more than 10 edible ticks left. ghostInPath also stays
	 * set once any ghost is seen, so from then on every node without a pill or power pill is
	 * scored per ghost: +20 edible before a power pill, +15 edible after, -200 non-edible before,
	 * 0 non-edible after.
	 */
	public int score(int[] path) {
		int out = 0;
		boolean ghostInPath = false, powerpill = false;
		int indice;
		for (int i = 0; i < path.length; i++) {
			indice = path[i];
			
			for (Constants.GHOST ghost : Constants.GHOST.values()) {
				if (game.getGhostCurrentNodeIndex(ghost) == indice)
					ghostInPath = true;
			}

			if (game.getPillIndex(indice) != -1 && game.isPillStillAvailable(game.getPillIndex(indice))) {
				out += 3;

			} else if (game.getPowerPillIndex(indice) != -1
					&& game.isPowerPillStillAvailable(game.getPowerPillIndex(indice))) {
				int timeEdible = 0;
				powerpill = true;

				for (Constants.GHOST g : Constants.GHOST.values()) {
					if (game.isGhostEdible(g) && timeEdible < game.getGhostEdibleTime(g)) {
						timeEdible = game.getGhostEdibleTime(g);

					}

				}

				if (timeEdible > 10) {
					out -= 10;

				}

			} else if (ghostInPath) {
				for (Constants.GHOST ghost : Constants.GHOST.values()) {
					if (game.isGhostEdible(ghost) && !powerpill) {
						out += 20;

					} else if (game.isGhostEdible(ghost) && powerpill) {
						out += 15;

					} else if (!game.isGhostEdible(ghost) && !powerpill) {
						out -= 200;

					}
				}
			}
		}

		return out;
	}
	  

	/**
	 * Splits the ghosts into a chasing list (key) and an edible list (value); the result depends
	 * only on each ghost's current edibility.
	 */
	private AbstractMap.SimpleEntry<ArrayList<Constants.GHOST>, ArrayList<Constants.GHOST>> getChasingEdibleGhosts(int nodeIndex, int distanceTraveled,
			boolean ppInPath, int distanceToPPill) {
		ArrayList<Constants.GHOST> chasingGhosts = new ArrayList<>();
		ArrayList<Constants.GHOST> edibleGhosts = new ArrayList<>();

		for (Constants.GHOST ghost : Constants.GHOST.values()) {
			if (game.isGhostEdible(ghost)) {
				edibleGhosts.add(ghost);

			} else {
				chasingGhosts.add(ghost);

			}
		}

		return new AbstractMap.SimpleEntry<>(chasingGhosts, edibleGhosts);
	}

	/**
	 * Distances are measured from each ghost with its last move passed in, so they follow the
	 * ghost's current heading.
	 */
	public int distanceNearstChasingGhost( int nodeIndex) {
		// -1 when there is no chasing ghost
		int minDistance = -1;

		for (Constants.GHOST ghost : Constants.GHOST.values()) {
			if (!game.isGhostEdible(ghost)) {
				int distance= game.getShortestPathDistance(game.getGhostCurrentNodeIndex(ghost),
 						nodeIndex, game.getGhostLastMoveMade(ghost));
				if (minDistance == -1 || distance < minDistance)
					minDistance = distance;
				
			}
		}

		return minDistance;

	}
	/**
	 * Follows Ms Pac-Man's corridor to its end node, calls getPathNextIntersection again from that
	 * node with m, and returns the last node of that second path.
	 */
	public int getIndexPos(Constants.MOVE m) {
		
		int aux[]=getPathPacManNextIntersection();
		int[]ret = getPathNextIntersection(aux[aux.length-1],m);
		return ret[ret.length-1];
		
	}
	
	
	/**
	 * Maps path distance to ghost for each non-edible ghost not on the initial ghost node,
	 * skipping distances of -1 or 0; the TreeMap orders by distance so firstKey is the nearest,
	 * and two ghosts at equal distance keep only the later one in GHOST.values() order.
	 */
	public SortedMap<Integer, Constants.GHOST> getPathGhostToMsPacman()
	{	
		SortedMap<Integer, Constants.GHOST> ghosts = new TreeMap<Integer,Constants.GHOST>();
		int distance;
		for (Constants.GHOST ghost: Constants.GHOST.values()){
			if (game.getGhostCurrentNodeIndex(ghost)!=game.getGhostInitialNodeIndex())
				if (!game.isGhostEdible(ghost))
				{ 
					distance=game.getShortestPathDistance(game.getGhostCurrentNodeIndex(ghost),game.getPacmanCurrentNodeIndex(),game.getGhostLastMoveMade(ghost));
					if (distance!=-1 && distance!=0)
					{
						ghosts.put(distance,ghost);	
						
					}			
				}
		}
		return ghosts;
	} 
	
	/**
	 * Same scan as getNearestPill() but over the given game instead of the stored one.
	 */
	public int getNearestPill(Game game) {
		int ret=0;
		double min=Integer.MAX_VALUE;
		for(int indice: game.getActivePillsIndices()) {
			double distance=game.getDistance(game.getPacmanCurrentNodeIndex(),indice, Constants.DM.PATH);
			if(distance<min) {
				min=distance;
				ret=indice;
			}
		}
		return ret;
	}
	  /**
	   * Repeats the nearest-pill scan and returns the shortest path to it using Ms Pac-Man's last
	   * move; with no active pill the target is node 0.
	   */
	  public int[] getPacManNearestPillPath() {
			int ret=0;
			double min=Integer.MAX_VALUE;
			for(int indice: game.getActivePillsIndices()) {
				double distance=game.getDistance(game.getPacmanCurrentNodeIndex(),indice, Constants.DM.PATH);
				if(distance<min) {
					min=distance;
					ret=indice;
				}
			}
		return game.getShortestPath(game.getPacmanCurrentNodeIndex(),ret,game.getPacmanLastMoveMade());
	}
	  
  /**
   * Returns the first junction in the path, or its last node when none is a junction; an empty
   * path drives i to -1 and throws ArrayIndexOutOfBoundsException.
   */
  public int getNextIntersection(int[] path) {
	  
	  int i=0;
	  while(i<path.length && !game.isJunction(path[i]))i++;
	  if(i==path.length)i--;
	  return path[i];
  }
  /**
   * Builds one corridor per move allowed from actNode given mov: each starts at the neighbour in
   * that move, goes straight, turns to the first allowed move where the corridor bends, and ends
   * at the first junction reached; actNode itself is not included.
   */
  public ArrayList<int[]> possiblePathPacMan(Game game,int actNode, Constants.MOVE mov){
	  
	  ArrayList<int[]> paths = new ArrayList<int[]>();
	   for(int i=0; i<game.getPossibleMoves(actNode, mov).length; i++) {
		  Constants.MOVE move = game.getPossibleMoves(actNode, mov)[i];
		  int actNodeIndex = game.getNeighbour(actNode, move);
		  ArrayList<Integer> path = new ArrayList<Integer>();
		  path.add(actNodeIndex);
		  while (!(game.isJunction(actNodeIndex))) {
			  
			  if(game.getNeighbour(actNodeIndex, move)==-1) {
				  move=game.getPossibleMoves(actNodeIndex, move)[0];
			  }
			  actNodeIndex = game.getNeighbour(actNodeIndex, move);
			  path.add(actNodeIndex);
		  }
		  int[] aux = new int[path.size()];
		  for(int j=0;j<path.size();j++)aux[j]=path.get(j);
		  paths.add(aux);
		  
		  
	  }
	  
	   return paths;
   }
   /**
    * True when each move available to Ms Pac-Man leads to a junction some chasing ghost reaches in
    * strictly fewer steps than she does; a junction no chasing ghost can reach counts as free. Her
    * distance ignores her last move while the ghosts' distances use theirs. With zero possible
    * moves it returns true, since 0 equals 0.
    */
   public  boolean noCaminosLibres() {
	   final int pacmanNode = game.getPacmanCurrentNodeIndex();

	   Constants.MOVE pacmanLastMove = game.getPacmanLastMoveMade();
	   final Constants.MOVE[] moves = game.getPossibleMoves(pacmanNode, pacmanLastMove);
	   int ret=0;
	   for(Constants.MOVE moveI: moves) {
		   int path[] = getPathNextIntersection(pacmanNode, moveI);
		   int nextInt=getNextIntersection(path);
		   
		   int ghostDist=distanceNearstChasingGhost(nextInt);
		   if(ghostDist!=-1 && game.getShortestPathDistance(game.getPacmanCurrentNodeIndex(), nextInt )>ghostDist){
			   ret++;
		   }
	   }
	   if(ret==moves.length)return true;
	  
	   return false;
	   
   }
   /**
    * Looks along Ms Pac-Man's corridor for the first active power pill and returns true only if
    * she is strictly closer to it than every ghost, edible or not; a tie, or no power pill on the
    * corridor, gives false.
    */
   public boolean PPinPacmanPath(){
		int pp=-1;
		boolean powerPillFound=false;
		for(int node : getPathPacManNextIntersection()) {
			for (int powerPill: game.getActivePowerPillsIndices())
			{
				if(node==powerPill) {
					powerPillFound=true;
				}
			}
			if(powerPillFound) {
				int pacmanDist=game.getShortestPathDistance(game.getPacmanCurrentNodeIndex(),node, game.getPacmanLastMoveMade()), ghostDist=Integer.MAX_VALUE;
				int actDist;
				for(Constants.GHOST ghost: Constants.GHOST.values()) {
					actDist=game.getShortestPathDistance(game.getGhostCurrentNodeIndex(ghost),node,game.getGhostLastMoveMade(ghost));
					if(actDist<ghostDist) {
						ghostDist=actDist;
					}
				}
				if(pacmanDist<ghostDist) {
					return true;
				}else {
					return false;
				}
					
			}
		}
				return false;
		}


    public int[] getPathPacManNextIntersection() {
		return getPathNextIntersection(game.getPacmanCurrentNodeIndex(),game.getPacmanLastMoveMade());
    }
	/**
	 * The result always starts with indexFrom, so it is never empty, and if indexFrom is already a
	 * junction it is the only element. Where the next node in the current move is -1 the walk
	 * turns to the first move getPossibleMoves allows, following bends.
	 */
	public int[] getPathNextIntersection(int indexFrom, Constants.MOVE lastMove) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		Constants.MOVE move = lastMove;
		int actNodeIndex = indexFrom;
		list.add(indexFrom);
		while (!(game.isJunction(actNodeIndex))) {
			
			if(game.getNeighbour(actNodeIndex, move)==-1){
				move = game.getPossibleMoves(actNodeIndex, move)[0];
			}
			actNodeIndex = game.getNeighbour(actNodeIndex, move);
			list.add(actNodeIndex);
			
		}
		int i = 0;
		int[] ret = new int[list.size()];
		for(Integer node: list) {
			ret[i]=node;
			i++;
		}
		return ret;
	}
	public int[] getPacmanNearstPPillPath() {
         if(game.getActivePowerPillsIndices().length==0) {
        	 // Returns null once no power pill is active.
        	 return null;
         }
		
		int indexNearstPPill=-1, distance, pacmanNodeIndex = game.getPacmanCurrentNodeIndex();
		int minDistance=Integer.MAX_VALUE;
		for (int indexPPill: game.getActivePowerPillsIndices())
		{
			// Ties between power pills keep the first in the active list.
			if (((distance=game.getShortestPathDistance(pacmanNodeIndex,indexPPill,game.getPacmanLastMoveMade()))<minDistance)){
				minDistance=distance;
				indexNearstPPill=indexPPill;
			}
		}
		
		return game.getShortestPath(pacmanNodeIndex,indexNearstPPill,game.getPacmanLastMoveMade());
}



   /**
    * For each available move except the one heading toward the nearest power pill, counts ghosts
    * (edible included) that Ms Pac-Man beats to that corridor's end; true only when the count is
    * zero, meaning on each other route every ghost arrives no later than she does.
    */
   public boolean ppOtherPathsLibres() {
	   int safePaths=0;
	   int pacManPos = game.getPacmanCurrentNodeIndex();
	   Constants.MOVE pacManMove = game.getPacmanLastMoveMade();
	   for(Constants.MOVE move: game.getPossibleMoves(pacManPos, pacManMove)) {
		   int[] actPath = getPathNextIntersection(pacManPos,move);
		   int node=actPath[actPath.length-1];
		   if(move!=game.getApproximateNextMoveTowardsTarget(pacManPos, getNearestPPill(), pacManMove, Constants.DM.PATH)) {
			   for(Constants.GHOST g: Constants.GHOST.values()) {
				   if(game.getShortestPathDistance(game.getPacmanCurrentNodeIndex(), node,game.getPacmanLastMoveMade())<game.getShortestPathDistance(game.getGhostCurrentNodeIndex(g), node,game.getGhostLastMoveMade(g))) {
					   safePaths++;
				   }
				   
			   }
		   }
		   
	   }
	   if(safePaths==0)return true;
	   return false;
   }
   public int getNearestPPill() {
       int minDistance=Integer.MAX_VALUE;
       int nearestPillIndex = -1;
       int indexPPill;
       for(int aux : game.getActivePowerPillsIndices()) {
           indexPPill = aux;
           // Distance uses Ms Pac-Man's last move; ties keep the earlier power pill.
           int distance= game.getShortestPathDistance(game.getPacmanCurrentNodeIndex(),indexPPill,game.getPacmanLastMoveMade());
           if (distance<minDistance) {
       	    minDistance=distance;
       	    nearestPillIndex=indexPPill;
           }
       }
       // -1 when game.getActivePowerPillsIndices() is empty.
       return nearestPillIndex;
  }




}
