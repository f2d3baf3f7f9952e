/*
 * True when the inherited nearest-pill result is defined; GhostsCloserToPillThanPacMan tests the
 * opposite case.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.transitions;

import es.ucm.fdi.ici.fsm.Input;

public class PacManCloserToPillThanGhosts extends RunAwayTransition {

    @Override
    public boolean evaluate(Input input) {
        return getDistanceFromNearestPillWithFurthestGhost(input).isDefined();
    }
}
