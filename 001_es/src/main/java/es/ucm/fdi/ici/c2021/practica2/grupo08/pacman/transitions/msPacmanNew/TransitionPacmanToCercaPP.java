/*
 * Transition that fires when Ms Pac-Man is close to a power pill and no ghost is edible; it tests
 * the opposite closeness to TransitionPacmanToLejosPP, so with no edible ghost exactly one of the
 * two holds.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.transitions.msPacmanNew;

import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.MsPacManInput;
import es.ucm.fdi.ici.fsm.Transition;

public class TransitionPacmanToCercaPP implements Transition{
	String id;
	
	
	public TransitionPacmanToCercaPP(String id) {
		super();
		this.id=id;
	}

	@Override
	public boolean evaluate(Input input) {
		MsPacManInput pacmanInput = (MsPacManInput) input;
		if (pacmanInput.isPacmanClosePP() && !pacmanInput.existEdibleGhost()) return true;
		return false;
	}
	
	@Override
	public String toString() {
		return String.format(id);
	}

}
