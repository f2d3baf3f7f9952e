package es.ucm.fdi.ici.c2021.practica2.grupo01.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo01.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;
import pacman.game.Constants.GHOST;

/**
 * Transition true when the ghost is edible or MsPacman is near a power pill and closer to it than the ghost
 *
 */
public class GhostEdibleOrMsPacmanNearPP implements Transition {
	Constants.GHOST ghost;
	
	/**
	 * Strict: both distances must be under 52.
	 */
	private final int _msPacManFieldLimit         = 52; //(Distancia a la PowerPill que se considera cercana)

	public GhostEdibleOrMsPacmanNearPP(GHOST ghost) {
		this.ghost = ghost;
	}

	@Override
	public boolean evaluate(Input in) {
		GhostsInput input = (GhostsInput) in;
		boolean edible = false;
		// Starts at MAX_VALUE so an unmatched ghost can fail only the distance half of the test.
		double distance = Double.MAX_VALUE;
		if (!input.isAtJunction(ghost))
			return false;
		switch (ghost) {
		case BLINKY:
			edible = input.isBLINKYedible();
			distance = input.BLINKYdistance();
			break;
		case PINKY:
			edible = input.isPINKYedible();
			distance = input.PINKYdistance();
			break;
		case INKY:
			edible = input.isINKYedible();
			distance = input.INKYdistance();
			break;
		case SUE:
			edible = input.isSUEedible();
			distance = input.SUEdistance();
			break;
		}

		// True if edible, or if pacman is strictly nearer a pill and both are within 52. With
		// pacman 30 and the ghost 40 it is true; with the ghost 60 it is false.
		return (edible || (input.getMinPacmanDistancePPill() < distance && input.getMinPacmanDistancePPill() < _msPacManFieldLimit && distance < _msPacManFieldLimit));
	}
	
	public String toString(){
		return "Ghost is edible or PacMan near PowerPill";
	}
}
