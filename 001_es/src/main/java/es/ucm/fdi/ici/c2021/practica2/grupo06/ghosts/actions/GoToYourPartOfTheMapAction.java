/*
 * Guides one ghost toward a power pill chosen by its ordinal. If that step would also lead toward
 * Ms Pac-Man, the ghost backs away from her instead.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo06.ghosts.actions;

import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants.DM;
import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class GoToYourPartOfTheMapAction implements Action {

	GHOST ghost;
	private static final int LIMIT = 30;
	public GoToYourPartOfTheMapAction(GHOST ghost) {
		super();
		this.ghost=ghost;
	}

	@Override
	public MOVE execute(Game game) {
		if(game.doesGhostRequireAction(ghost)) {
			MOVE towardsPacman= game.getNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(ghost), 
					game.getPacmanCurrentNodeIndex(), game.getGhostLastMoveMade(ghost), DM.PATH);
			MOVE towardsPowerPill= game.getNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(ghost), 
					game.getPowerPillIndices()[ghost.ordinal()], DM.PATH);
			// When heading for the pill and chasing Ms Pac-Man give the same direction, the ghost
			// takes the path move away from her instead.
			if(towardsPacman.equals(towardsPowerPill))
				return game.getNextMoveAwayFromTarget(game.getGhostCurrentNodeIndex(ghost), 
						game.getPacmanCurrentNodeIndex(), DM.PATH);
			
			return towardsPowerPill;
		}
		return MOVE.NEUTRAL;
	}

}
