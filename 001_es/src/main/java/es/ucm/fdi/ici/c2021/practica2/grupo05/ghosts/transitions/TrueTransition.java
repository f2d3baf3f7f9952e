/*
 * Always fires, so a state machine taking it changes state unconditionally; its label is empty.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo05.ghosts.transitions;

import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

public class TrueTransition implements Transition {
    @Override
    public boolean evaluate(Input in) {
        return true;
    }

    @Override
    public String toString() {
        return "";
    }
}
