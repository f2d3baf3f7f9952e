/*
 * Transition predicate reading the input's flag for fleeing toward a power pill; SobrevivirToPPill
 * evaluates the identical flag from its own source state.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo04.pacman.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo04.pacman.MsPacManInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

public class PillToPPill implements Transition {

	@Override
	public boolean evaluate(Input in) {
		MsPacManInput input = (MsPacManInput) in;
		return input.isHuirToPPill();
	}

	@Override
	public String toString() {
		return "Pill hacia PowerPill";
	}

}
