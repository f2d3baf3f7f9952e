/*
 * Steers Ms Pac-Man along the shortest path to the nearest active power pill, by path distance
 * from her node given her last move made.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.actions.lejosPP;

import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants;
import pacman.game.Game;

public class ActionLejosPPAcercarsePP implements Action {

	@Override
	public Constants.MOVE execute(Game game) {
		return game.getNextMoveTowardsTarget(game.getPacmanCurrentNodeIndex(),
                nearestPowerPillIndex(game), game.getPacmanLastMoveMade(), Constants.DM.PATH);
		
	}
	
	private int nearestPowerPillIndex(Game game){
		// Starting at her own node means that, with no power pills left, she is sent toward where
		// she already stands.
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
