/*
 * Moves a ghost away from pac-man by path distance and, on junctions recorded in the shared
 * IntersectionsData, avoids moves already listed for that node.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.actions;

import es.ucm.fdi.ici.fsm.Action;
import es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.IntersectionsData;

import java.util.Random;

import pacman.game.Constants;
import pacman.game.Constants.DM;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class RunAwayAction implements Action
{   
    Constants.GHOST ghost;
    IntersectionsData interData;
    private final Random rnd = new Random();
    
	public RunAwayAction(Constants.GHOST ghost, IntersectionsData id) {
        this.ghost = ghost;
        interData = id;
    }
    
	@Override
	public MOVE execute(Game game) 
	{

		if(game.doesGhostRequireAction(ghost)) 
		{
			int from=game.getGhostCurrentNodeIndex(ghost);
			MOVE move=MOVE.NEUTRAL;
			MOVE lastMove=game.getGhostLastMoveMade(ghost);
			move=game.getApproximateNextMoveAwayFromTarget(from, game.getPacmanCurrentNodeIndex(), lastMove, DM.PATH);

			if (isIntersection(game, from, lastMove) && interData.lastIntersections.containsKey(from)) 
			{
				// Rerolls among the possible moves, skipping NEUTRAL and the reverse of lastMove,
				// while the current move is listed for this junction and the list has fewer
				// entries than the onward exits; no pacmanLastIntersections check is made here.
				while (interData.lastIntersections.get(from).size() < game.getNeighbouringNodes(from, lastMove).length && interData.lastIntersections.get(from).contains(move)) 
				{
					do {
						move = game.getPossibleMoves(from, lastMove)[rnd.nextInt(game.getPossibleMoves(from, lastMove).length)];
					} while (move == MOVE.NEUTRAL || lastMove.opposite() == move);
				}
			}
			return move;		
		}
		return MOVE.NEUTRAL;
	}
	
	/**
	 * True when at least two onward neighbours remain once the reverse of lastMove is excluded.
	 */
	private boolean isIntersection(Game game, int nodeIndex, MOVE lastMove) 
	{
        if (game.getNeighbouringNodes(nodeIndex, lastMove).length>=2) {
            return true;
        }
        return false;
    }
	
	@Override
	public String getActionId()
	{
		return null;
	}
}
