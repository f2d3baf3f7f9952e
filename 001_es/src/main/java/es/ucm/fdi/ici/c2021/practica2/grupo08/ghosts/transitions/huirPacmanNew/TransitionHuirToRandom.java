/*
 * Holds a ghost and an id for a transition whose evaluate ignores its input and returns false;
 * toString returns the id.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.transitions.huirPacmanNew;

import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;

public class TransitionHuirToRandom implements Transition{

	Constants.GHOST ghost;
	String id;
	
	public TransitionHuirToRandom(Constants.GHOST g, String id) {
		this.id = id;
		ghost = g; 
	}
	
	@Override
	public boolean evaluate(Input input) {
		// The cast still throws for an Input that is not a GhostsInput.
		GhostsInput ghostInput = (GhostsInput) input;
		return false;
	}
	
	@Override
	public String toString() {
		return String.format(id);
	}
}
