/*
 * Fires for the ghost given at construction when it is the fourth nearest to pacman, stands at a
 * junction, fails the power-pill test of FourthNearestGhostAndCloserToPP, and is 20 or more steps
 * from pacman. Values come from GhostsInput through per-ghost switches. It shares every check with
 * FourthNearestGhostNotCloserToPPAndChangeBehaviour except the final distance test, which is that
 * class's complement.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo01.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo01.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;
import pacman.game.Constants.GHOST;

/**
 * Transition true when this ghost is the fourth nearest to pacman, is not close to a power pill before pacman
 * and is far from pacman
 *
 */
public class FourthNearestGhostNotCloserToPPAndNotChangeBehaviour implements Transition {
	Constants.GHOST ghost;
	
		private final int _limitGhostNearPP           = 15;
		/**
		 * Inclusive lower bound here, so 20 itself counts as far; the ChangeBehaviour sibling uses
		 * the same number as its exclusive upper bound.
		 */
		private final int _limitToChangeBehaviour     = 20;
		
		public FourthNearestGhostNotCloserToPPAndNotChangeBehaviour(GHOST ghost) {
			this.ghost = ghost;
		}

		@Override
		public boolean evaluate(Input in) {
			GhostsInput input = (GhostsInput) in;
			Constants.GHOST ghost = input.getFourthGhostNearPacman();
			if (ghost != null && ghost.equals(this.ghost)) {
				if (input.isAtJunction(ghost)) {
					double distanceToPP = -1;
					switch (ghost) {
					case BLINKY:
						distanceToPP = input.BLINKYdistance();
						break;
					case PINKY:
						distanceToPP = input.PINKYdistance();
						break;
					case INKY:
						distanceToPP = input.INKYdistance();
						break;
					case SUE:
						distanceToPP = input.SUEdistance();
						break;

					}
					if (!(_limitGhostNearPP >= distanceToPP && 
								distanceToPP < input.getMinPacmanDistancePPill()
								&& distanceToPP >-1)) {
						
						double distanceToPacman = -1;
						switch (ghost) {
						case BLINKY:
							distanceToPacman = input.getBLINKYdistToPacMan();
							break;
						case PINKY:
							distanceToPacman = input.getPINKYdistToPacMan();
							break;
						case INKY:
							distanceToPacman = input.getINKYdistToPacMan();
							break;
						case SUE:
							distanceToPacman = input.getSUEdistToPacMan();
							break;
							
						}
						// Example: 25 or 20 returns true and 19 returns false. A distance left at
						// -1 fails here and in the sibling, so in that case neither transition
						// fires.
						return (distanceToPacman >=  _limitToChangeBehaviour && distanceToPacman > -1);
					
					}
				}
			}
			return false;
		}

}
