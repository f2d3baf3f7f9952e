/*
 * Rule-engine action for one ghost: parseFact ignores the fact it receives, and execute steps
 * toward Ms Pac-Man by path distance when the game asks this ghost to decide, else returns
 * NEUTRAL.
 */
package rules.ghosts.actions;

import es.ucm.fdi.ici.rules.Action;

import jess.Fact;

import pacman.game.Constants;
import pacman.game.Constants.DM;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

/**
 * Action to chase MsPacMan
 *
 */
public class Chase implements Action {

	Constants.GHOST ghost;

	public Chase(Constants.GHOST ghost) {
		this.ghost = ghost;
	}

	@Override
	public void parseFact(Fact actionFact) {}

	@Override
	public MOVE execute(Game game) {
		if(game.doesGhostRequireAction(ghost))
			return game.getApproximateNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(ghost), 
					game.getPacmanCurrentNodeIndex(), game.getGhostLastMoveMade(ghost), DM.PATH);
		return MOVE.NEUTRAL;
	}

}
