/*
 * Transition that fires when pathToBiggerEdibleGroupOpen is true and isCloseEdibleClose is false;
 * evaluate casts its input to MsPacManInput, and toString returns the constructor's id.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.transitions.activaPPNew;

import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.MsPacManInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

public class TransitionActivaPPToMayorGrupo implements Transition {
	
	String id;
	
	public TransitionActivaPPToMayorGrupo(String id) {
		this.id=id;
	}

	@Override
	public boolean evaluate(Input input) {
		MsPacManInput i = (MsPacManInput)input;
		
		return i.pathToBiggerEdibleGroupOpen() && !i.isCloseEdibleClose();
	}

	public String toString() {
		return String.format(id);		
	}
	
}
