/*
 * Reports danger when the nearest non-edible ghost is closer than ratio and no edible ghost is
 * strictly nearer than it.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo05.pacman.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo05.pacman.MsPacManInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

public class MsPacManInDangerTransition implements Transition
{
	/**
	 * Because it is public and static, changing it alters the threshold for every instance,
	 * including those that MsPacManSafeTransition creates.
	 */
	public static int ratio = 25;
	
	
	public MsPacManInDangerTransition()
	{
	}
	
	public boolean evaluate(Input in) 
	{
		MsPacManInput input = (MsPacManInput)in;
		
		boolean inDanger = false;
		
		if(input.getDistanceGhostNoEdible() != null && input.getDistanceGhostNoEdible() < ratio)
		{
			if(input.getDistanceGhostEdible() != null)
			{
				// Example: with the threatening ghost at 20, an edible ghost at 20 gives danger,
				// but one at 15 does not.
				if(input.getDistanceGhostEdible() >= input.getDistanceGhostNoEdible())
				{
					inDanger = true;
				}
			}
			else
			{
				inDanger = true;
			}
		}

		return inDanger;
	}

	public String toString() 
	{
		return "MsPacMan in danger";
	}

}
