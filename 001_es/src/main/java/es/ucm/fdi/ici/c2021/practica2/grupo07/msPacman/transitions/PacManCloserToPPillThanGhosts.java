package es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.transitions;

import es.ucm.fdi.ici.fsm.Input;

/**
 * Analiza si existen pildoras de poder y si el pacMan está más cerca de alguna pildora
 * de poder activa que de todos los fantasmas
 */
public class PacManCloserToPPillThanGhosts extends RunAwayTransition {

    @Override
    public boolean evaluate(Input input) {
        // With no active power pills, answer false before the distance search runs over an empty
        // set.
        if (input.getGame().getActivePowerPillsIndices().length == 0) return false;
        return getDistanceFromNearestPowerPillWithFurthestGhost(input).isDefined();
    }
}
