/*
 * Lets Ms Pac-Man enter tunnels that hold a power pill: validity becomes just the safety test, and
 * for such tunnels both ghost checks look only as far as the pill. Tunnels without a pill use the
 * inherited checks, and findDestination is left to subclasses.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.actions;

import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.MapInfo;
import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.TunnelBean;

import pacman.game.Constants;
import pacman.game.Game;

public abstract class AvoidDangerousPPillTunnel extends AvoidDangerousTunnel{
    public AvoidDangerousPPillTunnel(MapInfo mapInfo) {
        super(mapInfo);
    }

    /**
     * Unlike the inherited version, a power pill in the tunnel does not reject it.
     */
    protected boolean isValid(Game game, int intersection, Constants.MOVE move) {
        TunnelBean tunnel = _currentMap.get(intersection).get(move);
        boolean safe = isSafe(game,intersection, tunnel);
        return safe;
    }

    protected boolean isGhostInTunnel(Game game, TunnelBean tunnel, int entranceNumber, int exitNumber) {
        if (!tunnel.hasPowerPill())
            return super.isGhostInTunnel(game, tunnel, entranceNumber, exitNumber);

        Constants.MOVE nextMove = tunnel.getDirectionEntrance(entranceNumber);
        int i = tunnel.getExit(entranceNumber);
        int previousNode = -1;
        int[] aux2;
        boolean last = false;
        // Walk the tunnel from the entrance up to the power pill
        while (game.getPowerPillIndex(i) == -1) {
            // Any ghost counts here, edible or not. The pill node itself is never checked, since
            // the loop stops on reaching it.
            for (Constants.GHOST ghostType : Constants.GHOST.values())
                if (game.getGhostCurrentNodeIndex(ghostType) == i)
                    return true;
            aux2 = game.getNeighbouringNodes(i);
            int nextNode;
            // The first step follows the entrance direction; after that, the walk takes the
            // neighbour it did not just come from.
            if (previousNode == -1)
                nextNode = game.getNeighbour(i, nextMove);
            else
                nextNode = aux2[0] == previousNode ? aux2[1] : aux2[0];
            previousNode = i;
            i = nextNode;
        }

        return false;
    }

    /**
     * For a power-pill tunnel, ghost distances are measured to the pill instead of the exit.
     */
    protected boolean isGhostCloseToExit(Game game, TunnelBean tunnel, int exit) {
        if (!tunnel.hasPowerPill())
            return super.isGhostCloseToExit(game, tunnel, exit);

        for (Constants.GHOST ghostType : Constants.GHOST.values()) {
            // The exit argument is ignored in this branch. Each ghost's distance to the pill, on a
            // path that excludes reversing its last move, is compared with the tunnel length, and
            // any ghost within it marks danger.
            int ghostDistance = game.getShortestPathDistance(game.getGhostCurrentNodeIndex(ghostType), tunnel.getPPillPos(), game.getGhostLastMoveMade(ghostType));
            if (ghostDistance <= tunnel.getLength())
                return true;
        }

        return false;
    }
}
