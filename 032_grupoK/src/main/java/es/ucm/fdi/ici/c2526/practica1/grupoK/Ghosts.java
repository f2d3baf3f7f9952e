/*
 * Chooses a move each tick for every ghost that needs one, using one of three behaviours: head to
 * a fixed corner during the first ticks of a level, chase Pac-Man, or flee from him. getMove picks
 * the behaviour from two predicates, isPacManGoingForPowerPill and canPacManEatMe, then calls
 * scatter, comer or huir, each of which turns a shortest path into a single move. The moves map is
 * shared across calls and rebuilt each time. Fleeing and Pinky's targeting use randomness, so the
 * same state can yield different moves.
 */
package es.ucm.fdi.ici.c2526.practica1.grupoK;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Random;

import pacman.controllers.GhostController;
import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;
import pacman.game.GameView;

public final class Ghosts extends GhostController {

	private EnumMap<GHOST, MOVE> moves = new EnumMap<GHOST, MOVE>(GHOST.class);
	int tiempoScatter= 10;
	int aux= 0;
	@Override
	public EnumMap<GHOST, MOVE> getMove(Game game, long timeDue) {
		
	
			// Clearing first means ghosts that need no action this tick are absent from the
			// returned map rather than keeping a stale move.
			moves.clear();
			for(GHOST ghost : GHOST.values()){
				if(game.doesGhostRequireAction(ghost)){

		
					int nodoFantasmico = game.getGhostCurrentNodeIndex(ghost);
					
					// Level time counts ticks, so for the first 10 ticks of every level each ghost
					// goes to its own corner whatever Pac-Man is doing.
					if(game.getCurrentLevelTime() < tiempoScatter ) {
						
						moves.put(ghost, scatter(game,ghost));

					}
					else if((!Boolean.TRUE.equals(game.isGhostEdible(ghost)) && !isPacManGoingForPowerPill(game, ghost)) || (Boolean.TRUE.equals(game.isGhostEdible(ghost)) && !canPacManEatMe(game,ghost))) {
						moves.put(ghost, comer(game,ghost));
					}else {
						moves.put(ghost, huir(game, ghost));
						}
					}
					

			}	
		
		return moves;
	}
	
	private MOVE huir(Game game, GHOST ghost) {

		int nodoPacmancito = game.getPacmanCurrentNodeIndex();
		MOVE movePacmancito = game.getPacmanLastMoveMade();
		
		int nodoFantasmico = game.getGhostCurrentNodeIndex(ghost);
		MOVE moveFantasmico = game.getGhostLastMoveMade(ghost);

		MOVE retornar = null;
		
		//Obtenemos el camino desde el pacmancito al fantasma
		int[] path = game.getShortestPath(nodoPacmancito, nodoFantasmico, movePacmancito);
		
		//Desde el ultimo nodo del path, tomamos el movimiento que 
		//tendria que hacer para alcanzarlo desde el nodo de al lado
		MOVE moveNotToMake = game.getMoveToMakeToReachDirectNeighbour(path[path.length-1],path[path.length-2]);
		
		//Lista de posibles movimientos de huida
		MOVE[] posibles = game.getPossibleMoves(nodoFantasmico, moveFantasmico);
		
		//Convertimos el array a lista y la barajamos
		ArrayList<MOVE> posiblesRandom = new ArrayList<MOVE>(Arrays.asList(posibles));
		Collections.shuffle(posiblesRandom);
		

		// iteramos hasta encontrar un movimiento posible que no sea el obtenido antes
		// si no seria un campeman
		for (MOVE mov : posiblesRandom) {
			// There is no break, so the last allowed move in shuffled order wins; if every
			// possible move equals the excluded one, null is returned.
			if (mov != moveNotToMake) {
				retornar = mov;
			}
		}
		return retornar;
	}

