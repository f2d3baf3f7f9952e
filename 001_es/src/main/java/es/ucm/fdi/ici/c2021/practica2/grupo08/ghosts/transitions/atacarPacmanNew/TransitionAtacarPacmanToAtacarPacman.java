/*
 * Transition guard for one ghost that keeps it in the attack state unless one pattern of
 * GhostsInput queries appears. toString reports the id given at construction.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.transitions.atacarPacmanNew;

import es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;

public class TransitionAtacarPacmanToAtacarPacman implements Transition {

	Constants.GHOST ghost;
	String id;

	public TransitionAtacarPacmanToAtacarPacman(Constants.GHOST ghost, String id) {
		this.id = id;
		this.ghost = ghost;
	}

	public boolean evaluate(Input input) {
		// The cast assumes the FSM passes a GhostsInput; any other Input type throws
		// ClassCastException.
		GhostsInput ghostInput = (GhostsInput) input;
		// The condition reduces to: isGhostPacmanInter false and isGhostNearPacmanInter true.
		// Example: inter false and near true gives false; inter true gives true whatever near is.
		if (!ghostInput.isGhostPacmanInter(ghost) && 
				(ghostInput.isGhostPacmanInter(ghost) || ghostInput.isGhostNearPacmanInter(ghost))) {
			return false;
		} else {
			return true;
		}

	}

	@Override
	public String toString() {
		return String.format(id);
	}
}
