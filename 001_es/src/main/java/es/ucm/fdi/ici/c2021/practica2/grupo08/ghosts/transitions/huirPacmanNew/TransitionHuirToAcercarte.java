/*
 * Fires a transition for one ghost when GhostsInput says Ms Pac-Man is far from it; toString
 * returns the id as the label.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.transitions.huirPacmanNew;

import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;

public class TransitionHuirToAcercarte implements Transition {
	Constants.GHOST ghost;
	String id;
	
	public TransitionHuirToAcercarte(Constants.GHOST g, String id) {
		this.id = id;
		ghost = g;
	}
	@Override
	public boolean evaluate(Input input) {
		// Any Input that is not a GhostsInput throws ClassCastException here.
		GhostsInput ghostInput = (GhostsInput) input;
		if (ghostInput.isPacmanFar(ghost)) {
			return true;
		}
		return false;
	}
	
	@Override
	public String toString() {
		return String.format(id);
	}
}
