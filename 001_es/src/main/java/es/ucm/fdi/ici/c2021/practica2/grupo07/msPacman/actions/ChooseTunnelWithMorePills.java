/*
 * Picks Ms Pac-Man's next target by pill count. Between intersections she aims for the nearer end
 * of her current tunnel. At an intersection she aims for the far end of the valid tunnel with the
 * most pills, falling back to a safe power-pill tunnel and then to the first tunnel the map
 * yields.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.actions;

import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.MapInfo;
import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.TunnelBean;

import java.util.Map;

import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class  ChooseTunnelWithMorePills extends AvoidDangerousTunnel{
    public ChooseTunnelWithMorePills(MapInfo mapInfo) {
        super(mapInfo);
    }

    @Override
    protected void findDestination(Game game) {
        int intersection = game.getPacmanCurrentNodeIndex();
        if (!_currentMap.containsKey(intersection)) {
            int distExit0 = game.getShortestPathDistance(intersection, _mapInfo._currentTunnel.getExit(0), game.getPacmanLastMoveMade());
            int distExit1 = game.getShortestPathDistance(intersection, _mapInfo._currentTunnel.getExit(1), game.getPacmanLastMoveMade());
            // A tie in distance goes to exit 1.
            if (distExit0 < distExit1)
                _mapInfo._destination = _mapInfo._currentTunnel.getExit(0);
            else
                _mapInfo._destination = _mapInfo._currentTunnel.getExit(1);
            return;
        }
        TunnelBean destination;
        MOVE bestMove = MOVE.NEUTRAL;
        int highestCount = -1;
        MOVE powerPillOption = MOVE.NEUTRAL;
        for (Map.Entry<MOVE, TunnelBean> tunnel: _currentMap.get(intersection).entrySet())
            if (tunnel.getValue().getPills() > highestCount) {
                if (tunnel.getValue().hasPowerPill() && isSafe(game,intersection, tunnel.getValue())) {
                    powerPillOption = tunnel.getKey();
                    continue;
                }
                if (isValid(game, intersection,tunnel.getKey())) {
                    highestCount = tunnel.getValue().getPills();
                    bestMove = tunnel.getKey();
                }
            }
        if (bestMove == MOVE.NEUTRAL)
            if (powerPillOption != MOVE.NEUTRAL)
                destination = _currentMap.get(intersection).get(powerPillOption);
            else
                destination = (TunnelBean) _currentMap.get(intersection).values().toArray()[0];
        else
            destination = _currentMap.get(intersection).get(bestMove);
        // Whichever end equals the intersection, the other end becomes the destination.
        _mapInfo._destination = destination.getExit(0) == intersection ? destination.getExit(1) : destination.getExit(0);
    }

    @Override
    public String getActionId() {
        return null;
    }
}
