/*
 * Fires when MsPacManInput flags that the nearest edible ghost still has edible time; it checks no
 * distance.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo05.pacman.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo05.pacman.MsPacManInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

public class GhostsEdiblesNearTransition implements Transition
{
	public GhostsEdiblesNearTransition()
	{
		
	}
	
	public boolean evaluate(Input in) 
	{
		// The cast throws ClassCastException unless the input is a MsPacManInput.
		MsPacManInput input = (MsPacManInput)in;
		return input.isThereGhostHuntable();
	}

	public String toString() 
	{
		return "Ghosts edibles near to MsPacMan";
	}

}
