/*
 * Ghost action that moves its own ghost in the direction that takes it away from the current node
 * of another ghost, as measured by path distance. The ghost to avoid is set by parseFact from the
 * rule fact and must be set before execute uses it.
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
 * Action to run away from another ghost
 *
 */
public class RunAwayFromGhost implements Action {
	
	Constants.GHOST ghost;
	Constants.GHOST runAwayGhost;
	
	public RunAwayFromGhost(Constants.GHOST ghost) {
		this.ghost = ghost;
	}

	@Override
	public MOVE execute(Game game) {
		if(game.doesGhostRequireAction(ghost))
			return game.getApproximateNextMoveAwayFromTarget(game.getGhostCurrentNodeIndex(ghost), 
					game.getGhostCurrentNodeIndex(runAwayGhost), game.getGhostLastMoveMade(ghost), DM.PATH);
		return MOVE.NEUTRAL;
	}

	@Override
	public void parseFact(Fact actionFact) {
		try {
			// The slot's text must equal a GHOST constant name exactly, because valueOf throws on
			// any other text.
			runAwayGhost = Constants.GHOST.valueOf(actionFact.getSlotValue("ghost").toString());
		} catch (JessException e) {
			e.printStackTrace();
		}

	}

}
