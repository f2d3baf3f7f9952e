/*
 * Transition that is true for the configured ghost only when the input names it as the ghost
 * nearest Ms Pac-Man and that ghost is at a junction.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo01.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo01.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants.GHOST;

/**
 * Fantasma mas cercano al Pacman
 */
public class NearestGhostToPacman implements Transition {
    GHOST ghost;

    public NearestGhostToPacman(GHOST ghost) { this.ghost = ghost;}

    @Override
    public boolean evaluate(Input in) {

            GhostsInput input = (GhostsInput) in;
        
            // This local hides the field, and isAtJunction below receives it. A null result, when
            // no ghost is reported, makes the test false before equals is called.
            GHOST ghost = input.getFirstGhostNearPacman();
            
        if (ghost != null && input.getFirstGhostNearPacman().equals(this.ghost) && input.isAtJunction(ghost))return true;
            
        else
            return false;
        
    }
}
