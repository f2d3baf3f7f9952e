/*
 * True once Ms Pac-Man's current node equals the destination stored in MsPacmanInput; this is an
 * exact node match with no allowance for being close.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.MsPacmanInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

public class ReachDestination implements Transition {
    @Override
    public boolean evaluate(Input input) {
        if (input.getGame().getPacmanCurrentNodeIndex() == ((MsPacmanInput)input).getDestination()) {
            return true;
        } else  {
            return false;
        }
    }
}
