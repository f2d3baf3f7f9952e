/*
 * Transition that fires whenever the input reports Ms Pac-Man dead; it keeps no state and uses no
 * ghost.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo01.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo01.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

public class MsPacManDiesTransition implements Transition {   
    public MsPacManDiesTransition() {}

    @Override
    public boolean evaluate(Input in) {
        
        GhostsInput input = (GhostsInput) in;
    
        return input.isMsPacManDead();

    }
}
