/*
 * Sends Ms Pac-Man toward the intersection whose tunnels hold the most pills, breaking ties by
 * nearer path distance. When that intersection is her own node, it picks a tunnel out of it by the
 * same rules as ChooseTunnelWithMorePills and targets the tunnel's far end.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.actions;

import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.MapInfo;
import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.TunnelBean;

import java.util.HashMap;
import java.util.Map;

import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class GoToPlaceWithMorePills extends AvoidDangerousTunnel {
    public GoToPlaceWithMorePills(MapInfo mapInfo) {
        super(mapInfo);
    }

    @Override
    protected void findDestination(Game game) {
        int bestPills = 0;
        int betterIntersection = -1;

        for (Map.Entry<Integer, HashMap<MOVE, TunnelBean>> intersections: _currentMap.entrySet()) {
            int substraction = 0;
            // On a node with a power-pill index, one pill is taken off each tunnel that has pills
            // and one is added back. Tunnels of 5, 3 and 0 pills score 1 + 4 + 2 = 7 there,
            // against 8 on any other node.
            if (game.getPowerPillIndex(intersections.getKey()) != -1)
                substraction = 1;
            int count = substraction;
            for (TunnelBean tunnel: intersections.getValue().values())
                if (tunnel.getPills() > 0)
                    count += tunnel.getPills() - substraction;
            boolean closer = false;
            // Equal counts replace the best only when nonzero and strictly nearer. A count of 0
            // never wins, so betterIntersection stays -1 when every count is 0.
            if (count == bestPills && bestPills != 0) {
                // These distances take no last move, so the paths may start by reversing.
                int countDist = game.getShortestPathDistance(game.getPacmanCurrentNodeIndex(), intersections.getKey());
                int bestDist = game.getShortestPathDistance(game.getPacmanCurrentNodeIndex(), betterIntersection);
                closer = countDist < bestDist;
            }
            if (count > bestPills || closer) {
                bestPills = count;
                betterIntersection = intersections.getKey();
            }
        }

        if (betterIntersection == game.getPacmanCurrentNodeIndex()) {
            TunnelBean destination;
            MOVE bestMove = MOVE.NEUTRAL;
            int highestCount = -1;
            MOVE powerPillOption = MOVE.NEUTRAL;
            for (Map.Entry<MOVE, TunnelBean> tunnel: _currentMap.get(betterIntersection).entrySet())
                if (tunnel.getValue().getPills() > highestCount) {
                    if (tunnel.getValue().hasPowerPill() && isSafe(game,betterIntersection, tunnel.getValue())) {
                        powerPillOption = tunnel.getKey();
                        continue;
                    }
                    if (isValid(game, betterIntersection,tunnel.getKey())) {
                        highestCount = tunnel.getValue().getPills();
                        bestMove = tunnel.getKey();
                    }
                }
            if (bestMove == MOVE.NEUTRAL)
                if (powerPillOption != MOVE.NEUTRAL)
                    destination = _currentMap.get(betterIntersection).get(powerPillOption);
                else
                    destination = (TunnelBean) _currentMap.get(betterIntersection).values().toArray()[0];
            else
                destination = _currentMap.get(betterIntersection).get(bestMove);
            _mapInfo._destination = destination.getExit(0) == betterIntersection ? destination.getExit(1) : destination.getExit(0);
        }
        else
            _mapInfo._destination = betterIntersection;
    }
}
