/*
 * Transition predicate returning the input's pill flee flag, the same check PPillToPill makes,
 * labelled for leaving the survival state.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo04.pacman.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo04.pacman.MsPacManInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

public class SobrevivirToPill implements Transition {

	@Override
	public boolean evaluate(Input in) {
		MsPacManInput input = (MsPacManInput) in;
		return input.isHuirToPill();
	}

	@Override
	public String toString() {
		return "Sobrevivir hacia Pill";
	}

}
