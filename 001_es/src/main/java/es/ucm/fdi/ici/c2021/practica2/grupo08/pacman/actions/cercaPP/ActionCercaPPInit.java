package es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.actions.cercaPP;

import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants;
import pacman.game.Game;

/**
 * Entry action of the state; it logs the change and asks for no particular direction.
 */
public class ActionCercaPPInit implements Action {
	@Override
	public Constants.MOVE execute(Game game) {
		System.out.println("INIT CERCA PP");
		return Constants.MOVE.NEUTRAL;
	}

}
