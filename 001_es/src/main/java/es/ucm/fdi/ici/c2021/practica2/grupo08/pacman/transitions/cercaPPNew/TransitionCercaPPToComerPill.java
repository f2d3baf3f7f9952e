/*
 * Transition that fires when areSafePathSinPP is true and pathToPPBlock is false; evaluate casts
 * its input to MsPacManInput, and toString returns the id.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.transitions.cercaPPNew;

import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.MsPacManInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

public class TransitionCercaPPToComerPill implements Transition {

	String id;
	
	public TransitionCercaPPToComerPill(String id) {
		this.id=id;
	}
	
	@Override
	public boolean evaluate(Input input) {
		
		MsPacManInput i = (MsPacManInput)input;
		
		return i.areSafePathSinPP()&&!i.pathToPPBlock();
	}

	public String toString() {
		return String.format(id);		
	}
}
