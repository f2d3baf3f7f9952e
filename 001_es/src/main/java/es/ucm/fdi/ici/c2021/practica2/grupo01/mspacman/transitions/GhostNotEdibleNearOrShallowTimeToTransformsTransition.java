package es.ucm.fdi.ici.c2021.practica2.grupo01.mspacman.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo01.PacmanInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

/**
 * Fires when a non edible ghost is nearby, or a nearby ghost has little edible time left.
 */
public class GhostNotEdibleNearOrShallowTimeToTransformsTransition implements Transition {

    @Override
    public boolean evaluate(Input in) {
        PacmanInput input = (PacmanInput) in;
        return input.ghostNotEdibleNear() || input.shallowTimeToTransform();
    }

    @Override
    public String toString(){return "Non edible ghost near or ghosts about to transform";}
}
