package es.ucm.fdi.ici.c2021.practica2.grupo03.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo01.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants;

public class GhostEdibleTransition implements Transition{
	/*Transición que indica si un ghost está en el estado comestible*/
	Constants.GHOST ghost;
	
	public GhostEdibleTransition(Constants.GHOST ghost){
		this.ghost = ghost;
	}
	
	@Override
	public boolean evaluate(Input in) {
		// Throws ClassCastException if the FSM is fed any Input other than GhostsInput.
		GhostsInput input = (GhostsInput)in;
		
		switch(ghost){
		case BLINKY:
			return input.isBLINKYedible();
		case PINKY:
			return input.isPINKYedible();
		case INKY:
			return input.isINKYedible();
		case SUE:
			return input.isSUEedible();
		// For a ghost outside these four cases this returns false, and so does
		// GhostNotEdibleTransition. The two are complementary only for the four listed ghosts.
		default:
			break;
		}
		
		return false;
	}

	@Override
	public String toString() {
		return "Ghost is edible";
	}
}
