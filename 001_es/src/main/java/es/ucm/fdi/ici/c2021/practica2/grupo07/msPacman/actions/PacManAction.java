package es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.actions;

import es.ucm.fdi.ici.fsm.Action;
import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.MapInfo;
import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.TunnelBean;

import java.util.HashMap;

import pacman.game.Constants;
import pacman.game.Game;

/**
 * Clase base para las acciones de PAC MAN
 *
 */
public abstract class PacManAction implements Action{

    /*
    Mapa actual.
    Una entrada en este mapa representa un nodo con al menos dos bifurcaciones.
    El mapa asocia a los identificadores de los nodos una pareja formada por:
        - La dirección a seguir en la bifurcación.
        - Información sobre el túnel en dicha dirección.
    */
    protected HashMap<Integer, HashMap<Constants.MOVE, TunnelBean>> _currentMap;
    protected int _shortestPath[]; // Camino a seguir para llegar al destino
    protected int _shortestPathIndex; // Movimiento a hacer dado el camino anterior
    /**
     * Starts at -1 so the first ensureMapLevel call always loads a map.
     */
    protected int _currentLevel=-1; // Nivel actual
    MapInfo _mapInfo; // Información sobre todos los mapas de juego

    public PacManAction(MapInfo mapInfo) {
        this._mapInfo = mapInfo;
    }

    @Override
    public String getActionId() {
        return null;
    }

    /**
     * Calcula el camino más corto
     * @param game Estado del juego
     */
    protected void calculateShortestPath(Game game) {
        // Passing the last move gives a path that starts without reversing Ms Pac-Man's current
        // direction.
        _shortestPath = game.getShortestPath(game.getPacmanCurrentNodeIndex(), _mapInfo._destination,
                game.getPacmanLastMoveMade());
        // The path is recomputed from scratch, so following it restarts at its first node.
        _shortestPathIndex = 0; // Reestablecer camino a seguir
    }

    /**
     * Se asegura de que se está trabajando en el mapa correspondiente al
     * nivel actual.
     * @param game Estado del juego
     */
    protected void ensureMapLevel(Game game) {
        // Píldoras restantes según el juego y según el mapa
        int gameCurrentPills = game.getNumberOfActivePills();
        int mapCurrentPills = _mapInfo._totalPills;

        // The tracked count falls by at most one per eatPill call. A larger gap, e.g. map 3 vs
        // game 220, means the pills were reset for a new level.
        int difference = Math.abs(gameCurrentPills - mapCurrentPills);

        // Si ocurre cualquiera de los dos casos, se ha acabado el nivel.
        if(_currentLevel != game.getCurrentLevel() || difference > 1) {
            // Actualizar información si ha acabado de nivel
            _currentLevel = game.getCurrentLevel();
            // The level must be updated before fetching the map, because getCurrentMap reads the
            // state it leaves.
            _mapInfo.updateLevel(game);
            _currentMap = _mapInfo.getCurrentMap(game);
        }
    }

    /**
     * Actualiza el mapa y las características del túnel actual
     * si Pac Man se ha comido una píldora
     * @param game Estado del juego
     */
    protected void eatPill(Game game) {
        // Si las píldoras restantes son las mismas que antes, no ha comido nada. Salir
        if(_mapInfo._totalPills == game.getNumberOfActivePills()) return;

        // Assumes at most one pill was eaten since the previous call.
        _mapInfo._totalPills--;

        int pacmanPos = game.getPacmanCurrentNodeIndex();
        // An intersection pill is counted in every tunnel that touches it, so it is subtracted
        // from each of them.
        if(_currentMap.containsKey(pacmanPos)) {
            // La píldora de una intersección se resta de todos los túneles que conecta
            for (TunnelBean tunnel : _currentMap.get(pacmanPos).values()) {
                tunnel.setPills(tunnel.getPills() - 1);
            }
            return;
        }
        // Restar píldora del túnel al que pertenece
        _mapInfo._currentTunnel.setPills(_mapInfo._currentTunnel.getPills()-1);
        // El túnel deja de tener píldora de poder
        if(_mapInfo._currentTunnel.hasPowerPill()) {
            _mapInfo._currentTunnel.setHasPowerPill(false);
        }
    }
}
