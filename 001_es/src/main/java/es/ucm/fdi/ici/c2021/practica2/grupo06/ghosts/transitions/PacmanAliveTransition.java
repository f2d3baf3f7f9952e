/*
 * Ghost transition that negates wasPacManEaten.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo06.ghosts.transitions;

import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;

public class PacmanAliveTransition implements Transition {
	
	Constants.GHOST ghost;
	
	public PacmanAliveTransition(Constants.GHOST ghost) {
		this.ghost=ghost;
	}
	
	@Override
	public boolean evaluate(Input in) {
		
		// Exactly one of this and DeadPacmanTransition holds on any tick.
		return !in.getGame().wasPacManEaten();	
	}
}
