package es.ucm.fdi.ici.c2021.practica2.grupo01.mspacman.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo01.PacmanInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

/**
 * Fires when a ghost is closer than Ms Pac-Man to her nearest power pill.
 */
public class GhostCloserPP implements Transition {

    @Override
    public boolean evaluate(Input in) {
        PacmanInput input = (PacmanInput) in;
        return input.getMinGhostDistancePPill() < input.getMinPacmanDistancePPill();
    }

    @Override
    public String toString(){return "Ghost closer to the power pill";}
}
