package es.ucm.fdi.ici.c2021.practica2.grupo01.ghosts.actions;

import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants;
import pacman.game.Game;

/*
El fantasma se dirige hacia la power pill activa más cercana.
*/
public class ChasePowerPillAction implements Action {

	/*
	 * Ghoast a manager.
	 */
	Constants.GHOST ghost;
	
	/*
	 * Ghoast node position.
	 */
	int ghostNodeIndex;
	
	/*
	 * Last move of the given ghoast.
	 */
	Constants.MOVE ghostLastMove;

	/**
	 * Constructor
	 * @param ghost
	 */
	public ChasePowerPillAction(Constants.GHOST ghost) {
		this.ghost = ghost;
	}

	/**
	 * Function where the ghoast action has been implemented.
	 */
	@Override
	public Constants.MOVE execute(Game game) {
		/*
		Elegiremos el powerPill más cercano y trataremos de alcanzarlo.
		*/
		this.ghostNodeIndex = game.getGhostCurrentNodeIndex(this.ghost);
		// Both fields must be set before chaseNearestPowerPill, because getNearestPowerPill reads
		// them. A direct call to chaseNearestPowerPill uses values from the last execute.
		this.ghostLastMove = game.getGhostLastMoveMade(this.ghost);
		
		return chaseNearestPowerPill(game);
	}
	
	
	
	/**
	 * Trata de llegar hasta el powerpill más cercano.
	 * @param game
	 * @return
	 */
	public Constants.MOVE chaseNearestPowerPill(Game game) {
		
		int powerPillNodeIndex = getNearestPowerPill(game);
	
		// 0 is the value getNearestPowerPill returns when no reachable active pill was found.
		if( powerPillNodeIndex != 0 ) {
			return game.getNextMoveTowardsTarget(this.ghostNodeIndex, powerPillNodeIndex, this.ghostLastMove, Constants.DM.PATH);
		} else {
			return Constants.MOVE.NEUTRAL;
		}
		
	}
	
	
	
	/**
	 * Obtiene el índice del powerPill activo más cercano al fantasma (0 si no hay ninguno).
	 * @param game
	 * @return
	 */
	private int getNearestPowerPill(Game game) {
		
		int []activePowerPills = game.getActivePowerPillsIndices();
		
		// Starts at MAX_VALUE so the first reachable pill always wins. With no active pills the
		// loop does not run and 0 is returned.
		double minDistance = Double.MAX_VALUE;
		int powerPillNodeIndex = 0;
		int currentDistance = 0;
		
		int currentPowerPillIndex = 0;
		
		for( int currentPowerPill : activePowerPills ) {
		
			currentPowerPillIndex = currentPowerPill;
			
			currentDistance = game.getShortestPathDistance(this.ghostNodeIndex, currentPowerPillIndex, this.ghostLastMove);
			
			// Negative distances are skipped so they can never count as the nearest.
			if(currentDistance >= 0) {	
				if(minDistance > currentDistance) {
						minDistance  = currentDistance;
						powerPillNodeIndex = currentPowerPillIndex;
				}
			}
			
		}
		
		return powerPillNodeIndex;
		
	}

}
