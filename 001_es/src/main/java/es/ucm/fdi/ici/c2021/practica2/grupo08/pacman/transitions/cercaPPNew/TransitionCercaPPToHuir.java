/*
 * Transition that fires whenever pathToPPBlock is true, ignoring safe paths, so it takes
 * precedence over the ComerPP and ComerPill transitions, which both require it false.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.transitions.cercaPPNew;

import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.MsPacManInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

public class TransitionCercaPPToHuir implements Transition{

	String id;
	
	public TransitionCercaPPToHuir(String id) {
		this.id=id;
	}
	
	@Override
	public boolean evaluate(Input input) {
		MsPacManInput i = (MsPacManInput)input;
		
		return i.pathToPPBlock();
	}

	public String toString() {
		return String.format(id);		
	}
	
}
