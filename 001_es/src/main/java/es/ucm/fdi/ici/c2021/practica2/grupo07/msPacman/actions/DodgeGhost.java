/*
 * Chooses a destination for fleeing ghosts. Between intersections she heads to exit 0 of the
 * current tunnel. At an intersection she prefers the tunnel opposite her last move, and if a ghost
 * is in it she takes the tunnel getSafeMove offers instead.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.actions;

import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.MapInfo;
import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.TunnelBean;

import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class DodgeGhost extends AvoidDangerousTunnel{
    public DodgeGhost(MapInfo mapInfo) {
        super(mapInfo);
    }

    @Override
    protected void findDestination(Game game) {
        int pacmanPos = game.getPacmanCurrentNodeIndex();

        if (!_currentMap.containsKey(pacmanPos)) {
            _mapInfo._destination = _mapInfo._currentTunnel.getExit(0);
            return;
        }

        TunnelBean tunnel = _currentMap.get(pacmanPos).get(game.getPacmanLastMoveMade().opposite());;
        int destinationNumber = _mapInfo._currentTunnel.getExit(0) == pacmanPos ? 1 : 0;

        // The ghost walk always starts from exit 0 of that tunnel, whichever end she stands at.
        if(!isGhostInTunnel(game, tunnel, 0, 1))
            _mapInfo._destination = tunnel.getExit(destinationNumber);
        else {
            MOVE newMove = getSafeMove(game,pacmanPos,game.getPacmanLastMoveMade());
            // If getSafeMove handed back her last move and no tunnel leaves that way, it retries
            // with the reverse as the excluded move.
            if(!_currentMap.get(pacmanPos).containsKey(newMove)){
                newMove = getSafeMove(game,pacmanPos,game.getPacmanLastMoveMade().opposite());
            }
            TunnelBean newTunnel = _currentMap.get(pacmanPos).get(newMove);
            int destination = newMove == newTunnel.getDirectionEntrance(0) ? newTunnel.getExit(1) : newTunnel.getExit(0);
            _mapInfo._destination = destination;
        }

        // A destination equal to her own node is replaced by the other end of the current tunnel.
        if (_mapInfo._destination == pacmanPos) {
            int newDestination = _mapInfo._currentTunnel.getExit(0) == pacmanPos ? _mapInfo._currentTunnel.getExit(1) : _mapInfo._currentTunnel.getExit(0);
            _mapInfo._destination = newDestination;
        }
    }

    @Override
    public String getActionId() {
        return null;
    }
}
