/*
 * Pac-Man transition that is true when MsPacManInput reports at least one ghost as edible.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo06.pacman.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo06.pacman.MsPacManInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

public class AtLeastOneGhostEdibleTransition implements Transition{

	@Override
	public boolean evaluate(Input in) {
		
		MsPacManInput input = (MsPacManInput) in;

		// Returns false only when all four edible flags are false. A single edible ghost, for
		// example only SUE, makes it true.
		if(!input.isBLINKYedible() && !input.isINKYedible() && !input.isPINKYedible() && !input.isSUEedible())
			return false;
		else
			return true;
	}
}
