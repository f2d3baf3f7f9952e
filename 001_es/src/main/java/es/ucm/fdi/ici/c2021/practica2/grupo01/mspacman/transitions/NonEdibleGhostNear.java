/*
 * Fires when PacmanInput's getIfGhostIsNearby flag is set for this tick; the input must be a
 * PacmanInput, because evaluate casts it without checking.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo01.mspacman.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo01.PacmanInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

/**
 * Fires when a non edible ghost is nearby.
 */
public class NonEdibleGhostNear implements Transition {

    @Override
    public boolean evaluate(Input in) {
        PacmanInput input = (PacmanInput) in;
        return input.getIfGhostIsNearby();
    }

    @Override
    public String toString(){return "Non edible ghost near";}
}
