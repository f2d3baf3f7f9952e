/*
 * Transition guard for one ghost that fires when GhostsInput reports the InterIzq spot as close
 * and not occupied. toString returns the id given at construction.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.transitions.bloquearPacmanNew;

import es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;

public class TransitionBloquearPacmanToBloquearInterInterIzq implements Transition {

	Constants.GHOST ghost;
	String id;

	public TransitionBloquearPacmanToBloquearInterInterIzq(Constants.GHOST ghost, String id) {
		this.id = id;
		this.ghost = ghost;
	}

	public boolean evaluate(Input input) {
		GhostsInput ghostInput = (GhostsInput) input;
		// Both queries must hold. If the spot is close but occupied, this returns false and
		// TransitionBloquearPacmanToBloquearInterInterNoSeguir returns true.
		if(ghostInput.isInterPacmanInterIzqClose(ghost) && !ghostInput.isInterPacmanInterIzqOcupied(ghost)) {
			return true;
		}else {
			return false;
		}
	
	
	}

	@Override
	public String toString() {
		return String.format(id);
	}

	

}
