/*
 * Picks a node for one ghost to flee from and returns the approximate Manhattan move away from it,
 * or NEUTRAL when the ghost needs no decision. The node is Ms. Pac-Man unless she is more than 25
 * away, in which case a nearby power pill or another ghost can replace her.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo05.ghosts.actions;

import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants.DM;
import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class RunAwayAction implements Action {
	
	
	private GHOST hombreAngustia;
	/**
	 * The search for something other than Ms. Pac-Man starts only beyond MAXpacmanDistance from
	 * her, and only pills or ghosts within MAXghostDistance of this ghost qualify.
	 */
	private static int MAXpacmanDistance = 25;
	private static int MAXghostDistance = 10;

	
	public RunAwayAction(GHOST hombreAngustia) {
		this.hombreAngustia = hombreAngustia;
	}
	
	@Override
	public String getActionId() {
		return null;
	}

	
	@Override
	public MOVE execute(Game game) {
		
		MOVE move = MOVE.NEUTRAL;
		//comprobamos que el fantasma requiere una acción para avanzar turno
		if (game.doesGhostRequireAction(hombreAngustia)) {
			double distanciaMax = Double.MAX_VALUE;
			int destino = game.getPacmanCurrentNodeIndex();
			int ghostNodo = game.getGhostCurrentNodeIndex(hombreAngustia);
			double distanciaPicMan = game.getDistance(destino, ghostNodo, game.getPacmanLastMoveMade(), DM.EUCLID);

			if (distanciaPicMan > MAXpacmanDistance) {
				if (game.getNumberOfActivePowerPills() > 0) {
					for (int PPillNodo : game.getActivePowerPillsIndices()) {
						double distanciaAPPill = game.getDistance(ghostNodo, PPillNodo, DM.EUCLID);
						// distanciaMax is shared with the ghost loop below, so another ghost
						// replaces the chosen pill only if it is nearer. With Ms. Pac-Man at 40, a
						// pill at 8 and a ghost at 5, the ghost becomes the target; with nothing
						// within 10, the target stays Ms. Pac-Man.
						if ((distanciaAPPill < distanciaMax) && (distanciaAPPill <= MAXghostDistance)) {
							distanciaMax = distanciaAPPill;
							destino = PPillNodo;
						}
					}
				}
				
				for (GHOST ghost : GHOST.values()) {
					if (hombreAngustia != ghost) {
						int ghostNodoLejano = game.getGhostCurrentNodeIndex(ghost);
						double ghostdistance = game.getDistance(ghostNodo, ghostNodoLejano, DM.EUCLID);
						//si el otro fantasma está lejos no se tiene en cuenta
						if(ghostdistance < distanciaMax && ghostdistance <= MAXghostDistance) {
							distanciaMax = ghostdistance;
							destino = ghostNodoLejano;

						}
					}
				}
			}
			
			//nos alejamos del destino elegido
			move = game.getApproximateNextMoveAwayFromTarget(ghostNodo, destino, game.getGhostLastMoveMade(hombreAngustia), DM.MANHATTAN);

			}
		
		return move;
	}

}
