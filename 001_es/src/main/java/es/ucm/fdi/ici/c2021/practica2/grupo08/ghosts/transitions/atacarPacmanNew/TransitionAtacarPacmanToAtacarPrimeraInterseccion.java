/*
 * Transition guard for one ghost that fires when GhostsInput reports isGhostNearPacmanInter or
 * isGhostPacmanInter for it. toString reports the constructed id.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.transitions.atacarPacmanNew;

import es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;

public class TransitionAtacarPacmanToAtacarPrimeraInterseccion implements Transition {

	Constants.GHOST ghost;
	String id;

	public TransitionAtacarPacmanToAtacarPrimeraInterseccion(Constants.GHOST ghost, String id) {
		this.id = id;
		this.ghost = ghost;
	}

	public boolean evaluate(Input input) {
		GhostsInput ghostInput = (GhostsInput) input;
		// When isGhostPacmanInter is true, both this guard and
		// TransitionAtacarPacmanToAtacarPacman return true for the same ghost.
		if (ghostInput.isGhostNearPacmanInter(ghost) || ghostInput.isGhostPacmanInter(ghost)) {
			return true;
		} else {
			return false;
		}

	}

	@Override
	public String toString() {
		return String.format(id);
	}
}
