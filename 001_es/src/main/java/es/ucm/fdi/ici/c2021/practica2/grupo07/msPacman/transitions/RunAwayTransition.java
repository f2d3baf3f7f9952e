/*
 * Base for run-away transitions, giving subclasses the nearest pill and power-pill distance
 * results taken from the input.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.transitions;

import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.MsPacmanInput;
import es.ucm.fdi.ici.fsm.Transition;

public abstract class RunAwayTransition implements Transition {

    /**
     * The input must be a MsPacmanInput; any other type throws ClassCastException on the cast.
     */
    protected MsPacmanInput.DistanceResult getDistanceFromNearestPillWithFurthestGhost(Input input) {
        return ((MsPacmanInput)input).getDistanceFromNearestPillWithFurthestGhost();
    }

    protected MsPacmanInput.DistanceResult getDistanceFromNearestPowerPillWithFurthestGhost(Input input) {
        return ((MsPacmanInput)input).getDistanceFromNearestPowerPillWithFurthestGhost();
    }
}
