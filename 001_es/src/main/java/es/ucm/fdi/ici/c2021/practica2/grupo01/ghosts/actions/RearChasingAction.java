package es.ucm.fdi.ici.c2021.practica2.grupo01.ghosts.actions;

import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants;
import pacman.game.Game;

/*
El fantasma persigue a Ms. Pac-Man por detrás.
*/
public class RearChasingAction implements Action {
	
	/*
	 * Manager ghoast.
	 */
	Constants.GHOST ghost;
	
	/*
	 * Distance at which the ghost notices Ms. Pac-Man.
	 */
	private final int _distanceToNoticeMsPacMan = 40;
	
	
	/**
	 * Constructor Action.
	 * @param ghost
	 */
	public RearChasingAction(Constants.GHOST ghost) {
		this.ghost = ghost;	
	}
	

	/**
	 * Function where the action charge is made.
	 */
	@Override
	public Constants.MOVE execute(Game game) {
		return rearChasingMsPacMan(game, this.ghost);
	}
	
	
	/**
	 * At a junction, chooses the move that gets the ghost closer to Ms. Pac-Man
	 * from behind; elsewhere returns NEUTRAL.
	 * 
	 * @param game
	 * @param ghostType
	 * @return
	 */
	private Constants.MOVE rearChasingMsPacMan(Game game, Constants.GHOST ghostType) {
		
		int ghostNodeIndex= game.getGhostCurrentNodeIndex(this.ghost);
		
		Constants.MOVE ghostLastMoveMade = game.getGhostLastMoveMade(this.ghost);
		
		Constants.MOVE[] possibleGhostMoves = game.getPossibleMoves(ghostNodeIndex, ghostLastMoveMade);

		/*
		 * Neighbours of Ms. Pac-Man given her last move
		 */
		int[] msPacManNeighbours = game.getNeighbouringNodes(game.getPacmanCurrentNodeIndex(), game.getPacmanLastMoveMade());

		/*
		 * Get the minimun distance from the next node to another
		 * if both distance are the same we can try to make a formation and touch ms pacman
		 */
		
		double minDistance = Double.MAX_VALUE;
		
		Constants.MOVE finalMove = Constants.MOVE.NEUTRAL;
		
		// Away from a junction, NEUTRAL is always returned.
		if( game.isJunction(ghostNodeIndex) ) {
		
			for( Constants.MOVE move: possibleGhostMoves) { 
			
				/*
				 * Simulation of new ghost position
				 */
				int neighbour = game.getNeighbour(game.getGhostCurrentNodeIndex(ghostType), move);
			
				double currentDistance = game.getDistance(neighbour, game.getPacmanCurrentNodeIndex(), game.getMoveToMakeToReachDirectNeighbour(game.getGhostCurrentNodeIndex(ghostType), neighbour), Constants.DM.PATH);
			
				// Distance from the node two steps ahead to Ms. Pac-Man's first forward neighbour.
				// msPacManNeighbours must hold at least one entry.
				double nextDistance = game.getDistance(game.getNeighbour(neighbour, game.getMoveToMakeToReachDirectNeighbour(game.getGhostCurrentNodeIndex(ghostType), neighbour)), msPacManNeighbours[0], game.getMoveToMakeToReachDirectNeighbour(game.getGhostCurrentNodeIndex(ghostType), neighbour), Constants.DM.PATH);
			
				// When both distances match and Ms. Pac-Man is under 40 away, that move is taken
				// at once and the remaining moves are not checked.
				if( currentDistance == nextDistance && currentDistance < this._distanceToNoticeMsPacMan) {
					return game.getMoveToMakeToReachDirectNeighbour(game.getGhostCurrentNodeIndex(ghostType), neighbour);
				}
			
				// Otherwise keeps the move to the neighbour nearest Ms. Pac-Man; the first one
				// wins ties.
				if( currentDistance < minDistance ) {
					minDistance = currentDistance;
					finalMove = game.getMoveToMakeToReachDirectNeighbour(game.getGhostCurrentNodeIndex(ghostType), neighbour);
				}
			
			}
		}
		
		return finalMove;
	}
	
}
