package es.ucm.fdi.ici.c2021.practica2.grupo03.actions;

import java.util.ArrayList;

import pacman.game.Constants;
import pacman.game.Game;

public class RemoveMovements {

	//maxPathDistance es la distancia máxima desde el fantasma para considerar el fantasma como una amenaza.
	double maxPathDistance = 50;

	//Devuelve los movimientos posibles de MsPacMan (sin paredes) quitando los que van hacia un fantasma no comestible cercano.
	public ArrayList<Constants.MOVE> getPossibleMoves(Game game) {
		int pacManNode = game.getPacmanCurrentNodeIndex();
		ArrayList<Constants.MOVE> possibleMoves = new ArrayList<Constants.MOVE>();
		for (Constants.MOVE move : game.getPossibleMoves(pacManNode)) {
			possibleMoves.add(move);
		}

		for (Constants.GHOST ghostType : Constants.GHOST.values()) {
			int ghostNode = game.getGhostCurrentNodeIndex(ghostType);
			//Solo los fantasmas fuera de la guarida, no comestibles y dentro del rango son una amenaza.
			if (game.getGhostLairTime(ghostType) <= 0 && !game.isGhostEdible(ghostType)
					&& game.getDistance(pacManNode, ghostNode, Constants.DM.PATH) <= maxPathDistance) {
				possibleMoves.remove(game.getNextMoveTowardsTarget(pacManNode, ghostNode, Constants.DM.PATH));
			}
		}
		return possibleMoves;
	}
}
