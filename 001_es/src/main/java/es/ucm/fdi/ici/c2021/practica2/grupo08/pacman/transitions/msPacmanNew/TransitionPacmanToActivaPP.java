/*
 * Transition that fires whenever MsPacManInput reports an edible ghost; evaluate casts the Input,
 * so any other Input type throws ClassCastException, and toString formats the constructor's id as
 * its label.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.transitions.msPacmanNew;

import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.MsPacManInput;
import es.ucm.fdi.ici.fsm.Transition;

public class TransitionPacmanToActivaPP implements Transition {
	String id;
	
	
	public TransitionPacmanToActivaPP(String id) {
		super();
		this.id=id;
	}

	@Override
	public boolean evaluate(Input input) {
		MsPacManInput pacmanInput = (MsPacManInput) input;
		return pacmanInput.existEdibleGhost();
	}
	
	@Override
	public String toString() {
		return String.format(id);
	}
}
