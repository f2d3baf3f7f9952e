/*
 * Transition guard for one ghost that sends it to attack when it is not edible and any of four
 * GhostsInput queries holds for it. toString returns the id given at construction.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.transitions.ghostNew;

import es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;

public class TransitionGhostsToAtacarPacman implements Transition{

	Constants.GHOST ghost;
	String id;

	public TransitionGhostsToAtacarPacman(Constants.GHOST ghost, String id) {
		this.id = id;
		this.ghost = ghost;
	}

	public boolean evaluate(Input input) {
		GhostsInput ghostInput = (GhostsInput) input;
		// An edible ghost never passes. Otherwise isFirstGhost alone is enough, as is any one of
		// isGhostPacmanInter, isGhostNearPacmanInter or isGhostNearstPP.
		if(!ghostInput.isGhostEdible(ghost) && (ghostInput.isFirstGhost(ghost) || ghostInput.isGhostPacmanInter(ghost)
				|| ghostInput.isGhostNearPacmanInter(ghost) || ghostInput.isGhostNearstPP(ghost))) {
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
