/*
 * Supplies a state-machine action whose execute ignores the game state and always returns the
 * neutral move.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo01.mspacman.actions;

import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants;
import pacman.game.Constants.MOVE;
import pacman.game.Game;


public class revive implements Action {

	@Override
	public MOVE execute(Game game) {
		
		return Constants.MOVE.NEUTRAL;
	}

	@Override
	public String getActionId() {
		return null;
	}

}
