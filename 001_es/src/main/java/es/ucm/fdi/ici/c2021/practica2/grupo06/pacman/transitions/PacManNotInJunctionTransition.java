package es.ucm.fdi.ici.c2021.practica2.grupo06.pacman.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo06.pacman.MsPacManInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

public class PacManNotInJunctionTransition implements Transition{

	@Override
	public boolean evaluate(Input in) {
		
		// Exact negation of isPacManInJunction from the input.
		MsPacManInput input = (MsPacManInput) in;

		// This is only allowed in turnings, tunnel or dead ends
		return !input.isPacManInJunction();
	}
	
}
