/*
 * Transition that fires when Ms Pac-Man is not close to a power pill and no ghost is edible; while
 * any ghost is edible it stays false however far away she is.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.transitions.msPacmanNew;

import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.MsPacManInput;
import es.ucm.fdi.ici.fsm.Transition;

public class TransitionPacmanToLejosPP implements Transition {
	String id;
	
	
	public TransitionPacmanToLejosPP(String id) {
		super();
		this.id=id;
	}

	@Override
	public boolean evaluate(Input input) {
		MsPacManInput pacmanInput = (MsPacManInput) input;
		if (!pacmanInput.isPacmanClosePP() && !pacmanInput.existEdibleGhost()) return true;
		return false;
	}
	
	@Override
	public String toString() {
		return String.format(id);
	}

}
