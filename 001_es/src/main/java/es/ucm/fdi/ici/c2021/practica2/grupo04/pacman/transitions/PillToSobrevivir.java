/*
 * Transition predicate returning the input's survival-flee flag; only its toString label differs
 * from PPillToSobrevivir, so the machine's edges tell them apart.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo04.pacman.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo04.pacman.MsPacManInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

public class PillToSobrevivir implements Transition {

	@Override
	public boolean evaluate(Input in) {
		MsPacManInput input = (MsPacManInput) in;
		return input.isHuirSobrevivir();
	}

	@Override
	public String toString() {
		return "Pill hacia Sobrevivir";
	}

}
