/*
 * Sends a ghost toward the middle of pac-man's shortest path to his nearest active power pill,
 * then alters the move at junctions using the records in IntersectionsData, drawing any
 * replacement move from getPossibleMoves.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.actions;

import es.ucm.fdi.ici.fsm.Action;
import es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.IntersectionsData;

import java.util.Random;

import pacman.game.Constants;
import pacman.game.Constants.DM;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class InterceptPPillAction implements Action
{
    Constants.GHOST ghost;
    IntersectionsData interData;
    private final Random rnd = new Random();
    
	public InterceptPPillAction(Constants.GHOST ghost, IntersectionsData id) {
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
			boolean pickPacman = false;
			MOVE lastMove=game.getGhostLastMoveMade(ghost);
			// head for the middle of pacman's path to his closest power pill
			int pacmanPos = game.getPacmanCurrentNodeIndex();
			int distancePacmanToClosesPPill = Integer.MAX_VALUE;
			int ind=0;
			// Keeps the pill with the smallest path distance given pac-man's last move; the target
			// is that path's middle node, e.g. a 9-node path gives index 4. With no active pill,
			// ind stays 0; an empty path keeps the previous target.
			for(int PPilPos: game.getActivePowerPillsIndices()) 
			{
				int dist = game.getShortestPathDistance(pacmanPos, PPilPos, game.getPacmanLastMoveMade());
				if ( dist < distancePacmanToClosesPPill) 
				{
					distancePacmanToClosesPPill = dist;
					int[] inter = game.getShortestPath(pacmanPos, PPilPos, game.getPacmanLastMoveMade());
					if (inter.length > 0)
						ind=inter[inter.length/2];
				}
			}
			move = game.getApproximateNextMoveTowardsTarget(from,ind, lastMove ,DM.PATH);
			if (isIntersection(game, from, lastMove) && interData.pacmanLastIntersections.containsKey(from)) 
			{
				// If the move equals the move stored for this junction in pacmanLastIntersections,
				// a random possible move that is not NEUTRAL or a reversal replaces it, and the
				// lastIntersections check below is skipped.
				while (interData.pacmanLastIntersections.get(from) == move) 
				{
					do {
						move = game.getPossibleMoves(from, lastMove)[rnd.nextInt(game.getPossibleMoves(from, lastMove).length)];
					} while (move == MOVE.NEUTRAL || lastMove.opposite() == move);
					pickPacman = true;
				}
			}
			if (!pickPacman && isIntersection(game, from, lastMove) && interData.lastIntersections.containsKey(from)) 
			{
				// Rerolls while the move is listed for this junction and the list still holds
				// fewer moves than the junction's onward exits.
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
