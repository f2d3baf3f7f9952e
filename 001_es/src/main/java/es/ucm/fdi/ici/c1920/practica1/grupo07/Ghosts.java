package es.ucm.fdi.ici.c1920.practica1.grupo07;

import es.ucm.fdi.ici.c1920.practica1.grupo07.Tools.Pair;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Random;

import pacman.controllers.GhostController;
import pacman.game.Constants.DM;
import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

/**
 * 
 * The fantasmas tendran una lógica muy sencilla en la que si Ms.PacMan está cerca de una Power Pill
 * y el fantasma está más lejos de ella que Ms.PacMan, se alejará de Ms.PacMan.
 * De lo contrario seguirá yendo a por Ms.PacMan usando el método aproximado del juego, salvo
 * que cuando las distancias haciendo el camino más corto sean iguales escogerá esa opción
 * en lugar de la euclídea. Cuando Ms.PacMan no está cerca de una Power Pill, de vez en cuando
 * harán un movimiento aleatorio.
 * Cuando estén comestibles con un tiempo de al menos 30 y Ms.PacMan esté cerca, se irán
 * de ella para evitarla; en otro caso irán hacia ella.
 */
public final class Ghosts extends GhostController {
	
	private Random rnd = new Random();
	private EnumMap<GHOST, MOVE> moves = new EnumMap<GHOST, MOVE>(GHOST.class);
	
	//Si Ms Pacman está cerca de una power pill o no
	private Pair<Integer, Integer> pacManCloseToPill( Game game )
	{
		// Returns the position in getActivePowerPillsIndices() and the Manhattan distance of the
		// first active power pill within 20 of Pac-Man, or (-1, -1) if there is none. The first
		// element is an array position, not a node index.
		int limit = 20;
		boolean pacManNearPowerPill = false;
		Pair<Integer, Integer> ubicationPill = new Pair<Integer, Integer>(-1, -1);
		
		if( game.getNumberOfActivePowerPills() > 0 )
		{	
			for( int powerPill = 0; powerPill < game.getActivePowerPillsIndices().length && !pacManNearPowerPill; powerPill++)
			{
				// Obtenemos la distancia de la power pill "powerPill" con Ms Pac Man
				int distance = game.getManhattanDistance( game.getPacmanCurrentNodeIndex(), game.getActivePowerPillsIndices()[ powerPill ] );
				if( distance <= limit )
				{
					pacManNearPowerPill = true;
					ubicationPill.setFirst( powerPill );
					ubicationPill.setSecond( distance );
				}
			}
		}
		
		return ubicationPill;
	}
	
