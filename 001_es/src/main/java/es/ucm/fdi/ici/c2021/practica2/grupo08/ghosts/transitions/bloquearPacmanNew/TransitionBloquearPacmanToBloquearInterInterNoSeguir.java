/*
 * Transition guard for one ghost that fires when any of the InterDer, InterIzq or InterFrente
 * spots is both close and occupied, per GhostsInput. toString returns the constructed id.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.transitions.bloquearPacmanNew;

import es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;

public class TransitionBloquearPacmanToBloquearInterInterNoSeguir implements Transition{
	
	Constants.GHOST ghost;
	String id;

	public TransitionBloquearPacmanToBloquearInterInterNoSeguir(Constants.GHOST ghost, String id) {
		this.id = id;
		this.ghost = ghost;
	}

	public boolean evaluate(Input input) {
		GhostsInput ghostInput = (GhostsInput) input;
		// Each clause pairs a Close check with its Ocupied check, where the three single-spot
		// guards need Ocupied false. Both kinds can hold at once. For example, with Der close and
		// free and Izq close and occupied, this guard and the Der guard are both true.
		if((ghostInput.isInterPacmanInterDerClose(ghost) && ghostInput.isInterPacmanInterDerOcupied(ghost))
			  ||  (ghostInput.isInterPacmanInterIzqClose(ghost) && ghostInput.isInterPacmanInterIzqOcupied(ghost))
			  ||   (ghostInput.isInterPacmanInterFrenteClose(ghost) && ghostInput.isInterPacmanInterFrenteOcupied(ghost))) {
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
