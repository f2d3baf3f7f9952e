/*
 * Transition that fires exactly when areSafePaths returns false, the negation of the lejosPP
 * ComerPill condition; toString returns the id given to its constructor.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.transitions.lejosPPNew;

import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.MsPacManInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

public class TransitionLejosPPToHuir implements Transition{

	String id;
	
	public TransitionLejosPPToHuir(String id) {
		this.id=id;
	}
	
	@Override
	public boolean evaluate(Input input) {
		MsPacManInput i = (MsPacManInput)input;
		
		return !i.areSafePaths();
	}

	public String toString() {
		return String.format(id);		
	}
}
