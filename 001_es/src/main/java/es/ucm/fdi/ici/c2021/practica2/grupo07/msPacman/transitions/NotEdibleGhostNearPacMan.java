/*
 * Returns true only when the input's getClosestEdibleGhost yields null, and false whenever it
 * names any ghost; the result depends on that call alone.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.MsPacmanInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Game;

public class NotEdibleGhostNearPacMan implements Transition {
    private static final int distance = 6;
    @Override
    public boolean evaluate(Input input) {
        Game game = input.getGame();
        int from = game.getPacmanCurrentNodeIndex();

        if (((MsPacmanInput)input).getClosestEdibleGhost() == null) {
            return true;
        } else  {
            return false;
        }
    }
}
