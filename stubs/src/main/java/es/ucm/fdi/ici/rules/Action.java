// Stand-in for the course's rules library (es.ucm.fdi.ici.rules, not served): an action that a
// rule chooses. parseFact reads the slots it needs from the ACTION fact the rule asserted, then
// execute gives the move.
package es.ucm.fdi.ici.rules;

import jess.Fact;

import pacman.game.Constants.MOVE;
import pacman.game.Game;

public interface Action {

	MOVE execute(Game game);

	void parseFact(Fact actionFact);
}
