/*
 * Flees one ghost named by the fired rule; parseFact stores the ghost, and execute later returns
 * the approximate next move away from its node.
 */
package rules.pacman.actions;

import es.ucm.fdi.ici.rules.Action;

import jess.Fact;
import jess.JessException;

import pacman.game.Constants;
import pacman.game.Game;

public class RunAway implements Action {
	
	@Override
	public Constants.MOVE execute(Game game) {
		return game.getApproximateNextMoveAwayFromTarget(
				game.getPacmanCurrentNodeIndex(), 
				game.getGhostCurrentNodeIndex(ghost), 
				game.getPacmanLastMoveMade(), Constants.DM.PATH);
	}

	Constants.GHOST ghost;
	
	@Override
	public void parseFact(Fact actionFact) 
	{
		try 
		{
			// The slot text must name a GHOST constant exactly, or valueOf throws.
			ghost=Constants.GHOST.valueOf(actionFact.getSlotValue("ghost").toString());
		} catch (JessException e) {
			e.printStackTrace();
		}
	}

}
