/*
 * Picks Ms Pac-Man's move toward a cluster of edible ghosts. getGhostGroup keeps the ghosts that
 * are out of the lair and edible for more than 5 more ticks, then groups them greedily around seed
 * ghosts and keeps the largest group. execute steers, by approximate path, from her node toward
 * the node of that group's first ghost.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.actions.activaPP;

import es.ucm.fdi.ici.fsm.Action;

import java.util.ArrayList;

import pacman.game.Constants;
import pacman.game.Game;

public class ActionActivaPPAtacaGrupo implements Action {

	@Override
	public Constants.MOVE execute(Game game) {
		return game.getApproximateNextMoveTowardsTarget(game.getPacmanCurrentNodeIndex(), game.getGhostCurrentNodeIndex(this.getGhostGroup(game)[0]), 
										game.getPacmanLastMoveMade(), Constants.DM.PATH);
	}
	
	// Coge el grupo comible más grande de fantasmas
	private Constants.GHOST[] getGhostGroup(Game game) {
        Constants.GHOST[] biggerGhostGroup = null;
        ArrayList<Constants.GHOST> edibleGhosts = new ArrayList<>();
        
        // Obtenemos todos los fantasmas comibles que no están en la cárcel
        for (Constants.GHOST ghost : Constants.GHOST.values()) {

            // Lair time of zero or below means the ghost has left the lair, and the edible margin
            // of 5 leaves time to reach it.
            if (game.getGhostLairTime(ghost) <= 0 && game.getGhostEdibleTime(ghost) > 5) {
            	edibleGhosts.add(ghost);
            }
        }
        
        ArrayList<Constants.GHOST> usedGhosts = new ArrayList<>();
        
        // Obtenemos el grupo más grande de fantasmas
        for (Constants.GHOST iGhost : edibleGhosts) {
            // Ghosts already taken by an earlier group are never reused as seeds, so each ghost
            // joins at most one group.
            if (usedGhosts.contains(iGhost)) {
                continue;
            }
            
            usedGhosts.add(iGhost);
            ArrayList<Constants.GHOST> group = new ArrayList<>();
            group.add(iGhost);
            
            for (Constants.GHOST jGhost : edibleGhosts) {
                if (usedGhosts.contains(jGhost)) {
                    continue;
                }
                
                // Distance is checked only against the seed, so two members at 30 and 40 from it
                // both join even if they are farther than 50 from each other.
                if (game.getShortestPathDistance(game.getGhostCurrentNodeIndex(iGhost), game.getGhostCurrentNodeIndex(jGhost)) < 50)
                {
                    group.add(jGhost);
                    usedGhosts.add(jGhost);
                }
            }
            		
            // Only a strictly larger group replaces the stored one, so on a tie the group seeded
            // earlier in GHOST order is kept.
            if (biggerGhostGroup == null || (group.size() > 0 && biggerGhostGroup.length < group.size())) {
                biggerGhostGroup = new Constants.GHOST[group.size()];
                int i = 0;
                for (Constants.GHOST ghost : group) {
                    biggerGhostGroup[i] = ghost;
                    i++;
                }
            }
            
            // A stored group of one ghost is reset to null, so the next seed's group is then
            // accepted whatever its size, and a lone ghost left at the end yields null.
            if (biggerGhostGroup.length == 1)
            	biggerGhostGroup = null;
          
            
        }
        return biggerGhostGroup;
    }


}