	@Override
	public EnumMap<GHOST, MOVE> getMove(Game game, long timeDue) {
		// The map is reused between calls, so it is cleared here; ghosts that need no action get
		// no entry.
		moves.clear();
		
		//Recorrer todos los fantasmas para asignarles un movimiento si deben hacerlo
		for (GHOST ghostType : GHOST.values()) {
			
			// The power pill check depends only on the game state, so it gives the same result for
			// every ghost in a tick.
			if (game.doesGhostRequireAction(ghostType)) {
				//Posición de la power pill cercana a pacman y su distancia, o (-1, -1) si no hay ninguna cerca
				Pair<Integer, Integer> ubicationMsPacman = pacManCloseToPill( game );
				//Estando comestible
				if (game.isGhostEdible(ghostType)) {
					//Tiempo que le queda comestible
					int secondsEdible = game.getGhostEdibleTime(ghostType);
					//TODO El numero mas optimo de segundos comestibles habrá que mirarlo
					if (secondsEdible>= 30){
						
						//Distancia hasta pacman 
						int distanceToPacMan = game.getManhattanDistance(game.getGhostCurrentNodeIndex(ghostType), game.getPacmanCurrentNodeIndex());
						
						//Si pacman está cerca, se aleja de él
						if(distanceToPacMan <=  40){
							// An edible ghost with at least 30 left and Pac-Man within Manhattan
							// 40 flees. If Pac-Man is farther away, or less than 30 is left, it
							// heads for Pac-Man.
							moves.put(ghostType,getBestNextMove(game, game.getPacmanCurrentNodeIndex(), ghostType, false));
						}
						//No está en el rango de ataque sigue comiendo
						else {
							moves.put(ghostType,getBestNextMove(game, game.getPacmanCurrentNodeIndex(), ghostType, true));
						}							
					
					}
					//Queda poco tiempo comestible: va hacia pacman
					else {
						moves.put(ghostType,getBestNextMove(game, game.getPacmanCurrentNodeIndex(), ghostType, true));	
					}
				}
				//Si el fantasma no está comestible
				else {
					//Combrobación de si pacman está o no cerca de una power pill
					if (ubicationMsPacman.getSecond() != -1) {
						// The second element is -1 only when no pill is near, because a real
						// distance is never negative. The first element indexes the same array,
						// read again within the same tick.
						int distance = game.getManhattanDistance( game.getGhostCurrentNodeIndex(ghostType), game.getActivePowerPillsIndices()[ ubicationMsPacman.getFirst() ] );
						
						//La distancia del fantasma con la power pill es mayor que la de pacman
						if ( distance >  ubicationMsPacman.getSecond() )
						{
							// A ghost strictly farther than Pac-Man from that pill flees; at equal
							// distance it chases.
							moves.put(ghostType, getBestNextMove(game, game.getPacmanCurrentNodeIndex(), ghostType, false));
						}
						//La distancia del fantasma es menor o igual a la de pacman
						else {
							moves.put(ghostType, getBestNextMove(game, game.getPacmanCurrentNodeIndex(), ghostType, true));
						}
					} 
					
					//Ms PacMan no está cerca de una power pill
					else {
						//Casi siempre persigue a pacman; a veces hace un movimiento aleatorio
						if( rnd.nextFloat() < 0.9 ) {
							moves.put(ghostType, getBestNextMove(game, game.getPacmanCurrentNodeIndex(), ghostType, true));
						}
						else {
							// On average one time in ten the ghost takes any MOVE value at random,
							// drawn separately for each ghost.
							moves.put(ghostType, MOVE.values()[rnd.nextInt(MOVE.values().length)] );
						}
					}
				}
			}
		}
		return moves;
	}
	
	//Obtener el mejor siguiente movimiento hacia pacman (comer) o alejándose de él
	private MOVE getBestNextMove(Game game, int pacman, GHOST ghost, boolean comer) 
	{
		// Measures the ghost-to-Pac-Man distance three ways and steers with the metric that gives
		// the smallest value. Distances are truncated to int, so the Euclidean one can tie. On a
		// tie Euclidean sorts last. Manhattan and path compare as 0 and List.sort is stable, so
		// Manhattan, added first, wins. For example, Manhattan 10, Euclidean 7.07 truncated to 7
		// and path 14 picks EUCLID; all three at 12 picks MANHATTAN.
		ArrayList<Pair<Integer, DM>> array = new ArrayList<Pair<Integer, DM>>();
		int currentGhost = game.getGhostCurrentNodeIndex(ghost);
		MOVE lastMove = game.getGhostLastMoveMade(ghost);
		array.add(new Pair<Integer, DM>((int)game.getDistance(currentGhost, pacman, lastMove, DM.MANHATTAN), DM.MANHATTAN));
		array.add(new Pair<Integer, DM>((int)game.getDistance(currentGhost, pacman, lastMove, DM.EUCLID), DM.EUCLID));
		array.add(new Pair<Integer, DM>(game.getShortestPathDistance(currentGhost, pacman, lastMove), DM.PATH));
		array.sort((o1, o2) -> 
		{
			if (o1.getFirst().equals(o2.getFirst())) {
				if (o1.getSecond() == DM.EUCLID) {
					return 1;
				}
				if (o2.getSecond() == DM.EUCLID) {
					return -1;
				}
				return 0;
			}
			
			return o1.getFirst().compareTo(o2.getFirst());
		});		
		
		if (comer){
			return game.getApproximateNextMoveTowardsTarget(currentGhost, pacman, lastMove, array.remove(0).getSecond());
		} else {
			return game.getApproximateNextMoveAwayFromTarget(currentGhost, pacman, lastMove, array.remove(0).getSecond());
		}
		
	}
}
