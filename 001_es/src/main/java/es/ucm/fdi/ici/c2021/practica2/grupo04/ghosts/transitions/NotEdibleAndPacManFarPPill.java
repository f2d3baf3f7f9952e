/*
 * Negates EdibleOrPacManNearPPill, so by De Morgan it fires only when the ghost is not edible and
 * MsPacMan's closest power pill is farther than PacManNearPPill.thresold, for example at 31
 * against 30.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;

public class NotEdibleAndPacManFarPPill implements Transition {

	Constants.GHOST ghost;

	public NotEdibleAndPacManFarPPill(Constants.GHOST g) {
		ghost = g;
	}

	@Override
	public boolean evaluate(Input in) {
		GhostsInput input = (GhostsInput) in;
		EdibleOrPacManNearPPill condition = new EdibleOrPacManNearPPill(ghost);
		return !condition.evaluate(input);
	}

	@Override
	public String toString() {
		return "Ghost is not edible and MsPacman is far from PPill";
	}

}
