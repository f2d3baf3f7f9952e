/*
 * Transition that fires when pathToCloseEdibleGhostOpen is true and the MayorGrupo condition is
 * false, so the two can never fire on the same input; toString returns the id.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.transitions.activaPPNew;

import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.MsPacManInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

public class TransitionActivaPPToMejorComible implements Transition {

	String id;

	public TransitionActivaPPToMejorComible(String id) {
		this.id=id;
	}
	
	@Override
	public boolean evaluate(Input input) {

		MsPacManInput i = (MsPacManInput)input;

		return !(i.pathToBiggerEdibleGroupOpen()&&!i.isCloseEdibleClose())&&(i.pathToCloseEdibleGhostOpen());

	}

	public String toString() {
		return String.format(id);		
	}

}
