package es.ucm.fdi.ici.c2021.practica2.grupo01.mspacman.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo01.PacmanInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

/**
 * Fires when both Ms Pac-Man and some ghost are close to the nearest power pill.
 */
public class GhostAndPacmanCloseToPP implements Transition {
    private final int _ppFieldLimit = 60;

    @Override
    public boolean evaluate(Input in) {
        PacmanInput input = (PacmanInput) in;
        return input.getMinPacmanDistancePPill() < _ppFieldLimit && input.getMinGhostDistancePPill() < _ppFieldLimit;
    }

    @Override
    public String toString(){return "Ghost and MsPacMan close to a power pill";}
}