	private MOVE comer(Game game, GHOST ghost) {
		Color[] colours = {Color.RED, Color.PINK,Color.CYAN,Color.ORANGE};
		
		int nodoPacmancito = game.getPacmanCurrentNodeIndex();
		int nodoFantasmico = game.getGhostCurrentNodeIndex(ghost);
		MOVE moveFantasmico = game.getGhostLastMoveMade(ghost);
		MOVE movimientoComer = null;
		int nodoPacmancitoFuturoStart;
		
		
		int[] path = null;
		int[] opcionesFuturas;
		Random rnd = new Random();
		
		switch(ghost){
		
			case BLINKY:
				// Camino directo al pacmancito
				path = game.getShortestPath(nodoFantasmico, nodoPacmancito, moveFantasmico);
				// path[0] is taken as the ghost's next node on the shortest path, so this is the
				// first step toward Pac-Man.
				movimientoComer = game.getMoveToMakeToReachDirectNeighbour(nodoFantasmico, path[0]);
				break;
			case PINKY:
				nodoPacmancitoFuturoStart = nodoPacmancito; //Accedemos a la posicion del pacmancito
				
				//En que dirección se ha movido el pacmancito
				MOVE lastMove = game.getPacmanLastMoveMade();
				
				int nodoPacmancitoFuturoEnd;
				
				// Hasta que se llegue a una interseccion seguiremos buscando aleatoriamente
				while(!game.isJunction(nodoPacmancitoFuturoStart)){
					
					opcionesFuturas = game.getNeighbouringNodes(nodoPacmancitoFuturoStart, lastMove);
					nodoPacmancitoFuturoEnd = opcionesFuturas[rnd.nextInt(opcionesFuturas.length)];
					lastMove = game.getMoveToMakeToReachDirectNeighbour(nodoPacmancitoFuturoStart, nodoPacmancitoFuturoEnd);
					
					nodoPacmancitoFuturoStart = nodoPacmancitoFuturoEnd;
				}
				
				
				// si la interseccion futura es el nodo del fantasma, camino directo al pacmancito
				if(nodoPacmancitoFuturoStart==game.getGhostCurrentNodeIndex(ghost))
					path = game.getShortestPath(nodoFantasmico, nodoPacmancito, moveFantasmico);
				else
					path = game.getShortestPath(nodoFantasmico, nodoPacmancitoFuturoStart, moveFantasmico);
					
					// Despite the indentation, this runs after either branch above.
					movimientoComer = game.getMoveToMakeToReachDirectNeighbour(nodoFantasmico, path[0]);

				break;
			case INKY:
				path = game.getShortestPath(nodoFantasmico, nodoPacmancito, moveFantasmico);
				movimientoComer = game.getMoveToMakeToReachDirectNeighbour(nodoFantasmico, path[0]);
				break;
			case SUE:
				
				//cada 10 turnos se mueve de forma aleatoria.
				if(game.getCurrentLevelTime()%10 == 0) {
					MOVE[] allMoves = MOVE.values();
					movimientoComer = allMoves[rnd.nextInt(allMoves.length)];	
				}
				else {
					path = game.getShortestPath(nodoFantasmico, nodoPacmancito, moveFantasmico);
					movimientoComer = game.getMoveToMakeToReachDirectNeighbour(nodoFantasmico,path[0]);
				}
				
				break;
		default:
			System.out.println("error comer ghost switch");
			return null;
		}
		
		// Ordinal 1 is Pinky, so only Pinky's chase path is drawn, whether or not the debug switch
		// is on.
		if (path != null && ghost.ordinal() == 1)
			GameView.addPoints(game, colours[ghost.ordinal()],path);
		
		return movimientoComer;
	}

	private MOVE scatter(Game game, GHOST ghost) {
		Color[] colours = {Color.RED, Color.PINK,Color.CYAN,Color.ORANGE};
		int targetCornerNode = -1;
		Color caminoColor = null;
		
		switch(ghost){
			case BLINKY:
				targetCornerNode = 0;
				break;
			case PINKY:
				targetCornerNode = 78;
				break;
			case INKY:
				targetCornerNode = 1191;
				break;
			case SUE:
				targetCornerNode = 1291;
				break;
			default:
				System.out.println("error scatter ghost switch");
				return null;
		}
		
		// The corner targets are fixed node indices, one per ghost, and the move is the first step
		// of the shortest path toward it.
		int[] path = game.getShortestPath(game.getGhostCurrentNodeIndex(ghost), targetCornerNode,game.getGhostLastMoveMade(ghost));
		
		if (Constantes.showDebugFantasmico && ghost.ordinal() == 1)
			GameView.addPoints(game, colours[ghost.ordinal()], path);
		
		return game.getMoveToMakeToReachDirectNeighbour(game.getGhostCurrentNodeIndex(ghost), path[0]);
	}
	

	@Override
	public String getName() {
		return "Ghosts_practica0";
	}
	private Boolean canPacManEatMe(Game game, GHOST ghost) {
		boolean sol = true;
		// Distance is measured from the ghost to Pac-Man. With 41 ticks of edible time, 41*3/4 =
		// 30 in integer maths, so Pac-Man at distance 30 counts as able to eat the ghost and at 31
		// does not.
		int distanceFromPacMan = game.getShortestPathDistance(game.getGhostCurrentNodeIndex(ghost), game.getPacmanCurrentNodeIndex(), game.getPacmanLastMoveMade());
		int timeRemainingEdible = game.getGhostEdibleTime(ghost);
		
		if((timeRemainingEdible*3/4) < distanceFromPacMan) sol = false;
		
		return sol;
	}
	
	
	private boolean isPacManGoingForPowerPill(Game game,GHOST ghost) {
		if(game.getNumberOfPowerPills() == 0)
			return false;
		
		
			
		boolean PowerPillFound = false;
		int pacManIndex = game.getPacmanCurrentNodeIndex();
		int auxIndexStart = pacManIndex;
		int auxIndexEnd;
		MOVE lastMove = game.getPacmanLastMoveMade();
		int auxIndexArray[];
		boolean firstJunction = true;
		
		// firstJunction forces at least one step even when Pac-Man starts on a junction; each step
		// takes the first non-reversing neighbour, and the walk stops at the next junction or at a
		// node holding an available power pill, including a power pill on that junction itself.
		while((!game.isJunction(auxIndexStart)  || firstJunction) && !PowerPillFound) {
			auxIndexArray = game.getNeighbouringNodes(auxIndexStart,lastMove);
			auxIndexEnd = auxIndexArray[0];
			
			lastMove = game.getMoveToMakeToReachDirectNeighbour(auxIndexStart, auxIndexEnd);
			
			auxIndexStart=auxIndexEnd;
			firstJunction = false;
			
			if(game.getPowerPillIndex(auxIndexStart) != -1)
				if(game.isPowerPillStillAvailable(game.getPowerPillIndex(auxIndexStart)))
					PowerPillFound = true;
		}
		
		return PowerPillFound;
	}

}
