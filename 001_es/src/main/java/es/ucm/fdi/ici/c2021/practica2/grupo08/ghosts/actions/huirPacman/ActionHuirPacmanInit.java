/*
 * Stateless action that logs a marker line and returns the NEUTRAL move each time it runs.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.actions.huirPacman;

import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants;
import pacman.game.Game;

public class ActionHuirPacmanInit implements Action{

	@Override
	public Constants.MOVE execute(Game game) {
		System.out.println("INIT HUIR");
		return Constants.MOVE.NEUTRAL;
	}
	
}
