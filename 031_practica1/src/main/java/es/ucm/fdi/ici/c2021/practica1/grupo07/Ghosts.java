package es.ucm.fdi.ici.c2021.practica1.grupo07;

import java.util.EnumMap;
import java.util.Random;

import pacman.controllers.GhostController;
import pacman.game.Constants;
import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

/**
 * Ghost controller that sets a move only for ghosts needing a decision this tick, reusing one map
 * across calls.
 */
public final class Ghosts extends GhostController {
    private final EnumMap<GHOST, MOVE> moves;
    private final MOVE[] allMoves;
    private final Random rnd;

    public Ghosts() {
        moves = new EnumMap<>(GHOST.class);
        allMoves = MOVE.values();
        rnd = new Random();
    }

    @Override
    public EnumMap<GHOST, MOVE> getMove(Game game, long timeDue) {

        // The map outlives each call, so clearing it removes moves left from ghosts that no longer
        // need action this tick.
        moves.clear();

        /*  For each ghost that requires action (not in the lair or between tiles):
            If edible, or if PacMan is close to a power pill, move away from PacMan.
            If not, at probability 0.9 move towards PacMan along the path;
            Pinky and Sue aim at a point ahead of PacMan on her way to the nearest pill instead.
            Otherwise pick directions at random.
         */
        for (GHOST ghostType : GHOST.values()) {

            if (game.doesGhostRequireAction(ghostType)) {
                int from = game.getGhostCurrentNodeIndex(ghostType);
                int to = game.getPacmanCurrentNodeIndex();
                MOVE move;

                // Any active power pill within path distance 15 of Ms Pac-Man makes every ghost
                // flee, edible or not.
                if (game.isGhostEdible(ghostType) || isPacManCloseToPill(game, 15)) {
                    move = game.getApproximateNextMoveAwayFromTarget(
                            from,
                            to,
                            game.getGhostLastMoveMade(ghostType),
                            Constants.DM.PATH);
                } else if (rnd.nextDouble() <= 0.9) {
                    // For Pinky and Sue, head for a node a few steps ahead of Ms Pac-Man on her path to the nearest pill
                    if (ghostType.className.equals("Pinky") || ghostType.className.equals("Sue")) {
                        int nearestPill = getNearestPill(game);
                        int[] pacmanMove = nearestPill == -1 ? new int[] { to } : game.getShortestPath(to, nearestPill);
                        // Aims at the fifth node of her path (index 4), or at its last node when
                        // the path is shorter; a 3-node path targets its end.
                        int nextMove = pacmanMove.length > 4 ? pacmanMove[4] : pacmanMove[pacmanMove.length - 1];
                        move = game
                                .getApproximateNextMoveTowardsTarget(
                                        from,
                                        nextMove,
                                        game.getGhostLastMoveMade(ghostType),
                                        Constants.DM.PATH);
                    } else {
                   
                    move = game
                            .getApproximateNextMoveTowardsTarget(
                                    from,
                                    to,
                                    game.getGhostLastMoveMade(ghostType),
                                    Constants.DM.PATH);
                    }

                    
                } else {
                    // Draws any MOVE value with equal chance, including NEUTRAL.
                    move = allMoves[rnd.nextInt(allMoves.length)];
                }

                moves.put(ghostType, move);
            }
        }

        return moves;
    }
    
    /**
     * True when some active power pill is strictly closer than limit along the path; false when
     * none remain.
     */
    public boolean isPacManCloseToPill(Game game, double limit) {
        int pacmanPos = game.getPacmanCurrentNodeIndex();
        
        for (int pillIndex : game.getActivePowerPillsIndices()) {
            if (game.getDistance(
                pillIndex,
                pacmanPos,
                Constants.DM.PATH) < limit) {
                    return true;
                }
        }
        
        return false;
    }
    
    /**
     * Returns -1 when no pill is active; on equal distances the first pill found wins.
     */
    private int getNearestPill(Game game) {
		int shortest = Integer.MAX_VALUE;
		int closestPill = -1;

		int from = game.getPacmanCurrentNodeIndex();

		for (int pill : game.getActivePillsIndices()) {
			int distance = game.getShortestPathDistance(from, pill);

			if (distance < shortest) {
				shortest = distance;
				closestPill = pill;
			}
		}
		return closestPill;
	}
    
}
