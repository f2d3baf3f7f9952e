// Stand-in for the course FSM library (not served): what a simple state does, the move it chooses.
package es.ucm.fdi.ici.fsm;

import pacman.game.Constants.MOVE;
import pacman.game.Game;

public interface Action {

	MOVE execute(Game game);

	default String getActionId() {
		return getClass().getSimpleName();
	}
}
