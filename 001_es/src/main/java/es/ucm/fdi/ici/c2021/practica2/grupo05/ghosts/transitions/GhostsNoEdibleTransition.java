/*
 * Fires when the ghost given at construction is not edible, by negating that ghost's edible flag
 * from the ghosts input.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo05.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo05.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants.GHOST;

public class GhostsNoEdibleTransition implements Transition {
    GHOST ghost;

    public GhostsNoEdibleTransition(GHOST ghost) {
        this.ghost = ghost;
    }

    @Override
    public boolean evaluate(Input in) {
        GhostsInput input = (GhostsInput)in;
        switch (ghost) {
            case BLINKY:
                return !input.isBLINKYedible();
            case PINKY:
                return !input.isPINKYedible();
            case INKY:
                return !input.isINKYedible();
            case SUE:
                return !input.isSUEedible();
            default:
                // Unlike the edible transition, the fallback here is true, so the two transitions
                // are exact opposites only for the four named ghosts.
                return true;
        }
    }
    @Override
    public String toString() {
        return "Ghost isnt edible";
    }
}
