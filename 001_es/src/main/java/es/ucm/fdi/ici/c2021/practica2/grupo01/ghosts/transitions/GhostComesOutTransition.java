/*
 * Reports that this ghost has left the lair. The ghost must be at a junction, and the lair time
 * GhostsInput gives for it must be zero or less. A switch picks the matching getter.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo01.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo01.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;
import pacman.game.Constants.GHOST;

/**
 * Transition used to know if a ghost comes out
 *
 */
public class GhostComesOutTransition implements Transition {
	Constants.GHOST ghost;

	public GhostComesOutTransition(GHOST ghost) {
		this.ghost = ghost;
	}

	@Override
	public boolean evaluate(Input in) {
		GhostsInput input = (GhostsInput) in;
		// Starting at 0 means a ghost that matches no case counts as out. Any positive time, such
		// as 1, keeps the result false.
		int lairTime = 0;
		if (!input.isAtJunction(ghost))
			return false;
		switch (ghost) {
		case BLINKY:
			lairTime = input.getBLINKYLairTime();
			break;
		case PINKY:
			lairTime = input.getPINKYLairTime();
			break;
		case INKY:
			lairTime = input.getINKYLairTime();
			break;
		case SUE:
			lairTime = input.getSUELairTime();
			break;
		}
		return (lairTime <= 0);
	}

	public String toString(){
		return "Ghost Out Of Lair";
	}
}
