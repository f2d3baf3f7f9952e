/*
 * Moves one ghost away from the non-edible ghost recorded in GhostsInfo as its nearest, which
 * spreads the ghosts apart.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.actions;

import es.ucm.fdi.ici.c2021.practica2.grupo04.utils.GhostsInfo;
import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants.DM;
import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class Disperse implements Action {

	GHOST ghost;
	GhostsInfo info;
	
	/**
	 * Maps this ghost to its own nearest-ghost field in GhostsInfo; any other ghost value gives
	 * null.
	 */
	private GHOST getNearestGhost()
	{		
		switch(ghost)
		{
			case BLINKY: return info.getNearestGhostToBlinky();
						 
			case PINKY: return info.getNearestGhostToPinky();

			case INKY: return info.getNearestGhostToInky();
						  
			case SUE: return info.getNearestGhostToSue();	
			default: break;
		}
		
		return null;
	}
	
	public Disperse(GHOST ghost, GhostsInfo info) {
		this.ghost = ghost;
		this.info = info;
	}
	
	@Override
	public MOVE execute(Game game) {

		GHOST other=getNearestGhost();
		
		// When no neighbour is recorded, or no decision is required, the ghost gets NEUTRAL
		// instead of a direction away from the other ghost.
		if (game.doesGhostRequireAction(ghost) && other!=null) // true if at a node and haven't just reversed
			return game.getApproximateNextMoveAwayFromTarget(game.getGhostCurrentNodeIndex(ghost),
					game.getGhostCurrentNodeIndex(other), game.getGhostLastMoveMade(ghost), DM.EUCLID);
	
	
		return MOVE.NEUTRAL;
	}

	

}
