/*
 * Transition test for one ghost at a junction that is true when the value from that ghost's
 * distance getter is below 30 and Ms Pac-Man's distance to her nearest power pill exceeds that
 * same value.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo01.ghosts.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo01.GhostsInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Constants.GHOST;

public class GhostsoFarPPOrFartherMspacman implements Transition{
    GHOST ghost;
    
    private final double _ghostsClosestToPP=30;
    
    public GhostsoFarPPOrFartherMspacman(GHOST ghost) { this.ghost = ghost;}

    @Override
    public boolean evaluate(Input in) {
        GhostsInput input = (GhostsInput) in; 
        // Starting at the largest double means a ghost not matched by the switch can never pass
        // the under-30 test.
        double distance = Double.MAX_VALUE;
    
        if (!input.isAtJunction(ghost)) return false;

        switch (ghost) {
        
        case  BLINKY: distance = input.BLINKYdistance();  break;
        case  PINKY: distance = input.PINKYdistance();    break;
        case  INKY: distance = input.INKYdistance();      break;
        case  SUE: distance = input.SUEdistance();        break;
        }

        // Example: a ghost value of 20 with Ms Pac-Man 40 from her nearest power pill gives true;
        // a ghost value of 20 with Ms Pac-Man 15 from it gives false.
        if ( distance<_ghostsClosestToPP&& input.getMinPacmanDistancePPill() > distance ) return true;
        else 
            return false;
    }

    @Override
    public String toString() {
        return "Ghost no entiendo que quiere decir esta funcion, pls send help";
    }
   
}
