/*
 * Transition that fires when the configured ghost's remaining edible time, read from GhostsInput,
 * is below the shared threshold of 30.0. The ghost is fixed at construction and picks which
 * edible-time getter the switch reads.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;

/**
 * Ghost edible time is less than the thresold
 */
public class GhostAlmostNotEdible implements Transition {
	Constants.GHOST ghost;
	/**
	 * Static, so changing it moves the cutoff for every instance at once, including the ones built
	 * inside GhostAlmostNotEdibleAndFarFromPacMan; the test is strict, so a time of exactly 30.0
	 * gives false.
	 */
	public static double thresold = 30.0;
	
	public GhostAlmostNotEdible(Constants.GHOST ghost) {
		this.ghost = ghost;
	}
	
	@Override
	public boolean evaluate(Input in) {
		GhostsInput input = (GhostsInput) in;
		
		switch(this.ghost) {
			case BLINKY:
				if(input.getBLINKYedibleTime() < thresold)
					return true;
				else
					return false;
			case PINKY:
				if(input.getPINKYedibleTime() < thresold)
					return true;
				else
					return false;
			case INKY:
				if(input.getINKYedibleTime() < thresold)
					return true;
				else
					return false;
			case SUE:
				if(input.getSUEedibleTime() < thresold)
					return true;
				else
					return false;
		}
		
		return false;
	}
	
	@Override
	public String toString() {
		return "Ghost is almost done being edible";
	}
}
