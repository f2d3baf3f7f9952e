/*
 * Fires whenever the input reports a nearest chasing ghost: null from getNearestChasingGhost gives
 * false, anything else gives true, and no distance is checked here.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.MsPacmanInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

public class GhostsCloseToPacman implements Transition {

    @Override
    public boolean evaluate(Input input) {
        if (((MsPacmanInput)input).getNearestChasingGhost() != null) {
            return true;
        } else {
            return false;
        }
    }

}
