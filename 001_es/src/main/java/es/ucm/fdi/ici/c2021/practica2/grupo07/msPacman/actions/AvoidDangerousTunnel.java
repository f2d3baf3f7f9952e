/*
 * Follows a shortest path to a destination picked by the subclass, while refusing to enter tunnels
 * judged dangerous. Each execute call refreshes the map level and eats a pill. ensureParh then
 * either advances along the stored path or has findDestination set _mapInfo._destination before
 * the path is recomputed. At a node keyed in _currentMap the next move is vetted through isValid
 * and isSafe; a rejected move is swapped by getSafeMove and the destination is cleared, so the
 * next call replans. The entered tunnel is kept in _mapInfo._currentTunnel for subclasses that
 * plan between intersections.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.actions;

import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.MapInfo;
import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.TunnelBean;

import pacman.game.Constants;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

public abstract class AvoidDangerousTunnel extends PacManAction {
    public AvoidDangerousTunnel(MapInfo mapInfo) {
        super(mapInfo);
    }

    public void ensureParh(Game game){
        // The index advances only when Ms Pac-Man stands on the node it points to. A cleared
        // destination (-1), no path, arrival at the destination, or an index past the end all
        // cause a replan.
        if (_mapInfo._destination != -1 && _shortestPath != null && game.getPacmanCurrentNodeIndex() != _mapInfo._destination && _shortestPathIndex < _shortestPath.length && game.getPacmanCurrentNodeIndex() == _shortestPath[_shortestPathIndex])
            _shortestPathIndex++;
        else {
            findDestination(game);
            calculateShortestPath(game);
        }
    }
    
    @Override
    public MOVE execute(Game game) {
        ensureMapLevel(game);
        
        eatPill(game);

        ensureParh(game);

        int from = game.getPacmanCurrentNodeIndex();

        try {
            MOVE move = game.getMoveToMakeToReachDirectNeighbour(from,_shortestPath[_shortestPathIndex]);
            if (_currentMap.get(from) != null) {
                if (!isValid(game, from, move)) {
                    move = getSafeMove(game, from, move);
                    // The path now disagrees with the move taken, so clearing the destination
                    // forces a replan on the next call.
                    _mapInfo._destination = -1;
                }
                _mapInfo._currentTunnel = _currentMap.get(from).get(move);
            }
            return move;
        }catch(Exception e){
            return MOVE.NEUTRAL;
        }
    }

    protected boolean isValid(Game game, int intersection, MOVE move) {
        TunnelBean tunnel = _currentMap.get(intersection).get(move);
        // Power-pill tunnels are never valid here; the power-pill subclass overrides this.
        if (tunnel.hasPowerPill()){
            return false;
        }
        return isSafe(game,intersection, tunnel);
    }

    protected boolean isSafe(Game game, int intersection, TunnelBean tunnel){
        int exitNumber, entraceNumber;
        if (tunnel.getExit(0) == intersection) {
            exitNumber = 1;
            entraceNumber = 0;
        } else {
            exitNumber = 0;
            entraceNumber = 1;
        }
        int exit = tunnel.getExit(exitNumber);
        if (isGhostInTunnel(game, tunnel, entraceNumber, exitNumber))
            return false;

        boolean safe = !isGhostCloseToExit(game, tunnel, exit);
        return safe;
    }

    protected boolean isGhostInTunnel(Game game, TunnelBean tunnel, int entranceNumber, int exitNumber) {
        Constants.MOVE nextMove = tunnel.getDirectionEntrance(entranceNumber);
        int previousNode = -1;
        int i = tunnel.getExit(entranceNumber);
        int[] aux2;
        boolean last = false;
        // Walk the tunnel node by node until the next intersection
        do {
            for (Constants.GHOST ghostType : Constants.GHOST.values())
                if (game.getGhostEdibleTime(ghostType) <= 10 && game.getGhostCurrentNodeIndex(ghostType) == i)
                    return true;
            aux2 = game.getNeighbouringNodes(i);
            int nextNode;
            if (previousNode == -1)
                nextNode = game.getNeighbour(i, nextMove);
            else
                nextNode = aux2[0] == previousNode ? aux2[1] : aux2[0];
            previousNode = i;
            i = nextNode;
        } while (game.getNeighbouringNodes(i).length == 2);

        return false;
    }

    protected boolean isGhostCloseToExit(Game game, TunnelBean tunnel, int exit) {
        int ghostDistance = calculateDistanceFromClosestGhost(game, exit, tunnel.getLength());
        // For a tunnel of length 8, a counted ghost 8 or fewer steps from the exit gets there no
        // later than Ms Pac-Man.
        if (ghostDistance <= tunnel.getLength())
            return true;

        boolean danger = false;
        // Dangerous unless some tunnel leaving the exit can be reached before the ghosts
        for (TunnelBean newTunnel : _currentMap.get(exit).values()) {
            int oldExitNumber = tunnel.getExit(0) == exit ? 0 : 1;
            int newExit = newTunnel.getExit(0) == exit ? newTunnel.getExit(1) : newTunnel.getExit(0);
            // Her path starts at the exit with the direction she arrives in, so it excludes
            // turning back into the tunnel.
            int msPacManDistance = game.getShortestPathDistance(exit, newExit, tunnel.getDirectionEntrance(oldExitNumber).opposite());
            // Ghost distance is cut by the tunnel length she must cover first. With length 10 and
            // a ghost 25 steps from newExit this gives 15, so a distance of 12 for her makes this
            // an escape route.
            ghostDistance = calculateDistanceFromClosestGhost(game, newExit, tunnel.getLength()) - tunnel.getLength();
            if (msPacManDistance >= ghostDistance) continue;
            return false;
        }

        return true;
    }

    protected MOVE getSafeMove(Game game, int intersection, MOVE unsafeMove) {
        // Candidates exclude reversing her last move. The first safe one other than unsafeMove
        // wins; otherwise unsafeMove is returned unchanged.
        int[] neighbours = game.getNeighbouringNodes(intersection, game.getPacmanLastMoveMade());
        for (int neighbour : neighbours) {
            MOVE move = game.getMoveToMakeToReachDirectNeighbour(intersection, neighbour);
            if (move == unsafeMove) continue;
            if (isSafe(game, intersection, _currentMap.get(intersection).get(move)))
                return move;
        }
        return unsafeMove;
    }

    protected abstract void findDestination(Game game);

    /**
     * Counts ghosts with edible time at most twice the tunnel length (length 8 gives a threshold
     * of 16) and returns 0 for a ghost standing on the node. Returns Integer.MAX_VALUE when no ghost qualifies.
     */
    protected int calculateDistanceFromClosestGhost(Game game, int index, int tunnelLength) {
        int closestDistance = Integer.MAX_VALUE;
        int threshold = tunnelLength*2;
        for (Constants.GHOST ghostType: Constants.GHOST.values())
            if (game.getGhostEdibleTime(ghostType) <= threshold) {
                int distance = game.getShortestPathDistance(game.getGhostCurrentNodeIndex(ghostType), index, game.getGhostLastMoveMade(ghostType));
                if (distance == 0) return 0;
                if (distance < closestDistance)
                    closestDistance = distance;
            }
        return closestDistance;
    }
}
