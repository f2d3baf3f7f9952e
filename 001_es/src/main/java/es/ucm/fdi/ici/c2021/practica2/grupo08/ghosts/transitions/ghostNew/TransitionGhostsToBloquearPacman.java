/*
 * Transition guard that sends a ghost other than the first or fourth to the BloquearPacman state
 * when it is not edible and GhostsInput conditions hold. toString returns the id given at
 * construction.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.transitions.ghostNew;

import es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;

public class TransitionGhostsToBloquearPacman implements Transition {

	Constants.GHOST ghost;
	String id;

	public TransitionGhostsToBloquearPacman(Constants.GHOST ghost, String id) {
		this.id = id;
		this.ghost = ghost;
	}

	public boolean evaluate(Input input) {
		GhostsInput ghostInput = (GhostsInput) input;
		// Excluding the first and fourth ghosts means this guard and TransitionGhostsToBloquearPP
		// never both fire. The last clause fails only when isGhostPacmanInter,
		// isGhostNearPacmanInter and isGhostNearstPP are all true; for example, all three true
		// gives false.
		if (!ghostInput.isGhostEdible(ghost) 
				&& (!ghostInput.isPacmanClosePP() || ghostInput.isGhostNearstPP(ghost))
			&& !ghostInput.isFirstGhost(ghost) 
			&& !ghostInput.isFourthGhost(ghost) 
			&& (!ghostInput.isGhostPacmanInter(ghost) || !ghostInput.isGhostNearPacmanInter(ghost) || !ghostInput.isGhostNearstPP(ghost))) {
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
