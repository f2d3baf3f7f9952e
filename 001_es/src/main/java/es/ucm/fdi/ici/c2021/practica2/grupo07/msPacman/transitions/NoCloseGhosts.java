/*
 * Holds exactly when the GhostsCloseToPacman check fails, by negating its result.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.transitions;

import es.ucm.fdi.ici.fsm.Input;

public class NoCloseGhosts extends GhostsCloseToPacman {

    @Override
    public boolean evaluate(Input input) {
        return !super.evaluate(input);
    }

}
