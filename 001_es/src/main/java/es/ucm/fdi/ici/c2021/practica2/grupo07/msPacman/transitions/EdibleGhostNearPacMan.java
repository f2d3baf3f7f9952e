/*
 * Returns true when at least one ghost that has left the lair and is still edible lies within six
 * steps of shortest path from Ms Pac-Man's node.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.transitions;

import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import java.util.Arrays;

import pacman.game.Constants;
import pacman.game.Game;

public class EdibleGhostNearPacMan implements Transition {
    private static final int distance = 6;
    @Override
    public boolean evaluate(Input input) {
        Game game = input.getGame();
        int from = game.getPacmanCurrentNodeIndex();

        return Arrays.stream(Constants.GHOST.values())
                .filter(ghost -> game.getGhostLairTime(ghost) <= 0 && game.getGhostEdibleTime(ghost) > 0)
                .anyMatch(ghost -> game.getShortestPathDistance(from, game.getGhostCurrentNodeIndex(ghost)) <= distance);
    }
}
