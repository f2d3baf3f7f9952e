/*
 * Ghost action that, whenever its ghost must choose a move, picks one uniformly at random from the
 * moves the game allows at the ghost's current node, given its last move; the rule fact carries
 * nothing for it.
 */
package rules.ghosts.actions;

import es.ucm.fdi.ici.rules.Action;

import java.util.Random;

import jess.Fact;

import pacman.game.Constants;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

/**
 * Action to make a random move
 *
 */
public class RandomMove implements Action {

	Constants.GHOST ghost;
	Random rnd;
	
	public RandomMove(Constants.GHOST ghost) {
		this.ghost = ghost;
		rnd = new Random();
	}
	
	@Override
	public void parseFact(Fact actionFact) {}
	
	@Override
	public MOVE execute(Game game) {
		if(game.doesGhostRequireAction(ghost)) {
			MOVE[] moves = game.getPossibleMoves(game.getGhostCurrentNodeIndex(ghost), game.getGhostLastMoveMade(ghost));
			// nextInt(length) returns a value from 0 to length minus one, so any allowed move can
			// be picked.
			return moves[rnd.nextInt(moves.length)];
		}
		return MOVE.NEUTRAL;
	}

}
