package es.ucm.fdi.ici.c2021.practica2.grupo01.ghosts.actions;

import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants;
import pacman.game.Game;

/*
Acción de persecución: por ahora el fantasma no se mueve (NEUTRAL).
*/
public class ChaseAction implements Action {

	/*
	 * Ghoast a manager.
	 */
	Constants.GHOST ghost;
	
	/**
	 * Constructor
	 * @param ghost
	 */
	public ChaseAction(Constants.GHOST ghost) {
		// The stored ghost is never read; execute ignores it and the game state.
		this.ghost = ghost;
	}

	/**
	 * Function where the ghoast action has been implemented.
	 */
	@Override
	public Constants.MOVE execute(Game game) {
		// Always NEUTRAL, whatever the state of the game.
		return Constants.MOVE.NEUTRAL;
	}
}
