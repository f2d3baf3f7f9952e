/*
 * Moves one ghost away from its nearest other ghost outside the lair, by path distance, as long as
 * that move differs from the step toward Ms Pac-Man. Otherwise it moves away from Ms Pac-Man.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo06.ghosts.actions;

import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants.DM;
import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class StayAwayFromOtherGhostsAction implements Action {

	GHOST ghost;
	public StayAwayFromOtherGhostsAction (GHOST ghost) {
		super();
		this.ghost=ghost;
	}
	@Override
	public MOVE execute(Game game) {
		if(game.doesGhostRequireAction(ghost)) {
			int dist=Integer.MAX_VALUE;
			GHOST closest=null;
			for(GHOST g: GHOST.values()) {
				// Both lair times are checked, so while this ghost is still in the lair no
				// candidate is picked and closest stays null.
				if(!g.equals(ghost)&&game.getGhostLairTime(g)<=0&&game.getGhostLairTime(ghost)<=0) {
					int d=game.getShortestPathDistance(game.getGhostCurrentNodeIndex(ghost), 
							game.getGhostCurrentNodeIndex(g), 
							game.getGhostLastMoveMade(ghost));
					if(d<dist) {
						dist=d;
						closest=g;
					}	
				}				
			}
			MOVE TowardsPacman=game.getNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(ghost), 
					game.getPacmanCurrentNodeIndex(), game.getGhostLastMoveMade(ghost), DM.PATH);
			if(closest!=null) {
				MOVE awayFromGhost=game.getNextMoveAwayFromTarget
						(game.getGhostCurrentNodeIndex(ghost), 
						game.getGhostCurrentNodeIndex(closest), game.getGhostLastMoveMade(ghost), DM.PATH);
				// Example: if moving away from the nearest ghost is LEFT and moving toward Ms
				// Pac-Man is also LEFT, it falls through to the move away from Ms Pac-Man.
				if(!TowardsPacman.equals(awayFromGhost)) {
					return awayFromGhost;
				}
			}
			return game.getNextMoveAwayFromTarget(
					game.getGhostCurrentNodeIndex(ghost), 
					game.getPacmanCurrentNodeIndex(),game.getGhostLastMoveMade(ghost), DM.PATH);
		}
		return MOVE.NEUTRAL;
	}

}
