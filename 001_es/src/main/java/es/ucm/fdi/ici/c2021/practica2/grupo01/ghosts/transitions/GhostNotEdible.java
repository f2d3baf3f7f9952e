/*
 * Transition test for one ghost that is true only when that ghost stands at a junction, is not
 * edible, and Ms Pac-Man is not in a danger case. The danger case is that she is nearer her
 * closest power pill than the ghost is to her, that pill is within 52 of her, and the ghost is
 * within 30 of her. Each switch case reads its own ghost's distance and edible flag and applies
 * the same condition.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo01.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo01.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants.GHOST;

public class GhostNotEdible implements Transition{
    GHOST ghost;
    /**
     * Ms Pac-Man's distance to her nearest power pill must be below this for the danger case to
     * apply.
     */
    private final int _msPacManFieldLimit = 52;
    /**
     * The ghost's distance to Ms Pac-Man must be below this for the danger case to apply.
     */
    private final int _GhostToPacManLimit = 30;

    public GhostNotEdible(GHOST ghost) {
        this.ghost = ghost;
    }

    @Override
    public boolean evaluate(Input in) {
        GhostsInput input = (GhostsInput) in; 
        // The junction check comes first, so away from junctions the result is false whatever the
        // ghost's edibility.
        if (!input.isAtJunction(ghost))return false;
        
        double distance;
        switch (ghost) {
        
        case BLINKY:
            distance = input.getBLINKYdistToPacMan() ;
            // Example: not edible, with pill distance 20 and ghost distance 25, gives 20<25, 20<52
            // and 25<30, so the danger case holds and the result is false. With ghost distance 35
            // the result is true. The grouping differs from the other cases, but && is
            // associative, so all four conditions are equal.
            if ( !input.isBLINKYedible()    &&  !((input.getMinPacmanDistancePPill() < distance)  && (input.getMinPacmanDistancePPill() < _msPacManFieldLimit  &&  (distance < _GhostToPacManLimit)))) // no comestible y sin pacman cerca de una pp con el fantasma cerca
                return true;
            else return false;
        case PINKY:
            distance = input.getPINKYdistToPacMan() ;
            if ( !input.isPINKYedible()    &&  !((input.getMinPacmanDistancePPill() < distance)  && (input.getMinPacmanDistancePPill() < _msPacManFieldLimit)   &&    (distance < _GhostToPacManLimit)))
                return true;
            else return false;
        case INKY:
            distance = input.getINKYdistToPacMan() ;
            if(!input.isINKYedible()    &&  !((input.getMinPacmanDistancePPill() < distance)   && (input.getMinPacmanDistancePPill() < _msPacManFieldLimit)   &&    (distance < _GhostToPacManLimit)))
            return true;
                else return false;
        case SUE:
            distance = input.getSUEdistToPacMan() ;
            if (!input.isSUEedible()&&     !((input.getMinPacmanDistancePPill() < distance)  && (input.getMinPacmanDistancePPill() < _msPacManFieldLimit)   &&    (distance < _GhostToPacManLimit)))
                return true;
            else return false;
        }   
        // Reached only for a ghost value the switch does not handle.
        return false;
    }

    @Override
    public String toString(){return "Ghost isn't edible";}
}
