/*
 * True only when MsPacmanInput reports no ghost as edible; every ghost type is checked, and
 * noneMatch stops at the first edible one.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.transitions;

import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.MsPacmanInput;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import java.util.Arrays;

import pacman.game.Constants;

public class NoEdibleGhosts implements Transition {
    @Override
    public boolean evaluate(Input input) {
        MsPacmanInput msPacmanInput = (MsPacmanInput) input;

        return Arrays.stream(Constants.GHOST.values()).noneMatch(msPacmanInput::isGhostEdible);
    }
}
