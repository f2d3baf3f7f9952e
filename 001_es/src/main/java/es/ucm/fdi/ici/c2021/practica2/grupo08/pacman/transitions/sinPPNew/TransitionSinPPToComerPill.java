/*
 * Transition out of the no-power-pill state that fires when MsPacManInput reports safe paths;
 * TransitionSinPPToSuicidarse tests the negation, so for one input exactly one of the two fires.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.transitions.sinPPNew;

import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.MsPacManInput;
import es.ucm.fdi.ici.fsm.Transition;

public class TransitionSinPPToComerPill implements Transition {
	String id;
	
	
	public TransitionSinPPToComerPill(String id) {
		super();
		this.id=id;
	}

	@Override
	public boolean evaluate(Input input) {
		MsPacManInput pacmanInput = (MsPacManInput) input;
		return pacmanInput.areSafePaths();
	}
	
	@Override
	public String toString() {
		return String.format(id);
	}

}
