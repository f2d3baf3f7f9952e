/*
 * Fires when the distance from the chosen ghost to its closest other ghost, taken from
 * GhostsInput, is at most threshold. CloserToPPillAndNearOther and FarOtherGhost are both built on
 * this result.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;

public class NearOtherGhost implements Transition{

	/**
	 * Static, so all instances share it; the bound is inclusive, so a distance of 30 counts as
	 * near and 30.5 does not.
	 */
	public static double threshold = 30;
	Constants.GHOST ghost;

	public NearOtherGhost(Constants.GHOST g){
		ghost = g;
	}

	@Override
	public boolean evaluate(Input in) {
		GhostsInput input = (GhostsInput)in;
		switch(ghost) {
		case BLINKY : if(input.getMinBlinkyDistanceOther() <= threshold) return true; return false; 
		case PINKY : if(input.getMinPinkyDistanceOther() <= threshold) return true; return false;
		case INKY : if(input.getMinInkyDistanceOther() <= threshold) return true; return false;
		case SUE : if(input.getMinSueDistanceOther() <= threshold) return true; return false;
		// A ghost without a case is never near, which FarOtherGhost turns into far.
		default : return false;
		}
	}

	@Override
	public String toString() {
		return ghost.className + " is near other ghost";
	}
	
	

}
