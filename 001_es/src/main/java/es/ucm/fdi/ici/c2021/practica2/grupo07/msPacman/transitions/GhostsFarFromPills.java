/*
 * True when the ghost distance in the inherited nearest-pill result is at least five, so a
 * distance of exactly 5 already passes.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.transitions;

import es.ucm.fdi.ici.fsm.Input;

public class GhostsFarFromPills extends RunAwayTransition {

    private final static int threshold = 5;

    @Override
    public boolean evaluate(Input input) {
        if (getDistanceFromNearestPillWithFurthestGhost(input).getDistanceFromGhost() >= threshold) {
            return true;
        } else {
            return false;
        }
    }
}
