package es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.actions.sinPP;

import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants;
import pacman.game.Game;

/**
 * Entry action of the state; it logs the change and asks for no particular direction.
 */
public class ActionSinPPInit implements Action {
	@Override
	public Constants.MOVE execute(Game game) {
		System.out.println("INIT SIN PP");
		return Constants.MOVE.NEUTRAL;
	}

}
