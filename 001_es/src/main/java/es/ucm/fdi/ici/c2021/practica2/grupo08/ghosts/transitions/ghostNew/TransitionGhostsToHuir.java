/*
 * Transition guard that sends one ghost to the flee state. Its condition is the negation of the
 * first two clauses shared by TransitionGhostsToBloquearPP and TransitionGhostsToBloquearPacman.
 * toString returns the constructed id.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.transitions.ghostNew;

import es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;

public class TransitionGhostsToHuir implements Transition{

	Constants.GHOST ghost;
	String id;
	
	public TransitionGhostsToHuir(Constants.GHOST g, String id) {
		this.id = id;
		this.ghost = g;
	}
	
	public boolean evaluate(Input in) {
		GhostsInput ghostInput = (GhostsInput)in;
		// True when the ghost is edible, or when isPacmanClosePP holds and isGhostNearstPP does
		// not. For example, an edible ghost gives true whatever the other queries return.
		if(!ghostInput.isGhostEdible(ghost) && (!ghostInput.isPacmanClosePP() ||ghostInput.isGhostNearstPP(ghost))) return false;
		else return true;
	}
	
	@Override
	public String toString() {
		return String.format(id);
	}
}
