/*
 * Transition guard that sends the fourth ghost to the BloquearPP state when it is not edible and a
 * combination of GhostsInput queries holds. toString returns the constructed id.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.transitions.ghostNew;

import es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;

public class TransitionGhostsToBloquearPP implements Transition {

	Constants.GHOST ghost;
	String id;

	public TransitionGhostsToBloquearPP(Constants.GHOST ghost, String id) {
		this.id = id;
		this.ghost = ghost;
	}

	public boolean evaluate(Input input) {
		GhostsInput ghostInput = (GhostsInput) input;
		// The first two clauses are the exact negation of TransitionGhostsToHuir's condition, so
		// the two never fire together. The last clause fails only when isGhostNearPacmanInter and
		// isGhostPacmanInter are both true.
		if (!ghostInput.isGhostEdible(ghost)
			&& (!ghostInput.isPacmanClosePP() || ghostInput.isGhostNearstPP(ghost))
			&& ghostInput.isFourthGhost(ghost)
			&& (!ghostInput.isGhostNearPacmanInter(ghost) || !ghostInput.isGhostPacmanInter(ghost))) {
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
