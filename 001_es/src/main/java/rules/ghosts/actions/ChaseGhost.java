/*
 * Ghost action that steers its own ghost along the shortest path toward the current node of
 * another ghost, whose identity comes from the rule fact. parseFact must run before execute so the
 * target ghost is set; when the ghost needs no decision this tick, NEUTRAL is returned.
 */
package rules.ghosts.actions;

import es.ucm.fdi.ici.rules.Action;

import jess.Fact;
import jess.JessException;

import pacman.game.Constants;
import pacman.game.Constants.DM;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

/**
 * Action to chase other ghost
 *
 */
public class ChaseGhost implements Action {
	
	Constants.GHOST ghost;
	Constants.GHOST chaseGhost;
	
	public ChaseGhost(Constants.GHOST ghost) {
		this.ghost = ghost;
	}

	@Override
	public MOVE execute(Game game) {
		if(game.doesGhostRequireAction(ghost))
			return game.getApproximateNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(ghost), 
					game.getGhostCurrentNodeIndex(chaseGhost), game.getGhostLastMoveMade(ghost), DM.PATH);	
		return MOVE.NEUTRAL;
	}

	@Override
	public void parseFact(Fact actionFact) {
		try {
			// The ghost slot's text must equal a GHOST constant name, such as BLINKY, or valueOf
			// throws an unchecked exception that this catch does not handle.
			chaseGhost = Constants.GHOST.valueOf(actionFact.getSlotValue("ghost").toString());
		} catch (JessException e) {
			e.printStackTrace();
		}

	}

}
