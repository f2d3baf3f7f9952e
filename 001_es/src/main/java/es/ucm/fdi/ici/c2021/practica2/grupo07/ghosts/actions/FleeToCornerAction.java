/*
 * Ghost action that, when the game asks this ghost for a decision, takes from the inherited
 * corners array the node farthest by path from Ms Pac-Man and steps toward it; otherwise it
 * returns NEUTRAL.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.actions;

import pacman.game.Constants;
import pacman.game.Constants.DM;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

/*
 * Flee to the corner of the maze which is further away from pac-man
 */
public class FleeToCornerAction extends DispersingFleeAction
{
	public FleeToCornerAction(Constants.GHOST ghost)
	{
		super(ghost);
	}

	@Override
	public MOVE execute(Game game) {
		if (game.doesGhostRequireAction(ghost)) {
			findCorners(game);
			int farthestCorner = game.getFarthestNodeIndexFromNodeIndex(game.getPacmanCurrentNodeIndex(), corners, DM.PATH);
			return game.getApproximateNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(ghost), farthestCorner,
					game.getGhostLastMoveMade(ghost), DM.PATH);
		}
		return MOVE.NEUTRAL;
	}

}
