/*
 * Transition whose evaluate always returns false regardless of input; it still casts the input
 * first, so an Input that is not a MsPacManInput throws ClassCastException instead.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.transitions.sinPPNew;

import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.MsPacManInput;
import es.ucm.fdi.ici.fsm.Transition;

public class TransitionSinPPToHuir implements Transition {
	String id;
	
	
	public TransitionSinPPToHuir(String id) {
		super();
		this.id=id;
	}

	@Override
	public boolean evaluate(Input input) {
		MsPacManInput pacmanInput = (MsPacManInput) input;
		return false;
	}
	
	@Override
	public String toString() {
		return String.format(id);
	}

}
