/*
 * Transition that fires only when pathToBiggerEdibleGroupOpen and pathToCloseEdibleGhostOpen are
 * both false, so it can never hold together with the MayorGrupo or MejorComible transitions;
 * toString returns the id.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.transitions.activaPPNew;

import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.MsPacManInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

public class TransitionActivaPPToHuir implements Transition {

	String id;

	public TransitionActivaPPToHuir(String id) {
		this.id=id;
	}

	@Override
	public boolean evaluate(Input input) {
		MsPacManInput i = (MsPacManInput)input;
		return !i.pathToBiggerEdibleGroupOpen()&&!i.pathToCloseEdibleGhostOpen();
	}

	public String toString() {
		return String.format(id);		
	}
}
