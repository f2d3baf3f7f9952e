/*
 * Chases the closest edible ghost reported by _mapInfo._input, recomputing the path to its node on
 * every call and taking the step at the current path index. It skips the tunnel safety checks the
 * other actions use, but still records the tunnel entered at an intersection.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.actions;

import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.MapInfo;

import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class EatClosestGhost extends PacManAction{
    public EatClosestGhost(MapInfo mapInfo) {
        super(mapInfo);
    }

    @Override
    public MOVE execute(Game game) {
        ensureMapLevel(game);
        
        eatPill(game);

        GHOST closest = _mapInfo._input.getClosestEdibleGhost();
        assert(closest != null);
        _mapInfo._destination = game.getGhostCurrentNodeIndex(closest);
        calculateShortestPath(game);
        MOVE nextMove = game.getMoveToMakeToReachDirectNeighbour(game.getPacmanCurrentNodeIndex(), _shortestPath[_shortestPathIndex++]);
        int pacmanPos = game.getPacmanCurrentNodeIndex();

        if (_currentMap.get(pacmanPos) != null)
            _mapInfo._currentTunnel = _currentMap.get(pacmanPos).get(nextMove);
        
        return nextMove;
    }
}
