/*
 * Steers one ghost straight at Ms Pac-Man on every call by asking the game for its next move along
 * the shortest path from the ghost's node to hers, using path distance.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.actions.atacarMsPacman;

import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants;
import pacman.game.Game;

public class ActionAtacarPacmanAtacarPacman implements Action {
	Constants.GHOST ghost;
	public ActionAtacarPacmanAtacarPacman(Constants.GHOST g) {
		this.ghost=g;
	}
	@Override
	public Constants.MOVE execute(Game game) {
		Constants.MOVE m = null;
		int pacpos = game.getPacmanCurrentNodeIndex();
		int ghostpos = game.getGhostCurrentNodeIndex(ghost);
		Constants.MOVE lastmove = game.getGhostLastMoveMade(ghost);
		// The ghost's last move is passed so the game picks among the moves open from its current
		// heading.
		m = game.getApproximateNextMoveTowardsTarget(ghostpos,pacpos,lastmove,Constants.DM.PATH);
		return m;
	}	

}
