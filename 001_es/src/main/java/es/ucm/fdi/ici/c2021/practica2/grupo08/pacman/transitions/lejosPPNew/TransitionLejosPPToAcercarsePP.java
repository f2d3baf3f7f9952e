/*
 * Transition whose evaluate always returns false whatever the input, so it never fires; toString
 * returns the id passed to the constructor.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.transitions.lejosPPNew;

import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.MsPacManInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

public class TransitionLejosPPToAcercarsePP implements Transition {

	String id;

	public TransitionLejosPPToAcercarsePP(String id) {
		this.id=id;
	}
	
	@Override
	public boolean evaluate(Input input) {
		MsPacManInput i = (MsPacManInput)input;
		
		return false;
	}

	public String toString() {
		return String.format(id);		
	}
}
