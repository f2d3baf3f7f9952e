/*
 * Transition predicate reading the input's survival-flee flag, the same test PillToSobrevivir
 * uses, so both power-pill and pill states can leave on it.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo04.pacman.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo04.pacman.MsPacManInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

public class PPillToSobrevivir implements Transition {

	@Override
	public boolean evaluate(Input in) {
		MsPacManInput input = (MsPacManInput) in;
		return input.isHuirSobrevivir();
	}

	@Override
	public String toString() {
		return "PowerPill hacia Sobrevivir";
	}

}
