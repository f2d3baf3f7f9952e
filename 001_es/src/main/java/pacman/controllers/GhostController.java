/*
 * Base for ghost controllers whose decision maps each ghost to a move; copy returns this same
 * instance whatever the flag.
 */
package pacman.controllers;

import java.util.EnumMap;

import pacman.game.Constants;

public abstract class GhostController extends Controller<EnumMap<Constants.GHOST, Constants.MOVE>> {
    public GhostController copy(boolean po) {
        return this;
    }
}
