/*
 * Exact negation of PacManCloserToPillThanGhosts: true when the inherited nearest-pill and ghost
 * result is not defined.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.transitions;

import es.ucm.fdi.ici.fsm.Input;

public class GhostsCloserToPillThanPacMan extends RunAwayTransition {

    @Override
    public boolean evaluate(Input input) {
        return !getDistanceFromNearestPillWithFurthestGhost(input).isDefined();
    }
}
