// Stand-in for the Ms Pac-Man game engine (host program, not in the repo): a Ms Pac-Man controller.
package pacman.controllers;

import pacman.game.Constants.MOVE;

public abstract class PacmanController extends Controller<MOVE> {
}
