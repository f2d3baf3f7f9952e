/*
 * Transition predicate that reads the chasing-ghost flag precomputed by the input, doing no game
 * queries of its own.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo04.pacman.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo04.pacman.MsPacManInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

//Devuelve verdadero si mspacman tiene un fantasma persiguiendole
public class FantasmaPersiguiendo implements Transition {

	@Override
	public boolean evaluate(Input in) {
		// Requires this group's MsPacManInput; other Input types throw ClassCastException.
		MsPacManInput input = (MsPacManInput) in;
		return input.isExistChasingGhost();
	}
	
	@Override
	public String toString() {
		return "Fantasma Perseguidor Cerca";
	}

}
