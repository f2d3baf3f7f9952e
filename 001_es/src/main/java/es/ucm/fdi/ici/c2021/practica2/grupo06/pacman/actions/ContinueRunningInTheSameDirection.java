/*
 * Action that returns the move the game reports Pac-Man made last, ignoring ghosts and pills.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo06.pacman.actions;

import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants;
import pacman.game.Game;

public class ContinueRunningInTheSameDirection implements Action{

	@Override
	public Constants.MOVE execute(Game game) {
		
		return game.getPacmanLastMoveMade();
	}
}
