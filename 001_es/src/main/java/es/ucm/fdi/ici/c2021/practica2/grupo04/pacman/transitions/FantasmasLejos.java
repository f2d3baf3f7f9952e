package es.ucm.fdi.ici.c2021.practica2.grupo04.pacman.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo04.pacman.MsPacManInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

//Devuelve verdadero si no hay ningun fantasma cerca de mspacman
public class FantasmasLejos implements Transition {

	@Override
	public boolean evaluate(Input in) {
		MsPacManInput input = (MsPacManInput) in;
		// This is the exact negation of FantasmaCerca, so for one input exactly one of the two
		// holds.
		return !input.isGhostNear();
	}

	@Override
	public String toString() {
		return "Fantasmas Lejos";
	}
}
