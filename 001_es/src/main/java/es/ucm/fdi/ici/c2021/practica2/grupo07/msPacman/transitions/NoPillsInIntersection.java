/*
 * Checks whether Ms Pac-Man stands on a node listed in the current map info and, if so, whether
 * every tunnel reached by each move from it holds zero pills.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.MsPacmanInput;
import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.TunnelBean;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import java.util.HashMap;

import pacman.game.Constants;

public class NoPillsInIntersection implements Transition {
    @Override
    public boolean evaluate(Input input) {
         MsPacmanInput msPacman = (MsPacmanInput) input;
        HashMap<Integer, HashMap<Constants.MOVE, TunnelBean>> currentMap =
                msPacman.getMapInfo().getCurrentMap(input.getGame());
        int pacmanPos = msPacman.getPacmanNodeIndex();
        // A node absent from the map yields false, not true.
        if (!currentMap.containsKey(pacmanPos)) {
            return false;
        }
        for (TunnelBean t: currentMap.get(msPacman.getPacmanNodeIndex()).values()) {
            // The first tunnel with a nonzero pill count ends the check with false.
            if (t.getPills() != 0)
                return false;
        }
        return true;
    }
}
