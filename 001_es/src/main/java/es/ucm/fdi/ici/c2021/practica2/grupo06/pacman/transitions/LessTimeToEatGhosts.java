/*
 * Reports that there is too little edible time left to chase ghosts: evaluate returns false only
 * when some ghost is edible and the nearest edible ghost has at least TIME ticks left.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo06.pacman.transitions;

import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.c2021.practica2.grupo06.pacman.MsPacManInput;
import es.ucm.fdi.ici.fsm.Transition;

public class LessTimeToEatGhosts implements Transition {

	public static final int TIME = 30;
	
	@Override
	public boolean evaluate(Input in) {
		MsPacManInput input = (MsPacManInput)in;
		// Example: nearest edible time 29 gives true; time 40 with no ghost edible also gives
		// true.
		if(input.getNearestGhostEdibleTime() >= TIME && (input.isBLINKYedible() || input.isINKYedible() || input.isPINKYedible()
				|| input.isSUEedible())){
			return false;
		}
		else{
			return true;
		}
	}
	
}
