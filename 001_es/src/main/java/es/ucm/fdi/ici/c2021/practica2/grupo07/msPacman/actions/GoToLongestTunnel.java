/*
 * Heads for the longest tunnel with pills that Ms Pac-Man is not touching, entering it at its
 * nearer end. The whole tunnel map is scanned with isBetterTunnel. The destination is set one node
 * inside the tunnel, so her path runs into it rather than stopping at the intersection.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.actions;

import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.MapInfo;
import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.TunnelBean;

import java.util.HashMap;

import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class GoToLongestTunnel extends AvoidDangerousTunnel{
    public GoToLongestTunnel(MapInfo mapInfo) {
        super(mapInfo);
    }

    @Override
    protected void findDestination(Game game) {
        int pacmanPos = game.getPacmanCurrentNodeIndex();
        TunnelBean longestTunnel = null;
        for (HashMap<MOVE, TunnelBean> intersection : _currentMap.values())
            for (TunnelBean tunnel : intersection.values())
                if (isBetterTunnel(game, tunnel, longestTunnel))
                    longestTunnel = tunnel;

        assert (longestTunnel != null);
        int dist0 = game.getShortestPathDistance(game.getPacmanCurrentNodeIndex(),longestTunnel.getExit(0), game.getPacmanLastMoveMade());
        int dist1 = game.getShortestPathDistance(game.getPacmanCurrentNodeIndex(),longestTunnel.getExit(1), game.getPacmanLastMoveMade());
        // A tie in distance goes to exit 0.
        int bestEntrance = dist0 > dist1 ? 1 : 0;
        int destination = longestTunnel.getExit(bestEntrance);

        MOVE entranceMove = longestTunnel.getDirectionEntrance(bestEntrance);
        // One step from the chosen end along its entrance direction is the first node inside the
        // tunnel.
        int possibleDestination = game.getNeighbour(destination, entranceMove);
        if (destination == pacmanPos && longestTunnel.getPills() > 0) {
            _mapInfo._destination = possibleDestination;
            return;
        }
        else if (possibleDestination == pacmanPos && longestTunnel.getPills() > 0) {
            // She is on the first inner node, so the target moves to its neighbour other than the
            // end: with neighbours 40 and 42 and end 40, the target becomes 42.
            int[] aux = game.getNeighbouringNodes(possibleDestination);
            possibleDestination = aux[0] == destination ? aux[1] : aux[0];
        }
        // The target can still be her own node only when the tunnel has no pills. In that case the
        // first active power pill, if any, becomes the target.
        if (possibleDestination == pacmanPos) {
            int[] activePowerPills = game.getActivePowerPillsIndices();
            if (activePowerPills.length > 0)
                possibleDestination = activePowerPills[0];
        }

        _mapInfo._destination = possibleDestination;

    }

    /**
     * Rejects tunnels touching Ms Pac-Man's node, with at most one pill, or holding a power pill.
     * Otherwise the longer tunnel wins, with ties going to more pills. Any tunnel replaces a null
     * best, so the first one seen is taken unfiltered, and an accepted tunnel replaces a rejected best.
     */
    private boolean isBetterTunnel(Game game,TunnelBean a, TunnelBean b) {
        if (b == null) return true;
        int pacmanPos = game.getPacmanCurrentNodeIndex();
        if (a.getExit(0) == pacmanPos || a.getExit(1) == pacmanPos)
            return false;
        if (a.getPills() <= 1 || a.hasPowerPill())
            return false;
        if (b.getExit(0) == pacmanPos || b.getExit(1) == pacmanPos || b.getPills() <= 1 || b.hasPowerPill())
            return true;
        int aLength = a.getLength();
        int bLength = b.getLength();
        // Equal length and equal pills keep the current best: two tunnels of length 12 with 5
        // pills each leave b in place, while length 14 beats 12 whatever the pills.
        return aLength == bLength ? a.getPills() > b.getPills() : aLength > bLength;
    }
}
