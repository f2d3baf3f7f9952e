/*
 * Fires for the ghost given at construction when it is the fourth nearest to pacman, stands at a
 * junction, fails the power-pill test that FourthNearestGhostAndCloserToPP uses, and is under 20
 * steps from pacman. All values come from GhostsInput, with switches choosing the per-ghost
 * getters. Its pill test is the exact negation of that sibling's, so for the same readings the two
 * never fire together.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo01.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo01.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;
import pacman.game.Constants.GHOST;

/**
 * Transition true when this ghost is the fourth nearest to pacman, is not close to a power pill before pacman
 * and is near pacman
 *
 */
public class FourthNearestGhostNotCloserToPPAndChangeBehaviour implements Transition {
	Constants.GHOST ghost;

		private final int _limitGhostNearPP           = 15;
		/**
		 * Exclusive bound on the distance to pacman;
		 * FourthNearestGhostNotCloserToPPAndNotChangeBehaviour takes distances of 20 and above.
		 */
		private final int _limitToChangeBehaviour     = 20;
		
		public FourthNearestGhostNotCloserToPPAndChangeBehaviour(GHOST ghost) {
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
					// The negation holds in three cases: the distance is above 15, it is not
					// strictly below pacman's, or it is still -1 because no case matched.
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
						// Example: 19 steps returns true, while 20 returns false and belongs to
						// the NotChangeBehaviour sibling. A -1 left by an unmatched switch also
						// returns false.
						return (distanceToPacman <  _limitToChangeBehaviour && distanceToPacman > -1);
					
					}
				}
			}
			return false;
		}

}
