package es.ucm.fdi.ici.c2021.practica2.grupo01.mspacman.actions;

import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants.DM;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class nearPowerPillAction implements Action{
    private final int _msPacManFieldLimit = 60;

    @Override
    public MOVE execute(Game game){
        double minDistance = Double.MAX_VALUE;
		int nearestPowePill=-1;
		MOVE finalMove= MOVE.NEUTRAL ;
        // Acts only at junctions; otherwise NEUTRAL is returned.
        if(!game.isJunction(game.getPacmanCurrentNodeIndex())) return finalMove;
		//Encontrar la power pill más cercana.
		for (int powerPill: game.getActivePowerPillsIndices()) {//Por cada power Pill
			double currentDistance = game.getShortestPathDistance(game.getPacmanCurrentNodeIndex(), powerPill, game.getPacmanLastMoveMade());//distancia desde pacman a la power pill en la direccion de su ultimo movimiento
			// -1 marks an unreachable pill. Only pills under 60 along the current heading qualify.
			if (currentDistance != -1 && currentDistance < minDistance && currentDistance < _msPacManFieldLimit) {//Si la distancia es menor que la minima
				minDistance = currentDistance; //guardamos la distancia
				nearestPowePill = powerPill; //Guardamos el indice de la powerPill
			}
        }
		
        // With no qualifying power pill, Ms Pac-Man gets NEUTRAL.
        if (nearestPowePill==-1) return finalMove;

        int pacmanNode = game.getPacmanCurrentNodeIndex(); //Nodo de pacman
        MOVE pacmanLastMove = game.getPacmanLastMoveMade(); //ultimo movimiento de pac man
        
        minDistance = Double.MAX_VALUE;//Infinito
        
        //Movimiento que hay que hacer para llegar a la powerPill mas cercana 
		for (int neighbour:game.getNeighbouringNodes(pacmanNode,pacmanLastMove )) { //Los nodos vecinos de donde está pacman
			MOVE moveUltimate = game.getMoveToMakeToReachDirectNeighbour(pacmanNode,neighbour);//movimiento necesario para llegar al vecino desde el nodo actual
   			// Neighbours exclude the reverse direction. On equal distances the first neighbour is
   			// kept.
   			double distance = game.getDistance(neighbour, nearestPowePill, moveUltimate  , DM.PATH);// obtenemos la distancia desde cada vecino a la powerPill escogida
			if(distance < minDistance){
				minDistance = distance ;
				finalMove = moveUltimate;
			}
		}
		return finalMove;
    }
}
