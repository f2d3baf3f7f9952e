package es.ucm.fdi.ici.c2021.practica2.grupo01.ghosts.actions;

import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants;
import pacman.game.Game;

/*
Si un fantasma se encuentra dentro de la guarida entonces no se mueve
*/
public class InsideLairAction implements Action {
	
	/**
	 * Ghoast a manager.
	 */
	Constants.GHOST ghost;
	
	/**
	 * Constructor
	 * @param ghost
	 */
	public InsideLairAction(Constants.GHOST ghost) {
		// The stored ghost is never read; this action always returns NEUTRAL.
		this.ghost = ghost;
	}

	/**
	 * Function where the ghoast action has been implemented.
	 */
	@Override
	public Constants.MOVE execute(Game game) {
		return Constants.MOVE.NEUTRAL;
	}
	
}
