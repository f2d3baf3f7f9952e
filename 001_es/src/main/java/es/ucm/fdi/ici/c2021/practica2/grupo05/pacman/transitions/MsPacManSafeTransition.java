/*
 * Fires only when neither the danger transition nor the edible-ghost transition would fire; it
 * evaluates new instances of both on the same input.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo05.pacman.transitions;

import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

public class MsPacManSafeTransition implements Transition
{
	public MsPacManSafeTransition()
	{
	}
	
	public boolean evaluate(Input in) 
	{
		MsPacManInDangerTransition danger = new MsPacManInDangerTransition();
		GhostsEdiblesNearTransition ghostNear = new GhostsEdiblesNearTransition();
		return (!danger.evaluate(in) && !ghostNear.evaluate(in));
	}

	public String toString() 
	{
		return "MsPacMan safe";
	}

}
