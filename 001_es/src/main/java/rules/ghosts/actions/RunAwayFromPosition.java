/*
 * Ghost action that moves its ghost away from a maze node index supplied by the rule fact, judging
 * distance along paths. parseFact stores the node and execute uses it on later decisions until a
 * new fact replaces it.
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
 * Action to run away from a position
 *
 */
public class RunAwayFromPosition implements Action {
	
	Constants.GHOST ghost;
	int position;
	
	public RunAwayFromPosition(Constants.GHOST ghost) {
		this.ghost = ghost;
	}

	@Override
	public MOVE execute(Game game) {
		if(game.doesGhostRequireAction(ghost))
			return game.getApproximateNextMoveAwayFromTarget(game.getGhostCurrentNodeIndex(ghost), 
					position, game.getGhostLastMoveMade(ghost), DM.PATH);
		return MOVE.NEUTRAL;
	}
	
	@Override
	public void parseFact(Fact actionFact) {
		try {
			// The position slot is read as text and parsed to an int, so a value that is not an
			// integer makes parseInt throw.
			position = Integer.parseInt(actionFact.getSlotValue("position").toString());
		} catch (JessException e) {
			e.printStackTrace();
		}
		
	}

}
