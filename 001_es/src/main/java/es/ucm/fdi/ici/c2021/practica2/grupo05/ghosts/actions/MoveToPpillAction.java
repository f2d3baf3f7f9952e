/*
 * Steers the ghost given to the constructor toward the active power pill nearest Ms. Pac-Man. It
 * acts only while normal pills remain and the ghost needs a decision; otherwise it returns
 * NEUTRAL.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo05.ghosts.actions;

import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants.DM;
import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class MoveToPpillAction implements Action {

	
	private GHOST junior;
	
	public MoveToPpillAction(GHOST ghostJumor) {
		this.junior = ghostJumor;
	}
	
	@Override
	public String getActionId() {
		return null;
	}

	
	@Override
	public MOVE execute(Game game) {
		
		MOVE move = MOVE.NEUTRAL;

		int pillsEnCampo = game.getNumberOfActivePills();
		//si quedan pills, vamos hacia la PPill más cercana a Ms. Pac-Man
		if (game.doesGhostRequireAction(junior) && pillsEnCampo > 0) {
			int posicionNodo = game.getGhostCurrentNodeIndex(junior);
			double distanciaMinimaPPill = Double.MAX_VALUE;
			// The target starts as the first power pill in the maze, eaten or not, so with no
			// active power pills the ghost heads there. Otherwise the loop replaces it with the
			// active pill at the smallest Euclidean distance from Ms. Pac-Man.
			int index_PPill_masCercana = game.getPowerPillIndices()[0];;
			int pos_msPacman = game.getPacmanCurrentNodeIndex();
			for (int PPillNodo : game.getActivePowerPillsIndices()) {
				double distanciaPPill = game.getDistance(pos_msPacman, PPillNodo, game.getPacmanLastMoveMade(), DM.EUCLID);
				if (distanciaPPill < distanciaMinimaPPill) {
					distanciaMinimaPPill = distanciaPPill;
					index_PPill_masCercana = PPillNodo;
				}
			}
			
			move = game.getApproximateNextMoveTowardsTarget(posicionNodo, index_PPill_masCercana, game.getGhostLastMoveMade(junior), DM.EUCLID);
		}

		
		return move;
	}
	

}
