package es.ucm.fdi.ici.c2021.practica2.grupo04.pacman.actions;

import es.ucm.fdi.ici.c2021.practica2.grupo04.utils.MsPacManInfo;
import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants.DM;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class BuscarPills implements Action{
	private MsPacManInfo info;

	public BuscarPills(MsPacManInfo info) {
		this.info = info;;
	}

	/**
	 * The target is the nearest pill set by MsPacManInput this tick, which is the nearest power
	 * pill when no pills remain.
	 */
	public MOVE execute(Game game) {		
		// Movimiento hacia la Pill más cercana
		return game.getApproximateNextMoveTowardsTarget(info.getMsPacManNode(), info.getNearestPill(), info.getMsPacManMove(), DM.PATH);	
	}
}
