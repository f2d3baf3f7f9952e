/*
 * Transition that fires exactly when areSafePaths returns true, making it the complement of the
 * lejosPP Huir transition, so one of them holds on each input.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.transitions.lejosPPNew;

import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.MsPacManInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

public class TransitionLejosPPToComerPill implements Transition {

	String id;

	public TransitionLejosPPToComerPill(String id) {
		this.id=id;
	}
	
	@Override
	public boolean evaluate(Input input) {
		MsPacManInput i = (MsPacManInput)input;
		
		return i.areSafePaths();
	}

	public String toString() {
		return String.format(id);		
	}
}
