/*
 * Logs entry into the attack state and returns NEUTRAL, so this action chooses no direction.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.actions.atacarMsPacman;

import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants;
import pacman.game.Game;

public class ActionAtacarPacmanInit implements Action {
	@Override
	public Constants.MOVE execute(Game game) {
		System.out.println("INIT ATACAR PACMAN");
		Constants.MOVE m=Constants.MOVE.NEUTRAL;
		return m;
	}	

}
