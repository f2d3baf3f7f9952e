/*
 * Transition predicate for the state machine, answering from the near-ghost flag already computed
 * on the input.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo04.pacman.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo04.pacman.MsPacManInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

//Devuelve verdadero si mspacman tiene un fantasma cerca
public class FantasmaCerca implements Transition {

	@Override
	public boolean evaluate(Input in) {
		// Any other Input type throws ClassCastException here.
		MsPacManInput input = (MsPacManInput) in;
		return input.isGhostNear();
	}
	
	@Override
	public String toString() {
		return "Fantasma Cerca";
	}

}
