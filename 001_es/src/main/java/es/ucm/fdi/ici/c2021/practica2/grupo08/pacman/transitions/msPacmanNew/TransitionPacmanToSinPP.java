/*
 * Transition that fires once no power pill is left and no ghost is edible; while ghosts are still
 * edible from the last power pill it stays false even with no power pills left.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.transitions.msPacmanNew;

import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.MsPacManInput;
import es.ucm.fdi.ici.fsm.Transition;

public class TransitionPacmanToSinPP implements Transition {
	String id;
	
	public TransitionPacmanToSinPP(String id) {
		super();
		this.id=id;
	}

	@Override
	public boolean evaluate(Input input) {
		MsPacManInput pacmanInput = (MsPacManInput) input;
		if (!pacmanInput.isPPLeft() && !pacmanInput.existEdibleGhost()) return true;
		return false;
	}
	
	@Override
	public String toString() {
		return String.format(id);
	}

}
