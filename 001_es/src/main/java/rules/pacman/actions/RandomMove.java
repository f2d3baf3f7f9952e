/*
 * Picks a legal move at random each time execute runs, and reads nothing from the action fact.
 */
package rules.pacman.actions;

import es.ucm.fdi.ici.rules.Action;

import java.util.Random;

import jess.Fact;

import pacman.game.Constants;
import pacman.game.Game;

public class RandomMove implements Action {

	Random rnd = new Random();
	
	@Override
	public void parseFact(Fact actionFact) {

	}

	@Override
	public Constants.MOVE execute(Game game) 
	{
		Constants.MOVE[] moves= game.getPossibleMoves(game.getPacmanCurrentNodeIndex(), game.getPacmanLastMoveMade());
		// The bound equals the array length, so each listed move is equally likely.
		return moves[rnd.nextInt(moves.length)];
	}
	
}
