/*
 * Logs entry into the blocking state to standard output and returns NEUTRAL, so this action
 * chooses no direction for the ghost.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.actions.bloquearMsPacman;

import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants;
import pacman.game.Game;

public class ActionBloquearPacmanInit implements Action {
	@Override
	public Constants.MOVE execute(Game game) {
		System.out.println("INIT BLOQUEAR PACMAN");
		Constants.MOVE m=Constants.MOVE.NEUTRAL;
		return m;
	}	

}
