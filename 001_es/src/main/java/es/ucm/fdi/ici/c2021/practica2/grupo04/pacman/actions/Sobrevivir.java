/*
 * Picks an escape move from the one or two chasing ghosts in MsPacManInfo by comparing the moves
 * away from each with the stored moves toward each.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo04.pacman.actions;

import es.ucm.fdi.ici.c2021.practica2.grupo04.utils.MsPacManInfo;
import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants.DM;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class Sobrevivir implements Action{
	private MsPacManInfo info;
	
	public Sobrevivir(MsPacManInfo info) {
		this.info = info;
	}
	
	// Si se topan todas las vías 
	public MOVE execute(Game game) {
		MOVE awayFirst = game.getApproximateNextMoveAwayFromTarget(info.getMsPacManNode(), game.getGhostCurrentNodeIndex(info.getChasingGhosts().getFirst()), info.getMsPacManMove(), DM.PATH);
		
		if(info.getChasingGhosts().getSecond() == null) {
			return awayFirst;
		}
		
		MOVE awaySecond = game.getApproximateNextMoveAwayFromTarget(info.getMsPacManNode(), game.getGhostCurrentNodeIndex(info.getChasingGhosts().getSecond()), info.getMsPacManMove(), DM.PATH);
		// When both ghosts push the same way, that move escapes both.
		if(awayFirst == awaySecond) {
			return awayFirst;
		}
		else if (awayFirst == info.getToSecond()) {
			// Fleeing the first ghost heads toward the second, so keep it only if fleeing the
			// second would head toward the first; otherwise flee the second.
			if (awaySecond == info.getToFirst())
				return awayFirst;
			else
				return awaySecond;
		}
		else
			return awayFirst;
	}
}
