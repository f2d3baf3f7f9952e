/*
 * Steps Ms. Pac-Man along the path toward a power pill node read from the action fact; parseFact
 * stores it before execute uses it.
 */
package rules.pacman.actions;

import es.ucm.fdi.ici.rules.Action;

import jess.Fact;
import jess.JessException;

import pacman.game.Constants;
import pacman.game.Game;

public class GoToPowerPill implements Action {

	@Override
	public Constants.MOVE execute(Game game) 
	{
		
		return game.getApproximateNextMoveTowardsTarget
				(game.getPacmanCurrentNodeIndex(), nearestPPill,
						game.getPacmanLastMoveMade(),
						Constants.DM.PATH);
	}

	private int nearestPPill;
	
	@Override
	public void parseFact(Fact actionFact) 
	{
		try 
		{
			// A non-numeric slot value throws NumberFormatException, which escapes this
			// JessException handler.
			this.nearestPPill=Integer.parseInt(actionFact.getSlotValue("powerPillNode").toString());
		} catch (JessException e) {
			e.printStackTrace();
		}
	}

}
