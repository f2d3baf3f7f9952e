/*
 * Holds exactly when the parent NoEdibleGhosts condition is false, by negating its evaluation.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.transitions;

import es.ucm.fdi.ici.fsm.Input;

public class GhostsAreEdible extends NoEdibleGhosts {
    @Override
    public boolean evaluate(Input input) {
        return !super.evaluate(input);
    }
}
