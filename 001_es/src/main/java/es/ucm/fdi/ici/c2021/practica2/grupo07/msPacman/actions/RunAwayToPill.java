package es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.actions;

import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.MapInfo;
import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.TunnelBean;

import java.util.HashMap;
import java.util.Map;

import pacman.game.Constants;
import pacman.game.Game;

/**
 * Acción para correr hasta una píldora
 *
 */
public class RunAwayToPill extends AvoidDangerousTunnel {
    /**
     * Chooses a pill-bearing destination, preferring tunnels and intersections that Ms Pac-Man
     * reaches before the ghosts.
     */
    public RunAwayToPill(MapInfo info) {
        super(info);
    }

    @Override
    protected void findDestination(Game game) {
        int pacmanPos = game.getPacmanCurrentNodeIndex();

        // Estoy en una intersección
        if (_currentMap.containsKey(pacmanPos)) {

            // Buscar un túnel con al menos una píldora al que se puede llegar sin encontrarse con fantasmas
            boolean found = false;
            TunnelBean save = null;
            for(TunnelBean tunnel : _currentMap.get(pacmanPos).values()) {
                // No hay píldoras o no es seguro
                if(tunnel.getPills() == 0 || !(found=isSafe(game, pacmanPos, tunnel))) continue;

                // Hay al menos una píldora. Utilizar este túnel como objetivo
                save = tunnel;
                break;
            }

            // Escoger como objetivo el final del túnel seleccionado
            if(found) {
                // The destination is the tunnel exit opposite the intersection Ms Pac-Man is
                // standing on.
                int destination = save.getExit(0) == pacmanPos ? save.getExit(1) : save.getExit(0);
                _mapInfo._destination = destination;
                return;
            }
        }

        // Buscar el nodo más cercano con:
        //     - 1 Píldora
        //     - Menos distancia desde Ms Pac Man que desde los fantasmas
        int closestIntersection = -1;
        int closestDistance = Integer.MAX_VALUE;
        for (Map.Entry<Integer, HashMap<Constants.MOVE, TunnelBean>> intersection : _currentMap.entrySet()) {

            // Saltar si se trata de la intersección en la que está Ms Pac Man
            if (intersection.getKey() == pacmanPos) continue;

            // Comprobar si existe alguna píldora en esta intersección
            boolean found = false;
            for(TunnelBean tunnel : intersection.getValue().values()) {
                // No hay píldoras
                if(tunnel.getPills() == 0) continue;

                found = true;
                break;
            }
            if(!found) continue;

            // Calcular la distancia hasta el nodo y compararla con la distancia a los fantasmas
            int distance = game.getShortestPathDistance(game.getPacmanCurrentNodeIndex(), intersection.getKey(),
                    game.getPacmanLastMoveMade());
            // Keeps the closest intersection that Ms Pac-Man reaches strictly before any ghost. On
            // equal distances the first one found wins.
            if(distance < calculateDistanceFromClosestGhost(game, intersection.getKey(), 2) && distance < closestDistance) {
                // La intersección está más cerca de Ms Pac Man que de los fantasmas y es la más cercana
                // de las encontradas por ahora
                closestDistance = distance;
                closestIntersection = intersection.getKey();
            }
        }

        // No se ha encontrado un nodo seguro. Utilizar el primero con píldoras
        if(closestIntersection == -1) {
            // The fallback takes the first intersection with pills in HashMap order. This may be
            // Ms Pac-Man's own node, and the result can be unsafe.
            for (Map.Entry<Integer, HashMap<Constants.MOVE, TunnelBean>> intersection : _currentMap.entrySet()) {
                for(TunnelBean tunnel : intersection.getValue().values()) {
                    if (tunnel.getPills() <= 0) continue;

                    _mapInfo._destination = intersection.getKey();
                    return;
                }
            }
        }

        // Still -1 when no intersection has any pills left.
        _mapInfo._destination = closestIntersection;
    }
}
