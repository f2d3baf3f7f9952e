/*
 * Ghost action that moves its ghost along the path toward a power pill node taken from the rule
 * fact. parseFact stores the node and execute reads it, so the node stays as last parsed until
 * another fact replaces it.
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
 * Action to move to closest powerPill
 *
 */
public class MoveToClosestPPill implements Action {
	
	Constants.GHOST ghost;
	int powerPillNode;
	
	public MoveToClosestPPill(Constants.GHOST ghost) {
		this.ghost = ghost;
	}

	@Override
	public void parseFact(Fact actionFact) {
		try {
			// The slot value is turned into text and parsed, so non-numeric text makes parseInt
			// throw a NumberFormatException that is not caught here.
			powerPillNode = Integer.parseInt(actionFact.getSlotValue("powerPillNode").toString());
		} catch (JessException e) {
			e.printStackTrace();
		}

	}

	@Override
	public MOVE execute(Game game) {
		// A node of 0 or less, including the field's default 0 before any fact is parsed, gives
		// NEUTRAL instead of a move.
		if(game.doesGhostRequireAction(ghost) && powerPillNode > 0)
			return game.getApproximateNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(ghost), 
					powerPillNode, game.getGhostLastMoveMade(ghost), DM.PATH);
		return MOVE.NEUTRAL;
	}

}
