package es.ucm.fdi.ici.c2021.practica2.grupo03.actions;

import es.ucm.fdi.ici.fsm.Action;

import java.util.ArrayList;

import pacman.game.Constants;
import pacman.game.Game;

public class MsPacManChaseGhost implements Action{
	
	//maxPathDistance es la distancia máxima desde el fantasma para considerar el fantasma como una amenaza.
	//eatDistance es la distancia máxima desde el fantasma para considerar el fantasma como un objetivo.
	Constants.DM euristic = Constants.DM.PATH; //Usamos la distancia por camino entre nodos.
	double maxPathDistance = 50;
	double eatDistance = 30;
	
	@Override
	public Constants.MOVE execute(Game game) {
		
		// Both ranges are reset on every call, so the field initializers never apply here. An
		// edible ghost up to 110 path units away counts as a target, not 30.
		maxPathDistance = 50;
		eatDistance = 110;
		
		//Nodo actual de Ms. Pac-Man.
		int pacManNode = game.getPacmanCurrentNodeIndex();
		
		//Inicializacion de variables necearias para computar la siguiente accion (movimiento) a realizar.
		ArrayList<Constants.MOVE> possibleMoves = new ArrayList<Constants.MOVE>();	
		Constants.MOVE auxMove;
		
		//Obtener los movimientos posibles sin considerar los movimientos hacia fantasmas y paredes.
		RemoveMovements rm = new RemoveMovements();
		// Moves left by RemoveMovements are the only ones this method returns, apart from NEUTRAL.
		possibleMoves = rm.getPossibleMoves(game);
		
		//Obtener los fantasmas comestibles que estan dentro del rango.
		ArrayList<Constants.GHOST> inRangeToEat = new ArrayList<Constants.GHOST>();
		// Ghosts are checked in enum order, so when several are in range the earlier GHOST value
		// is tried first.
		for(Constants.GHOST ghostType : Constants.GHOST.values())
		{
			//Calculo de la distancia del fantasma a MsPacMan.
			double d = game.getDistance(game.getPacmanCurrentNodeIndex(), game.getGhostCurrentNodeIndex(ghostType), euristic);
			//Si la distancia del fantasma a MsPacMan es menor al rango se puede considerar al objetivo a perseguir.
			if (game.isGhostEdible(ghostType) && (d <= eatDistance))
			{
				inRangeToEat.add(ghostType);
			}
		}
		

		//Busqueda del movimiento que acerque a MsPacMan hacia algun fantasma comestible. En caso de haber varios fantasmas
		//comestibles se sigue al primero de la lista cuyo movimiento sea posible.
		for(Constants.GHOST g : inRangeToEat) {
			auxMove=game.getNextMoveTowardsTarget(pacManNode, game.getGhostCurrentNodeIndex(g), euristic);
			// A step toward the ghost that RemoveMovements filtered out is skipped, and the next
			// ghost in range is tried.
			if (possibleMoves.contains(auxMove)){
				return auxMove;
			}
		}
		
		//Seleccion de un movimiento al azar entre los posibles cuando no hay un fantasma comestible al que perseguir.
		int siz = possibleMoves.size();
		// This gives an index in [0, siz-1]; for example siz 3 yields 0, 1 or 2. With siz 0 the
		// index is 0 but is never used.
		int mv = (int) Math.floor(Math.random() * siz);
		if(!(siz < 1)) {
			return possibleMoves.get(mv);
		}
		else {
			//En caso de que el vector de movimientos posibles se encuentre vacio se selecciona un movimiento neutral:
			//MsPacMan se mantiene en su posicion sin realizar movimiento alguno.
			return Constants.MOVE.NEUTRAL;
		}
	}
	

}
