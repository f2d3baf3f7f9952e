/*
 * Fires when the ghost given at construction is nearer to Ms Pac-Man than a fixed threshold,
 * comparing that ghost's distance from the ghosts input against it.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo05.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo05.ghosts.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants.GHOST;

public class GhostsTooCloseToMsPacManTransition implements Transition {

    private GHOST ghost;
    /**
     * Static, so all instances share this one threshold.
     */
    private static int tooClose = 10;

    public GhostsTooCloseToMsPacManTransition(GHOST ghost) {
        this.ghost = ghost;
    }

    @Override
    public boolean evaluate(Input in) {
        GhostsInput input = (GhostsInput)in;
        switch (this.ghost) {
            case BLINKY:
                // The comparison is strict: a distance of 9 fires, a distance of 10 does not.
                if (input.getBLINKYdistanceToMsPacMan() < tooClose)
                    return true;
                return false;
            case PINKY:
                if (input.getPINKYdistanceToMsPacMan() < tooClose)
                    return true;
                return false;
            case INKY:
                if (input.getINKYdistanceToMsPacMan() < tooClose)
                    return true;
                return false;
            case SUE:
                if (input.getSUEdistanceToMsPacMan() < tooClose)
                    return true;
                return false;
            // Any value other than the four named ghosts never counts as close.
            default:
                return false;
        }
    }

    @Override
    public String toString() {
        return "Ghost is too close to MsPacMan";
    }
}
