package es.ucm.fdi.ici.c2021.practica2.grupo01;

import es.ucm.fdi.ici.fsm.Input;

import pacman.game.Constants.DM;
import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

/**
 * Entry API for the Pacman FSM
 */
public class PacmanInput extends Input {
	
	//boolean to know if a non edible ghost is nearby
	public boolean ghostNotEdibleNear;
	//boolean to know if a edible ghost is nearby
	public boolean ghostEdibleNear;
	public boolean shallowTimeToTransform;

	// Distance below which a ghost counts as nearby
	private final int _limitGhostNear = 52;

	private double minPacmanDistancePPill, minGhostDistancePPill, minDistancePacMacToGhost;
	
	private int closerPowerPill;
	
	private boolean BLINKYedible, INKYedible, PINKYedible, SUEedible;
	
	/**
	 * Counts as "shallow" when fewer than 10 ticks of edible time remain.
	 */
	private int _shallowTime = 10;
	
	private boolean msPacManDead;
	
	private int pacmanNode;

	public PacmanInput(Game game) {
		super(game);
	}

	@Override
	public void parseInput() {
		ghostNotEdibleNear = false;
		ghostEdibleNear = false;
		shallowTimeToTransform = false;
		
		pacmanNode = game.getPacmanCurrentNodeIndex();
		
		//INITIALIZE VALUES AS MAX DISTANCE
		minPacmanDistancePPill = Double.MAX_VALUE;
		minGhostDistancePPill = Double.MAX_VALUE;
		minDistancePacMacToGhost = Double.MAX_VALUE;
		
		msPacManDead = game.wasPacManEaten();
		BLINKYedible = game.isGhostEdible(GHOST.BLINKY);
		INKYedible = game.isGhostEdible(GHOST.INKY);
		PINKYedible = game.isGhostEdible(GHOST.PINKY);
		SUEedible = game.isGhostEdible(GHOST.SUE);
		
		//FIND THE nEAREST pOWER pILL ALWAYS 
		for(int ppill: game.getActivePowerPillsIndices()) {
			// Unlike the ghost checks, these distances ignore any last move.
			double distance = game.getDistance(pacmanNode, ppill, DM.PATH);
			if(distance < minPacmanDistancePPill) {
				// Not reset per parse. With no active power pill it keeps its previous value, 0
				// before the first parse, and the next loop does not count it.
				closerPowerPill = ppill;
				minPacmanDistancePPill = distance;
			}
		}
		
		 //FIND THE DISTANCE BETWEEN GHOSTS AND THE nearest pOWER pILL
		for(GHOST ghostType: GHOST.values()) {
			double distance = game.getDistance(game.getGhostCurrentNodeIndex(ghostType), closerPowerPill, DM.PATH);
			if(distance < minGhostDistancePPill && minPacmanDistancePPill != Double.MAX_VALUE) {
				minGhostDistancePPill = distance;
			}
		}

		//FIND THE DISTANCE BETWEEN GHOST AND pACMAN 
		for(GHOST ghostType: GHOST.values()) {
			// Includes every ghost, whether edible or still in the lair.
			double distance = game.getDistance(game.getGhostCurrentNodeIndex(ghostType), pacmanNode, DM.PATH);
			if(distance < minDistancePacMacToGhost) {
				minDistancePacMacToGhost = distance;
			}
		}
		
		//CHECK	IF ANY NEARBY GHOST IS EDIBLE --> 'ghostEdibleNear', OR NOT EDIBLE --> 'ghostNotEdibleNear'
		for(GHOST ghost: GHOST.values()) {
			
			MOVE lastMove = game.getGhostLastMoveMade(ghost);
			
			//NON-EDIBLE GHOST
			if(game.getGhostLairTime(ghost)<=0 && !game.isGhostEdible(ghost)) {
				int distance = game.getShortestPathDistance(game.getGhostCurrentNodeIndex(ghost), game.getPacmanCurrentNodeIndex(), lastMove);
				if(distance < _limitGhostNear) {
					ghostNotEdibleNear = true;
				}
			}
			
			//EDIBLE GHOST
            else if (game.getGhostLairTime(ghost) <=0 && game.isGhostEdible(ghost)) {
            	int distance = game.getShortestPathDistance(game.getPacmanCurrentNodeIndex(), game.getGhostCurrentNodeIndex(ghost));
                if (distance < _limitGhostNear) {
                	ghostEdibleNear = true;
                }         
            }
		}
		
		//CHECK IF THE PACMAN HAS TIME TO TRANSFORM
		for(GHOST ghost: GHOST.values()) {
			
            int posGhost = game.getGhostCurrentNodeIndex (ghost );
            MOVE lastMove =game.getGhostLastMoveMade (ghost);
			
            // Any nearby ghost with under 10 ticks of edible time sets this, so it is not limited
            // to ghosts that are currently edible.
            if ( game.getGhostEdibleTime(ghost)<_shallowTime && game.getShortestPathDistance (posGhost , pacmanNode , lastMove) < _limitGhostNear) {
                    shallowTimeToTransform = true;
            }

		}
		
	}

	//CHECK IF THERE ARE ANY NON EDIBLE GHOST NEARBY
	public boolean ghostNotEdibleNear() {
		
		// Recomputed on call from live ghost positions, but against the Ms. PacMan node and
		// edibility flags from the last parse. If all four were edible then, it returns false
		// without looking.
		if(!BLINKYedible || !INKYedible || !PINKYedible || !SUEedible) {
		
			for(GHOST ghost: GHOST.values()) {
				
			    int posGhost = game.getGhostCurrentNodeIndex (ghost );
			    MOVE lastMove =game.getGhostLastMoveMade (ghost);
			    
					if(!game.isGhostEdible(ghost) && game.getShortestPathDistance (posGhost , pacmanNode , lastMove) < _limitGhostNear) {
						return true;
					}

			}
			
		}
		
		return false;
		
	}
	
	//CHECK IF THE Pacman HAS TIME TO TRANSFORM
	public boolean shallowTimeToTransform() {
		
		for(GHOST ghost: GHOST.values()) {
			
        int posGhost = game.getGhostCurrentNodeIndex (ghost );
        MOVE lastMove =game.getGhostLastMoveMade (ghost);
		
        if ( game.getGhostEdibleTime(ghost)<_shallowTime && game.getShortestPathDistance (posGhost , pacmanNode , lastMove) < _limitGhostNear) {
                return true;
        }

		}
		
		return false;
		
	}
	

	/**
	 * Returns the flag from the last parse. ghostNotEdibleNear() re-evaluates instead.
	 */
	public boolean getIfGhostIsNearby() {
		return ghostNotEdibleNear;
	}

	public boolean getIfEdibleGhostIsNearby() {
		return ghostEdibleNear;
	}
	
	public double getMinPacmanDistancePPill() {
		return this.minPacmanDistancePPill;
	}
	
	public double getMinGhostDistancePPill() {
		return this.minGhostDistancePPill;
	}
	
	public double getMinDistancePacMacToGhost() {
		return this.minDistancePacMacToGhost;
	}	
	
	public boolean getShallowTimeToTransform() {
		return this.shallowTimeToTransform;
	}

	public boolean isMsPacManDead() {
		return msPacManDead;
	}

}
