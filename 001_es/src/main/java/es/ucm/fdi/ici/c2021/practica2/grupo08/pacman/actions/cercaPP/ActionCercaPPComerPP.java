/*
 * Moves Ms Pac-Man along the shortest path toward the active power pill closest to her, measuring
 * path distance from her current node given her last move.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.actions.cercaPP;

import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants;
import pacman.game.Game;

public class ActionCercaPPComerPP implements Action {

	@Override
	public Constants.MOVE execute(Game game) {
		return game.getNextMoveTowardsTarget(game.getPacmanCurrentNodeIndex(), nearestPowerPillIndex(game), game.getPacmanLastMoveMade(), Constants.DM.PATH);
		
	}
	
	// Obtener la PP más cercana al pacman
	private int nearestPowerPillIndex(Game game){
		// If there are no active power pills, the loop never runs and her own node is returned as
		// the target.
		int nearest=game.getPacmanCurrentNodeIndex();
		double bestDistance=Double.MAX_VALUE;
		
		for(int ppills:game.getActivePowerPillsIndices()){
			double actDist = game.getDistance(game.getPacmanCurrentNodeIndex(), ppills, 
					game.getPacmanLastMoveMade(), Constants.DM.PATH);
		
			if(actDist<bestDistance)
			{
				bestDistance = actDist;
				nearest = ppills;
			}
		}
		return nearest;
	}

}
