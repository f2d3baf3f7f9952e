/*
 * Sets the shared destination to the active power pill nearest to Ms Pac-Man, measured by shortest
 * path from her node given her last move.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.actions;

import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.MapInfo;

import pacman.game.Game;

public class RunAwayToPowerPill extends AvoidDangerousPPillTunnel {
	
	public RunAwayToPowerPill(MapInfo info) {
		super(info);
	}

	@Override
	protected void findDestination(Game game) {
		int [] powerPills = game.getActivePowerPillsIndices(); 
		int closestPowerPill = 0;
		int closestPowerPillDistance = Integer.MAX_VALUE;
		
		for (int i = 0; i < powerPills.length; i++) {
			int distance = game.getShortestPathDistance(game.getPacmanCurrentNodeIndex(), powerPills[i], game.getPacmanLastMoveMade());
			// Strict comparison keeps the first pill found when two are equally far.
			if (distance < closestPowerPillDistance) {
				closestPowerPillDistance = distance;
				closestPowerPill = i;
			}
		}
		// The loop stores an array position, so the destination is the node index found at that
		// position.
		_mapInfo._destination = powerPills[closestPowerPill];
	}

}
