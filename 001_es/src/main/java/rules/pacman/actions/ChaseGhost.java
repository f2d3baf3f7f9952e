/*
 * Steers Ms. Pac-Man toward a ghost named by the fired rule; parseFact must run before execute,
 * which targets the stored ghost's current node.
 */
package rules.pacman.actions;

import es.ucm.fdi.ici.rules.Action;

import jess.Fact;
import jess.JessException;

import pacman.game.Constants;
import pacman.game.Game;

public class ChaseGhost implements Action {

	@Override
	public Constants.MOVE execute(Game game) 
	{
	
		return game.getApproximateNextMoveTowardsTarget(
				game.getPacmanCurrentNodeIndex(), 
				game.getGhostCurrentNodeIndex(edibleGhost), 
				game.getPacmanLastMoveMade(), Constants.DM.PATH);
	}

	private Constants.GHOST edibleGhost;
	
	@Override
	public void parseFact(Fact actionFact) 
	{
		try 
		{
			// The slot text must match a GHOST constant name exactly, or valueOf throws
			// IllegalArgumentException.
			edibleGhost=Constants.GHOST.valueOf(actionFact.getSlotValue("ghost").toString());
		} catch (JessException e) {
			e.printStackTrace();
		}
	}
}
