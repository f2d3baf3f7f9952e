/*
 * Transition that tests whether the configured ghost's distance to Pac-Man, from GhostsInput, is
 * strictly above a static threshold of 40.0, with an optional flag that negates the answer.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;

public class GhostFarFromPacMan implements Transition{
	Constants.GHOST ghost;
	/**
	 * When true, evaluate returns the opposite, so 40.0 or less counts as a match; for example, a
	 * distance of 25 gives false before negation and true after.
	 */
	boolean inverted;
	public static double thresold = 40.0;
	
	
	public GhostFarFromPacMan(Constants.GHOST ghost, boolean inv) {
		this.ghost = ghost;
		this.inverted = inv;
	}
	
	@Override
	public boolean evaluate(Input in) {
		GhostsInput input = (GhostsInput) in;
		boolean result = false;
		
		switch(this.ghost) {
			case BLINKY:
				result = input.getBLINKYDistanceToPacman() > thresold;
				break;
			case PINKY:
				result = input.getPINKYDistanceToPacman() > thresold;
				break;
			case INKY:
				result = input.getINKYDistanceToPacman() > thresold;
				break;
			case SUE:
				result = input.getSUEDistanceToPacman() > thresold;
				break;
		}
		
		if(!this.inverted)
			return result;
		else
			return !result;
	}
	
	@Override
	public String toString() {
		return "Ghost is far from Pacman";
	}

}
