/*
 * Transition true only when the ghost's edible time is under the GhostAlmostNotEdible threshold
 * and its distance to Pac-Man is above the GhostFarFromPacMan threshold. It builds both
 * sub-transitions on every evaluate and joins them with a short-circuit and, so the distance is
 * not checked when the time test fails.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;

/**
 * Ghost is almost done being edible and ghost is pretty far from pacman
 */
public class GhostAlmostNotEdibleAndFarFromPacMan implements Transition {
	Constants.GHOST ghost;
	
	
	public GhostAlmostNotEdibleAndFarFromPacMan(Constants.GHOST ghost) {
		this.ghost = ghost;
	}
	
	@Override
	public boolean evaluate(Input in) {
		GhostsInput input = (GhostsInput) in;
		
		GhostAlmostNotEdible GhostAlmostNotEdible = new GhostAlmostNotEdible(this.ghost);
		// Passing false keeps the distance test un-negated, so it means "farther than 40.0".
		GhostFarFromPacMan GhostFarFromPacMan = new GhostFarFromPacMan(this.ghost, false);
		
		if(GhostAlmostNotEdible.evaluate(input) && GhostFarFromPacMan.evaluate(input)) {
			return true;
		}
		
		return false;
	}
	
	@Override
	public String toString() {
		return "Ghost is almost done being edible and far from Pacman";
	}
}
