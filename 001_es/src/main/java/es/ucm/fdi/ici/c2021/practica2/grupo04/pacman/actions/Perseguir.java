/*
 * Chases the edible ghost named in the shared MsPacManInfo by looking up that ghost's current node
 * and returning the approximate next move toward it by path distance.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo04.pacman.actions;

import es.ucm.fdi.ici.c2021.practica2.grupo04.utils.MsPacManInfo;
import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants.DM;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class Perseguir implements Action{
	private MsPacManInfo info;
	
	public Perseguir(MsPacManInfo info) {
		this.info = info;
	}
	
	public MOVE execute(Game game) {
		return game.getApproximateNextMoveTowardsTarget(info.getMsPacManNode(), game.getGhostCurrentNodeIndex(info.getEdibleGhost()), info.getMsPacManMove(), DM.PATH);
	}
}
