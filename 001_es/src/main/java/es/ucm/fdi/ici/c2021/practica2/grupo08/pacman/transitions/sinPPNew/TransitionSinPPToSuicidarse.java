/*
 * Transition that fires when MsPacManInput reports no safe paths, the complement of
 * TransitionSinPPToComerPill; toString formats the id given to the constructor as its
 * state-machine label.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.transitions.sinPPNew;

import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.MsPacManInput;
import es.ucm.fdi.ici.fsm.Transition;

public class TransitionSinPPToSuicidarse implements Transition {
	String id;
	
	
	public TransitionSinPPToSuicidarse(String id) {
		super();
		this.id=id;
	}

	@Override
	public boolean evaluate(Input input) {
		MsPacManInput pacmanInput = (MsPacManInput) input;
		return !pacmanInput.areSafePaths();
	}
	
	@Override
	public String toString() {
		return String.format(id);
	}

}
