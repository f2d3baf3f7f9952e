/*
 * Fires a transition for one ghost while GhostsInput says Ms Pac-Man is close to it; toString
 * returns the id as the label.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.transitions.huirPacmanNew;

import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;

public class TransitionHuirToHuir implements Transition{

	Constants.GHOST ghost;
	String id;
	
	public TransitionHuirToHuir(Constants.GHOST g, String id) {
		this.id = id;
		ghost = g; 
	}
	
	@Override
	public boolean evaluate(Input input) {
		GhostsInput ghostInput = (GhostsInput) input;
		// The result is exactly isPacmanClose for the ghost stored at construction.
		if (ghostInput.isPacmanClose(ghost)) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		return String.format(id);
	}
}
