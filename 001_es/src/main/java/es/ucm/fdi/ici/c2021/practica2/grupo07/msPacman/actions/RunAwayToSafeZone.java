package es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.actions;

import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.MapInfo;
import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.TunnelBean;

import java.util.HashMap;
import java.util.Map;

import pacman.game.Constants;
import pacman.game.Game;

/**
 * Heads for the intersection with four or more exits that is farthest from Ms Pac-Man.
 */
public class RunAwayToSafeZone extends AvoidDangerousTunnel {
	
	public RunAwayToSafeZone(MapInfo info) {
		super(info);
	}

	@Override
	protected void findDestination(Game game) {
		// Valores iniciales sin intersección encontrada
		int farthestDistance = -1;
		int bestIntersection = -1;
		
		// Obtener información del estado de juego
		int pacmanPos = game.getPacmanCurrentNodeIndex();
		Constants.MOVE lastMove = game.getPacmanLastMoveMade();
		
		// OBTENER EL NODO MÁS ALEJADO DE MS PAC MAN
		// Para cada intersección
		for (Map.Entry<Integer, HashMap<Constants.MOVE, TunnelBean>> intersection : _currentMap.entrySet()) {
            // Saltar si no tiene 4 salidas
            if (intersection.getValue().size() < 4) continue;
            
            // Calcular la distancia al nodo
            int distance = game.getShortestPathDistance(pacmanPos, intersection.getKey(), lastMove);
            // Comparar la nueva distancia con el mejor valor
            if(farthestDistance < distance) {
                // Es la intersección con mayor distancia hasta el momento
                farthestDistance = distance;
                // On equal distances the first one in HashMap order is kept.
                bestIntersection = intersection.getKey();
            }
        }
		// Stays -1 when the map has no four-exit intersection.
		_mapInfo._destination = bestIntersection;
	}

}
