/*
 * Action that returns the NEUTRAL move on every call, whatever the game state; its two fields
 * start as null and Integer.MAX_VALUE.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.actions.sinPP;

import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants;
import pacman.game.Game;

// Aun no implementado
public class ActionSinPPHuir implements Action {
	
	int[] bestPath = null;
	int score = Integer.MAX_VALUE;

	@Override
	public Constants.MOVE execute(Game game) {
		
		return Constants.MOVE.NEUTRAL;
	}

}
