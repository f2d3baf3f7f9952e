/*
 * Gathers the game state a Ms Pac-Man state machine reads. parseInput refreshes a per-ghost cache
 * of node and edible time, plus Pacman's node, while most queries ask the Game directly on every
 * call. Ghost searches return the nearest chasing or edible ghost within a fixed path distance.
 * Pill searches return the pill nearest Pacman that no chasing ghost can reach first. A MapInfo is
 * shared through the constructor, and its destination is copied once at construction.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman;

import es.ucm.fdi.ici.fsm.Input;

import java.util.Arrays;
import java.util.HashMap;

import pacman.game.Constants;
import pacman.game.Constants.GHOST;
import pacman.game.Game;

public class MsPacmanInput extends Input
{
	//informacion de cada fantasma (posicion y tiempo comestible)
	private HashMap<Constants.GHOST, GhostInfoBean> ghostInfo;
	//index del nodo de Ms Pacman 
	private int pacmanNodeIndex;
	/**
	 * Path-distance cut-off for both ghost searches; a ghost farther away than this is ignored as
	 * if it were absent.
	 */
	private final int limitGhostDistance = 50;

	/**
	 * Copied from the MapInfo when this input is built, so later changes to that field are not
	 * seen here.
	 */
	private final int _destination;
	private final MapInfo _mapInfo;

	private class GhostInfoBean
	{
		int _nodeIndex;
		int _edibleTime;

		int getNodeIndex()
		{
			return _nodeIndex;
		}

		void setNodeIndex( int nodeIndex )
		{
			_nodeIndex = nodeIndex;
		}

		void setEdibleTime( int edibleTime )
		{
			_edibleTime = edibleTime;
		}

		/**
		 * Any positive remaining edible time counts as edible; zero or below does not.
		 */
		boolean getEdible()
		{
			if( _edibleTime > 0 ) return true;
			return false;
		}
	}
	
	public MsPacmanInput(Game game, MapInfo info)
	{
		super(game);
		_mapInfo = info;
		_destination = _mapInfo._destination;
	}
	
	/**
	 * Must run before isGhostEdible, because the ghost cache is only created inside
	 * updateGhostsInfo.
	 */
	public void parseInput()
	{
		updateGhostsInfo();
		pacmanNodeIndex = game.getPacmanCurrentNodeIndex();
	}
	
	private void updateGhostsInfo() {

		// Built on the first call only, with one bean per ghost type; later calls overwrite the
		// same beans in place.
		if( ghostInfo == null )
		{
			ghostInfo = new HashMap<>();
			for( GHOST ghostType : Constants.GHOST.values() )
				ghostInfo.put( ghostType, new GhostInfoBean() );
		}
		
		for( GHOST ghostType : Constants.GHOST.values() )
		{
			GhostInfoBean info = ghostInfo.get( ghostType );
			info.setEdibleTime( game.getGhostEdibleTime(ghostType) );
			info.setNodeIndex( game.getGhostCurrentNodeIndex(ghostType));
		}
	}

	public int getPacmanNodeIndex()
	{
		return pacmanNodeIndex;
	}

	public GHOST getNearestChasingGhost()
	{
		int shortest = Integer.MAX_VALUE;
		GHOST ghost = null;
		int from = game.getPacmanCurrentNodeIndex();
		
		for( GHOST ghostType : Constants.GHOST.values() )
		{
			// Ghosts still in the lair or currently edible are no threat, so they are skipped.
			if(game.getGhostLairTime(ghostType) > 0 || game.getGhostEdibleTime(ghostType) > 0)
				continue;

			int to = game.getGhostCurrentNodeIndex(ghostType);
			int distance = game.getShortestPathDistance(from, to);

			if (distance <= this.limitGhostDistance && distance < shortest) 
			{
				shortest = distance;
				ghost = ghostType;
			}
		}

		// Null when no chasing ghost lies within limitGhostDistance; for example, every ghost at
		// distance 60 with the cut-off of 50.
		if (shortest == Integer.MAX_VALUE)
			return null;
		else
			return ghost;
	}

	public GHOST getClosestEdibleGhost()
	{
		int shortest = Integer.MAX_VALUE;
		GHOST ghost = null;
		int from = game.getPacmanCurrentNodeIndex();
		
		for( GHOST ghostType : Constants.GHOST.values() )
		{
			// Opposite filter to the chasing search: only ghosts out of the lair with edible time
			// left are kept.
			if( game.getGhostLairTime(ghostType) > 0 || game.getGhostEdibleTime(ghostType) == 0 )
				continue;

			int to = game.getGhostCurrentNodeIndex(ghostType);
			int distance = game.getShortestPathDistance( from, to );

			if (distance <= this.limitGhostDistance && distance < shortest) 
			{
				shortest = distance;
				ghost = ghostType;
			}
		}

		if (shortest == Integer.MAX_VALUE)
			return null;
		else
			return ghost;
	}

	/**
	 * Reads the cache from the last parseInput, not the live game.
	 */
	public boolean isGhostEdible(GHOST ghostType)
	{
		return ghostInfo.get( ghostType ).getEdible();
	}

	public int getDestination()
	{
		return _destination;
	}
	
	public DistanceResult getDistanceFromNearestPillWithFurthestGhost()
	{
		// Only ghosts outside the lair and not edible are treated as threats to a pill.
		int[] ghosts = Arrays.stream( Constants.GHOST.values() )
				.filter( ghost -> game.getGhostLairTime(ghost) <= 0 && game.getGhostEdibleTime(ghost) <= 0 )
				.mapToInt( game::getGhostCurrentNodeIndex )
				.toArray();
		return getDistanceFromNearestPillWithFurthestGhostGivenIndexes( game, game.getActivePillsIndices(), ghosts );
	}

	public MapInfo getMapInfo()
	{
		return _mapInfo;
	}

	public DistanceResult getDistanceFromNearestPowerPillWithFurthestGhost() {
		int[] ghosts = Arrays.stream( Constants.GHOST.values() )
				.filter( ghost -> game.getGhostLairTime(ghost) <= 0 && game.getGhostEdibleTime(ghost) <= 0 )
				.mapToInt( game::getGhostCurrentNodeIndex )
				.toArray();
		return getDistanceFromNearestPillWithFurthestGhostGivenIndexes( game, game.getActivePowerPillsIndices(), ghosts );
	}
	
	/**
	 * A target is safe when no ghost's path distance to it is strictly smaller than Pacman's; ties
	 * count as safe. Among safe targets, the one nearest Pacman wins, and on equal distance the
	 * first in array order is kept. Example: Pacman is 10 away and the ghosts are 12 and 15 away,
	 * so the pill is safe with ghost distance 12; a ghost 8 away would make it unsafe.
	 */
	private DistanceResult getDistanceFromNearestPillWithFurthestGhostGivenIndexes( Game game, int[] indices, int[] ghosts ) {
		int shortestDistanceFromGhost = Integer.MAX_VALUE;
		int shortestDistanceFromPacMan = Integer.MAX_VALUE;
		int shortestPill = -1;
		int fromPacman = game.getPacmanCurrentNodeIndex();
		
		for( int to : indices ) {
			boolean safe = true;
			int pacManDistance = game.getShortestPathDistance( fromPacman, to );
			int shortestGhostDistance = Integer.MAX_VALUE;

			for( int fromGhost : ghosts ) {
				int ghostDistance = game.getShortestPathDistance( fromGhost, to );
				if( ghostDistance < pacManDistance ) {
					safe = false;
					// Once a pill is unsafe the remaining ghosts are not checked, and its partial
					// minimum is never used.
					break;
				}
				if( ghostDistance < shortestGhostDistance ) {
					shortestGhostDistance = ghostDistance;
				}
			}
			
			if( safe && pacManDistance < shortestDistanceFromPacMan ) {
				shortestDistanceFromGhost = shortestGhostDistance;
				shortestDistanceFromPacMan = pacManDistance;
				shortestPill = to;
			}
		}
		
		// With no safe target, node is -1 and both distances stay Integer.MAX_VALUE.
		return new DistanceResult( shortestPill, shortestDistanceFromGhost, shortestDistanceFromPacMan );
	}
	
	public static final class DistanceResult {
		private final int _node, _distanceFromGhost, _distanceFromPacMan;
		
		public DistanceResult( int node, int distanceFromGhost, int distanceFromPacMan ) {
			_node = node;
			_distanceFromGhost = distanceFromGhost;
			_distanceFromPacMan = distanceFromPacMan;
		}
		
		public int getDistanceFromGhost() {
			return _distanceFromGhost;
		}
		
		/**
		 * True only when a target was chosen and at least one threatening ghost was measured; with
		 * an empty ghost list the ghost distance stays Integer.MAX_VALUE, so this returns false.
		 */
		public boolean isDefined() {
			if( _distanceFromGhost != Integer.MAX_VALUE )
				return true;
			return false;
		}
	}
}
