/*
 * Fires for one ghost when its power-pill distance, picked from GhostsInput by the ghost fixed at
 * construction, lies above 0 and at most threshold. The threshold is static, so every instance
 * shares it.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;

public class CloserToPPill implements Transition{

	public static double threshold = 25;
	Constants.GHOST ghost;

	public CloserToPPill(Constants.GHOST g) {
		ghost = g;
	}

	@Override
	public boolean evaluate(Input in) {
		GhostsInput input = (GhostsInput)in;
		// The -1 remains for any ghost the switch lacks, and the strict 0 < dist test then rejects
		// it, along with a distance of exactly 0; with threshold 25, a distance of 25 passes and
		// 25.5 fails.
		double dist = -1;
		
		switch(ghost) {
		case BLINKY : dist = input.getBlinkyDistancePPill(); break; 
		case INKY : dist = input.getInkyDistancePPill(); break; 
		case PINKY : dist = input.getPinkyDistancePPill(); break; 
		case SUE : dist = input.getSueDistancePPill(); break;
		default : break;
		}
		
		if(0 < dist && dist <= threshold)
			return true;
		return false;
	}

	@Override
	public String toString() {
		return ghost.className + " is closer to PPill than MsPacMan";
	}

}
