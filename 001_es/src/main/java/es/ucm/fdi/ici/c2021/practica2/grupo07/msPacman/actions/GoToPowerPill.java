package es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.actions;

import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.MapInfo;

import pacman.game.Game;

public class GoToPowerPill extends AvoidDangerousPPillTunnel{
    public GoToPowerPill(MapInfo mapInfo) {
        super(mapInfo);
    }

    /**
     * Picks the nearest active power pill by path distance without reversing. On a tie, it picks
     * the pill farther from any counted ghost. With no active pill the destination is her own node.
     */
    @Override
    protected void findDestination(Game game) {
        int[] powerPillPositions = game.getActivePowerPillsIndices();
        int closestPowerPill = -1;
        int closestPowerPillDistance = Integer.MAX_VALUE;
        int from = game.getPacmanCurrentNodeIndex();
        for (int i = 0; i < powerPillPositions.length; i++) {
            int distance = game.getShortestPathDistance(from,powerPillPositions[i],game.getPacmanLastMoveMade());
            if (distance < closestPowerPillDistance) {
                closestPowerPill = i;
                closestPowerPillDistance = distance;
            }
            // Also true right after a new minimum is set. That compares the pill with itself and
            // changes nothing.
            if (distance == closestPowerPillDistance) {
                int distanceFromClosestGhost = calculateDistanceFromClosestGhost(game, powerPillPositions[closestPowerPill], distance);
                int otherDistance = calculateDistanceFromClosestGhost(game, powerPillPositions[i], distance);
                if (otherDistance > distanceFromClosestGhost) {
                    distanceFromClosestGhost = otherDistance;
                    closestPowerPill = i;
                    closestPowerPillDistance = distance;
                }
            }
        }
        _mapInfo._destination = closestPowerPill == -1 ? from : powerPillPositions[closestPowerPill];
    }

}
