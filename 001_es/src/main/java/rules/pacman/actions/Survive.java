/*
 * Chooses a move that flees the one or two nearest chasing ghosts, whose names parseFact stores as
 * text; execute, called afterwards, branches on the text "null", which marks an absent ghost.
 */
package rules.pacman.actions;

import es.ucm.fdi.ici.rules.Action;

import java.util.Random;

import jess.Fact;
import jess.JessException;

import pacman.game.Constants;
import pacman.game.Game;

public class Survive implements Action {

	@Override
	public Constants.MOVE execute(Game game) {
		
		// No second chaser means there is either one chaser to flee or none at all.
		if(cgSecond.equals("null"))
		{
			if(cgFirst.equals("null"))
			{
				// No chaser: any legal move, picked uniformly at random.
				Constants.MOVE[] moves= game.getPossibleMoves(game.getPacmanCurrentNodeIndex(), game.getPacmanLastMoveMade());
				return moves[rnd.nextInt(moves.length)];
			}else{
				Constants.MOVE awayFirst=game.getApproximateNextMoveAwayFromTarget(
											game.getPacmanCurrentNodeIndex(),
											game.getGhostCurrentNodeIndex(Constants.GHOST.valueOf(cgFirst)),
											game.getPacmanLastMoveMade(),
											Constants.DM.PATH);
				return awayFirst;
			}
			
		}else{
			Constants.MOVE awayFirst=game.getApproximateNextMoveAwayFromTarget(
					game.getPacmanCurrentNodeIndex(),
					game.getGhostCurrentNodeIndex(Constants.GHOST.valueOf(cgFirst)),
					game.getPacmanLastMoveMade(),
					Constants.DM.PATH);
			Constants.MOVE awaySecond=game.getApproximateNextMoveAwayFromTarget(
					game.getPacmanCurrentNodeIndex(),
					game.getGhostCurrentNodeIndex(Constants.GHOST.valueOf(cgSecond)),
					game.getPacmanLastMoveMade(),
					Constants.DM.PATH);
			
			//si huir del primero lleva hacia el segundo, se huye del segundo,
			//salvo que eso tambien lleve hacia el primero
			if(awayFirst==awaySecond)
				return awayFirst;
			else if(awayFirst==game.getApproximateNextMoveTowardsTarget(
					game.getPacmanCurrentNodeIndex(),
					game.getGhostCurrentNodeIndex(Constants.GHOST.valueOf(cgSecond)),
					game.getPacmanLastMoveMade(),
					Constants.DM.PATH))
			{
				// Example: fleeing the first gives LEFT, which also heads toward the second, and
				// fleeing the second gives RIGHT. If RIGHT also heads toward the first, both
				// escapes lead into a ghost and LEFT is kept; otherwise RIGHT is returned.
				if(awaySecond==game.getApproximateNextMoveTowardsTarget(
						game.getPacmanCurrentNodeIndex(),
						game.getGhostCurrentNodeIndex(Constants.GHOST.valueOf(cgFirst)),
						game.getPacmanLastMoveMade(),
						Constants.DM.PATH))
				{
					return awayFirst;
				}else{
					return awaySecond;
				}
			}else
				return awayFirst;
		}
		
	}

	
	/**
	 * The string "null" marks an empty slot; otherwise the text must name a GHOST constant for
	 * valueOf.
	 */
	private String cgFirst;
	private String cgSecond;
	private Random rnd= new Random();
	
	@Override
	public void parseFact(Fact actionFact) 
	{
		try 
		{
			cgFirst=actionFact.getSlotValue("closestChasing").toString();
			cgSecond=actionFact.getSlotValue("secondChasing").toString();
		} catch (JessException e) {
			e.printStackTrace();
		}
	}
}
