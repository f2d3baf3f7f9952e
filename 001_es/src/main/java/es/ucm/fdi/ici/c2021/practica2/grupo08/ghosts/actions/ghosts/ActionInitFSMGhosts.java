/*
 * Action that logs a marker line to standard output and makes the ghost stand still by returning
 * the NEUTRAL move on every call.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.actions.ghosts;

import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants;
import pacman.game.Game;

public class ActionInitFSMGhosts implements Action{
	Constants.GHOST ghost;
	
	public ActionInitFSMGhosts(Constants.GHOST ghost){
		this.ghost = ghost;
	}

	@Override
	public Constants.MOVE execute(Game game) {
		System.out.println("INIT GHOST");
		return Constants.MOVE.NEUTRAL;
	}
	
}
