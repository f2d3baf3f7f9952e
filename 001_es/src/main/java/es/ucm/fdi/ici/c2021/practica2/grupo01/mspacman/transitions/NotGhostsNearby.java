/*
 * Fires only when both of PacmanInput's nearby flags are false, so it is exactly the case where
 * neither EdibleGhostNear nor NonEdibleGhostNear would fire.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo01.mspacman.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo01.PacmanInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

/**
 * Fires when no ghost, edible or not, is nearby.
 */
public class NotGhostsNearby implements Transition {

    @Override
    public boolean evaluate(Input in) {
        PacmanInput input = (PacmanInput) in;
        return !input.getIfGhostIsNearby() && !input.getIfEdibleGhostIsNearby();
    }

    @Override
    public String toString(){return "No ghosts nearby";}
}
