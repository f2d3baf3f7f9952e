package es.ucm.fdi.ici.c2021.practica2.grupo01.mspacman.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo01.PacmanInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

/**
 * Fires when an edible ghost is nearby and no non edible ghost is.
 */
public class EdibleGhostsNearAndNotEdibleAway implements Transition {

    @Override
    public boolean evaluate(Input in) {
        PacmanInput input = (PacmanInput) in;
        return input.getIfEdibleGhostIsNearby() && !input.ghostNotEdibleNear();
    }

    @Override
    public String toString(){return "Edible ghost near and not edible away";}
}
