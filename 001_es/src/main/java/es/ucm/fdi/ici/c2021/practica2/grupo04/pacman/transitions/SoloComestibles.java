/*
 * Transition predicate that fires when the input's only-edible-ghost flag is set; all game
 * analysis happens inside the input, not here.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo04.pacman.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo04.pacman.MsPacManInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

public class SoloComestibles implements Transition {

	@Override
	public boolean evaluate(Input in) {
		MsPacManInput input = (MsPacManInput) in;
		return input.isOnlyEdibleGhost();
	}

	@Override
	public String toString() {
		return "Solo Comestible Cerca";
	}
}
