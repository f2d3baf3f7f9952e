/*
 * Sends one ghost along the shortest path toward Ms Pac-Man's initial node.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo06.ghosts.actions;

import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants.DM;
import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class GoToPacmanStartingPointAction implements Action {
	
	GHOST ghost;
	
	public GoToPacmanStartingPointAction(GHOST ghost){
		super();
		this.ghost = ghost;
	}
	
	@Override
	public MOVE execute(Game game) {
		// The ghost gets a real move only when the game says it needs a decision; otherwise
		// NEUTRAL is returned.
		if(game.doesGhostRequireAction(ghost))
			return game.getNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(ghost),
				game.getPacManInitialNodeIndex(), game.getGhostLastMoveMade(ghost), DM.PATH);
		return MOVE.NEUTRAL;
	}

}
