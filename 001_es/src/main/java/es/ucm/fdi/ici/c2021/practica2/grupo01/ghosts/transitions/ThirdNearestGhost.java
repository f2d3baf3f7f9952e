/*
 * Transition that is true for the configured ghost only when the input ranks it third nearest to
 * Ms Pac-Man and it stands at a junction.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo01.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo01.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants.GHOST;

/**
 * Tercer fantasma  más cercano al Pacman
 */

public class ThirdNearestGhost implements Transition {

    GHOST ghost;

    public ThirdNearestGhost(GHOST ghost) {
        this.ghost = ghost;
    }

    @Override
    public boolean evaluate(Input in) {

        GhostsInput input = (GhostsInput) in;

        // This local hides the field; isAtJunction receives the ranked ghost, which equals the
        // field once the comparison has passed.
        GHOST ghost = input.getThirdGhostNearPacman();

        if(ghost != null && ghost.equals(this.ghost) && input.isAtJunction(ghost)) return true;
            
        
            else return false;    
    }

  
}
