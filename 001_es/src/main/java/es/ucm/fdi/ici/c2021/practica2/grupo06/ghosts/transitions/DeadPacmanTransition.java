/*
 * Ghost-side transition that is true on any tick where the game reports Pac-Man was eaten; it
 * reads only the game, so every ghost gets the same answer.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo06.ghosts.transitions;

import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;

public class DeadPacmanTransition implements Transition{

	Constants.GHOST ghost;
	
	public DeadPacmanTransition(Constants.GHOST ghost) {
		this.ghost=ghost;
	}
	
	@Override
	public boolean evaluate(Input in) {
		
		return in.getGame().wasPacManEaten();
		
	}
}
