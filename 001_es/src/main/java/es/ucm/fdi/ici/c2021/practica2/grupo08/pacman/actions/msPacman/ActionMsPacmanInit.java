package es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.actions.msPacman;

import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants;
import pacman.game.Game;

/**
 * Entry action of the state; it logs the change and asks for no particular direction.
 */
public class ActionMsPacmanInit implements Action {
	@Override
	public Constants.MOVE execute(Game game) {
		System.out.println("INIT MSPACMAN");
		return Constants.MOVE.NEUTRAL;
	}

}
