/*
 * Steers Ms Pac-Man toward the pill node held in the shared MsPacManInfo, returning the
 * approximate next move by path distance from her current node and last move.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo04.pacman.actions;

import es.ucm.fdi.ici.c2021.practica2.grupo04.utils.MsPacManInfo;
import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants.DM;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class HuirAPill implements Action{
	private MsPacManInfo info;
	
	public HuirAPill(MsPacManInfo info) {
		this.info = info;
	}
	
	public MOVE execute(Game game) {
		return game.getApproximateNextMoveTowardsTarget(info.getMsPacManNode(), info.getNearestPill(), info.getMsPacManMove(), DM.PATH);
	}
}
