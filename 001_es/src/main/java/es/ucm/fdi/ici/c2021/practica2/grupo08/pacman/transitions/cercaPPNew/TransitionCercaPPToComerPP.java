/*
 * Transition that fires when areSafePathSinPP and pathToPPBlock are both false; with the ComerPill
 * and Huir transitions, exactly one of the three holds for any input.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.transitions.cercaPPNew;

import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.MsPacManInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

public class TransitionCercaPPToComerPP implements Transition {

	String id;

	public TransitionCercaPPToComerPP(String id) {
		this.id=id;
	}
	
	@Override
	public boolean evaluate(Input input) {
		MsPacManInput i = (MsPacManInput)input;
		
		return !i.areSafePathSinPP()&&!i.pathToPPBlock();
	}

	public String toString() {
		return String.format(id);		
	}
}
