package es.ucm.fdi.ici.c1920.practica1.grupo02;

import java.util.ArrayList;
import java.util.Random;

import pacman.controllers.PacmanController;
import pacman.game.Constants;
import pacman.game.Constants.DM;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

/**
 * Clase controladora del comportamiento inteligente del PacMan para la practica
 */
public class MsPacMan extends PacmanController {
	
	// Limite de distancia en la que se considera al PacMan "nervioso" (para cada fantasma)
	private final int LIMIT_NERVIOSO = 35;
	// Limite de distancia en la que se considera al PacMan en "huida" (para cada fantasma) 
	private final int LIMIT_HUIR = 26;
	
	//Limite de pastilla que queda para ir por la pildora de poder
	private final int LIMIT_POWER_PILL = 20;

	//Estado inicial pacman
	private Estado estado = Estado.TRANQUILO;
	
	// Estados del PacMan
	private enum Estado{
		
		TRANQUILO, // Estado normal
		NERVIOSO,  // Se ha acercado un fantasma y esta pensando si comerse una pill de poder
		HUIR       // Esta huyendo de un fantasma
	}
	
    @Override
    public Constants.MOVE getMove(Game game, long timeDue) {
    	
    	Constants.GHOST nearestGhost = getNearestGhostNotEdible(game);
    	
    	// Actualizamos el estado
    	pacManState(game, nearestGhost);
    	
    	// Elegimos el movimiento en base al estado en el que estamos
    	switch(estado){
    		// nearestGhost is non-null here and in HUIR, because pacManState only leaves TRANQUILO
    		// when a ghost was found.
    		case NERVIOSO: return getNerviosoMove(game, nearestGhost);   		
    		case HUIR:     return getHuirMove(game, nearestGhost);   		
    		default:       return getTranquiloMove(game);   		
    	}	    	
    }
    
    /**
     * Actualiza el estado del PacMan en base a lo cerca que este de un fantasma
     * @param game Estado del juego
     * @param nearestGhost Fantasma mas cercano al PacMan
     */
    private void pacManState(Game game, Constants.GHOST nearestGhost){
    	
		// With no eligible ghost the distance stays at Double.MAX_VALUE, so the state is always
		// TRANQUILO. This means NERVIOSO and HUIR only occur with a non-null ghost.
		double distanceNearestGhost = Double.MAX_VALUE;
    	if(nearestGhost != null)
    		distanceNearestGhost = game.getDistance(game.getPacmanCurrentNodeIndex(), 
					game.getGhostCurrentNodeIndex(nearestGhost), DM.PATH);
		
    	// The HUIR test must come first because LIMIT_HUIR is below LIMIT_NERVIOSO; for example, a
    	// distance of 20 would otherwise match NERVIOSO. A distance of 26 gives HUIR, 30 gives
    	// NERVIOSO and 36 gives TRANQUILO.
    	if(distanceNearestGhost <= LIMIT_HUIR) // distanceNearestGhost es menor o igual que LIMIT_HUIR por lo que huye
    		estado = Estado.HUIR; 
    	else if(distanceNearestGhost <= LIMIT_NERVIOSO) // distanceNearestGhost esta entre ambos limites por lo que esta nervioso
    		estado = Estado.NERVIOSO;
    	else // distanceNearestGhost es mayor que LIMIT_NERVIOSO por lo que esta tranquilo
    		estado = Estado.TRANQUILO;
    }
    
    /**
     * Obtiene el GHOST que se aproxima (no es comible)
     * @param game
     * @return GHOST que se aproxima
     */
	private Constants.GHOST getNearestGhostNotEdible(Game game) {
		
		int min = Integer.MAX_VALUE, aux;
		Constants.GHOST ghost = null;
		
		for (Constants.GHOST ghostType : Constants.GHOST.values())
			if (!game.isGhostEdible(ghostType)) {
				
				aux = game.getShortestPathDistance(game.getPacmanCurrentNodeIndex(),
																game.getGhostCurrentNodeIndex(ghostType));
				
				// Only a strictly positive distance counts, so a ghost on PacMan's own node is
				// never chosen. Ties keep the ghost that comes first in GHOST.values().
				if (aux > 0 && aux < min) {
					min = aux;
					ghost = ghostType;
				}
			}
    			
		// This is null when every ghost is edible or none has a positive distance.
		return ghost;
	}
	    
	/**
	 * Obtiene la pastilla mas cercana
	 * @param game
	 * @param isPowerPills true para buscar entre las pastillas de poder
	 * @return nodo de la pastilla mas cercana
	 */
    private int getNearestPill(Game game, boolean isPowerPills) {
    	
    	int[] pills; 
    	if (isPowerPills)
    		pills = game.getActivePowerPillsIndices();
    	else
    		pills = game.getActivePillsIndices();
    	
    	int min = Integer.MAX_VALUE;
		int aux, pill = -1;
    	
		for (int node : pills) {
			
			aux = game.getShortestPathDistance(game.getPacmanCurrentNodeIndex(), node);
			
			// The strict comparison keeps the first of equally near pills. The result stays -1
			// when the array is empty.
			if (aux < min) {
				min = aux;
				pill = node;
			}
		}

		return pill;
	}
 
    
    
    /*
     * Reglas del estado Tranquilo
    
     * Comportamiento	condiciones computacionales
     * -----------------------------------------------------------
     * Ir a la pill mas cercana sin pildora de poder en su camino		// Por defecto
     * Ir a la pildora de poder mas cercana		// No queda ninguna pill asi
     * Ir a la pill mas cercana		// No quedan pildoras de poder
     * ----------------------------------------------------------- 
     */
    private Constants.MOVE getTranquiloMove(Game game){
    	

    	@SuppressWarnings("unused")
    	int node = game.getPacmanCurrentNodeIndex();
    	// The fallback order is a pill with no power pill on its corridor, then the nearest power
    	// pill, then any nearest pill.
    	int target = getNearestPillWithoutPowerPill(game);
    	
    	if(target == -1)
    		target = getNearestPill(game, true);
    	
    	if(target == -1)
    		target = getNearestPill(game, false);
    	
    	return game.getNextMoveTowardsTarget(game.getPacmanCurrentNodeIndex(), target,
				 game.getPacmanLastMoveMade(), DM.MANHATTAN);
    }

    /**
     * Obtiene el nodo más cercano que no tenga una pasitlla de poder en su camino
     * @param game
     * @return Nodo
     */
	private int getNearestPillWithoutPowerPill(Game game){
    	
    	int[] pills = game.getActivePillsIndices();
    	int min = Integer.MAX_VALUE;
 		int aux, node = -1;
     	
 		for (int p : pills) {
 					
 			if(!hasPowerPillThisWay(game, p)){
 				
 				aux = game.getShortestPathDistance(game.getPacmanCurrentNodeIndex(), p);
 				
 				if (aux < min) {
 					min = aux;
					node = p;
 				}
 			}
 		}
 		
 		return node;
	}
	
	private boolean hasActivePowerPill(Game game, int node){
		int index = game.getPowerPillIndex(node);
		return index != -1 && game.isPowerPillStillAvailable(index);
	}
	
	/**
	 * Comprueba si una ruta tiene una pastilla de poder
	 * @param game
	 * @param node desde el que comprobar
	 * @return true si hay una pastilla de poder en el corredor
	 */
	private boolean hasPowerPillThisWay(Game game, int node){
		// A junction never counts as having a power pill on its way. From a corridor node both
		// directions are walked.
		if(game.isJunction(node))
			return false; 
		
		int[] nodes = game.getNeighbouringNodes(node);
		
		// Both nodes[0] and nodes[1] are read, so a non-junction node must have two neighbours
		// here.
		return hasActivePowerPill(game, nodes[0]) || hasPowerPillThisWay(game, nodes[0], game.getMoveToMakeToReachDirectNeighbour(node, nodes[0]))
				|| hasActivePowerPill(game, nodes[1]) || hasPowerPillThisWay(game, nodes[1], game.getMoveToMakeToReachDirectNeighbour(node, nodes[1]));
	}
	
	/**
	 * Comprueba si una ruta de movimiento en concreto tiene una pastilla de poder
	 * @param game
	 * @param lastMove ultimo movimiento realizado
	 * @return true si hay una pastilla de poder en el corredor
	 */
	private boolean hasPowerPillThisWay(Game game, int node, MOVE lastMove){
		// The reverse of lastMove is excluded, so the walk goes forward only. It keeps going while
		// there is a single way on and stops at a fork, returning false. The starting node itself
		// is never checked for a power pill.
		int[] nodes = game.getNeighbouringNodes(node, lastMove);
		
		if(nodes != null && nodes.length <= 1){
			
			if(hasActivePowerPill(game, nodes[0]))
				return true;
			
			return hasPowerPillThisWay(game, nodes[0], game.getMoveToMakeToReachDirectNeighbour(node, nodes[0]));
		}
		else
			return false;
	}
    
    /*
     * Reglas del estado Huir

     * Comportamiento	condiciones computacionales
     * -----------------------------------------------------------
     * Ir a la pastilla de poder mas cercana // El PacMan llega antes que el fantasma
     * Alejarse de los fantasmas cercanos // Esta en una interseccion
     * Ir a la pill mas cercana // El PacMan llega antes que el fantasma
     * Alejarse del fantasma mas cercano // Por defecto
     * ----------------------------------------------------------- 
     */
    private Constants.MOVE getHuirMove(Game game, Constants.GHOST nearestGhost){    			    
    	
    	// Si el PacMan llega a la pildora de poder antes que el fantasma, va a por ella
    	int target = getNearestPill(game, true);
    	// The comparison is strict, so on equal distances the ghost is assumed to win and the
    	// power pill is skipped.
    	if(target != -1 && game.getDistance(game.getGhostCurrentNodeIndex(nearestGhost), target, DM.PATH) > 
    					   game.getDistance(game.getPacmanCurrentNodeIndex(), target, DM.PATH))
    		return game.getNextMoveTowardsTarget(game.getPacmanCurrentNodeIndex(), target, DM.PATH);

    	// Si esta en una interseccion y no hay nada mejor que hacer, se aleja de los fantasmas
		if(game.isJunction(game.getPacmanCurrentNodeIndex())) {
	    	MOVE next = null;
			next = alejateEnInterseccion(game, nearestGhost); // Con informacion global
			
			if (next != null)
				return next;
		}
		
    	// Persigue la pastilla mas cercana si llega antes que el fantasma
    	target = getNearestPill(game, false);
    	if(target != -1 && game.getDistance(game.getGhostCurrentNodeIndex(nearestGhost), target, DM.PATH) > 
	        			   game.getDistance(game.getPacmanCurrentNodeIndex(), target, DM.PATH))
		return game.getNextMoveTowardsTarget(game.getPacmanCurrentNodeIndex(), target, DM.PATH);

    	// Se aleja del fantasma mas cercano
		return game.getNextMoveAwayFromTarget(game.getPacmanCurrentNodeIndex(), 
				       						  game.getGhostCurrentNodeIndex(nearestGhost), DM.PATH);
    }

    /*
     * Reglas del estado Nervioso

     * Comportamiento	condiciones computacionales
     * -----------------------------------------------------------
     * Coge la pill de poder a la que llega antes que los fantasmas // Si existe
     * Alejarse de los fantasmas cercanos // Esta en una interseccion
     * Coge la pill mas cercana // Por defecto
     * ----------------------------------------------------------- 
     */
    private Constants.MOVE getNerviosoMove(Game game, Constants.GHOST nearestGhost){
    	
    	int[] powerPills = game.getActivePowerPillsIndices();
		int pill = getNearestPill(game, false);

		double distancePowerPillFromPacMan, distanceAux, distancePowerPillFromGhost;
		
		// Si el PacMan llega a una pildora de poder antes que todos los fantasmas, va a por ella
    	for (int node : powerPills) {
    		
    		distancePowerPillFromPacMan = game.getDistance(game.getPacmanCurrentNodeIndex(), node, DM.PATH);
    		distancePowerPillFromGhost = Double.MAX_VALUE;
    		
			for (Constants.GHOST ghost : Constants.GHOST.values()) {
				// Every ghost is compared, edible ones included, so the margin is against the
				// closest ghost of all.
				distanceAux = game.getDistance(game.getGhostCurrentNodeIndex(ghost), node, DM.PATH);
				
				if (distanceAux < distancePowerPillFromGhost)
					distancePowerPillFromGhost = distanceAux;
			}
			
			// Any positive margin qualifies, for example a ghost at 40 and PacMan at 39. When
			// several power pills qualify, the last one in the array wins, not the nearest.
			// Otherwise the nearest normal pill remains the target.
			if ((distancePowerPillFromGhost - distancePowerPillFromPacMan) > 0)
				pill = node;
    	}
    	
    	// Escaping at a junction takes priority over the chosen pill, but only when
    	// alejateEnInterseccion finds a move.
    	if(game.isJunction(game.getPacmanCurrentNodeIndex())) {
	    	MOVE next = null;
			next = alejateEnInterseccion(game, nearestGhost); // Con informacion global
			
			if (next != null)
				return next;
			
		}
    	
		if(pill == -1)
			return game.getNextMoveAwayFromTarget(game.getPacmanCurrentNodeIndex(), 
					game.getGhostCurrentNodeIndex(nearestGhost), DM.PATH);
		
		return game.getNextMoveTowardsTarget(game.getPacmanCurrentNodeIndex(), pill, DM.PATH);
    }

    /**
     * Determina si deberia comerse a los fantasmas cercanos, dependiendo del estado del juego
     * @param game
     * @return true si se deberia optar por comerse a los fantasmas
     */
    private boolean comerPowerPill(Game game){
    	
    	boolean permiso = false;
    	
    	double totalPills = game.getNumberOfPills();
    	double activePills = game.getNumberOfActivePills();
    	// The ratio is of remaining pills, so 77 active out of 220 gives 0.35 and allows eating.
    	double porcentaje = activePills/totalPills;
    	if(porcentaje <= 0.35){
    		permiso = true;
    	}
    	
    	return permiso;
    }

    /**
     * Obtiene una lista de candidatos de los ghosts segun la distancia dada. En esta
     * distancia no se tienen en cuenta las paredes. Se obtienen los nodos 
     * vecinos de cada fantasma y se comprueba si se acercan al PacMan
     * @param game
     * @param distance
     * @return nearGhosts
     */
    private ArrayList<Constants.GHOST> getNearGhosts(Game game, int distance){
    	
    	int pacmanIndex = game.getPacmanCurrentNodeIndex();
    	int ghostIndex;
    	
    	ArrayList<Constants.GHOST> nearGhosts = new ArrayList<Constants.GHOST>();
    	
    	for(Constants.GHOST ghostType : Constants.GHOST.values()){
    		ghostIndex = game.getGhostCurrentNodeIndex(ghostType);
    		if(ghostIndex != -1){
    			int [] neighbours = game.getNeighbouringNodes(ghostIndex, game.getGhostLastMoveMade(ghostType));
    			double distNodoVecino;
    			for(int n = 0; n < neighbours.length; n++){
    				distNodoVecino = game.getDistance(neighbours[n], pacmanIndex, game.getGhostLastMoveMade(ghostType), DM.MANHATTAN);
    				// A ghost counts only if a neighbour in its direction of travel is closer to
    				// PacMan than the ghost is now, and within the given distance. A ghost with
    				// two such neighbours is added twice.
    				if(game.getDistance(ghostIndex, pacmanIndex, game.getGhostLastMoveMade(ghostType), DM.MANHATTAN) > distNodoVecino){
    					
    					if(distNodoVecino <= distance){
    						nearGhosts.add(ghostType);
    					}
    				}
    			}
    		}
    	}
    	return nearGhosts; 
    }
    
    /**
     * Obtiene una lista de nodos a los que es mejor moverse (no se tiene en cuenta si el nodo es o no el
     * mejor para pacman, 
     * sino que se basa unicamente en encontrar nodos que esten mas lejos del fantasma que el propio pacman)
     * @param game
     * @param ghostType
     * @return indexes
     */
    private ArrayList<Integer> getBestIndex (Game game, Constants.GHOST ghostType){
    	
    	ArrayList<Integer> indexes = new ArrayList<Integer>();
    	int pacmanIndex = game.getPacmanCurrentNodeIndex();
    	int ghostIndex = game.getGhostCurrentNodeIndex(ghostType);
    	// PacMan's reverse move is excluded from the candidate neighbours.
    	int [] neighbours = game.getNeighbouringNodes(pacmanIndex, game.getPacmanLastMoveMade());
    	
    	for(int i = 0; i < neighbours.length; i++){
    		// Ghost distances respect the ghost's last move, so a node behind the ghost does not
    		// count as reachable by turning back.
    		if(game.getDistance(ghostIndex, neighbours[i], game.getGhostLastMoveMade(ghostType), DM.PATH) 
    				> game.getDistance(ghostIndex, pacmanIndex, game.getGhostLastMoveMade(ghostType), DM.PATH)){
    			
    			indexes.add(neighbours[i]);
    		}
    	}
    	
    	return indexes;
    }
    
    /**
     * Funcion que nos alejara de en el momento de que nos encontremos en una interseccion y hubiera fantasmas cerca.
     * Tiene en cuenta todos los fantasmas
     * que hay a nuestro alrededor (en una distancia dada) y no se aleja unicamente del más cercano.
     * @param game
     * @param nearestGhost
     * @return movimiento a realizar, o null si no hay ninguno adecuado
     */
    private MOVE alejateEnInterseccion (Game game, Constants.GHOST nearestGhost){
    	
    	int pacmanIndex = game.getPacmanCurrentNodeIndex();
    	int powerPill;
    	int pill;
    	
    	ArrayList<Integer> indexes;
    	ArrayList<Integer> aux = new ArrayList<Integer>();
    	
    	pill = getNearestPill(game, false);
    	powerPill = getNearestPill(game, true);
    	
    	ArrayList<Constants.GHOST> nearGhosts = getNearGhosts(game, LIMIT_NERVIOSO);
    	
    	if(nearGhosts.isEmpty()){
    		return null;
    	}
    	
    	// retainAll leaves only neighbours that move away from the nearest ghost and from every
    	// near ghost. If they share none, the result is null and the caller falls back to its
    	// other rules.
    	indexes = getBestIndex(game, nearestGhost);
    	
    	for(Constants.GHOST nearGhost : nearGhosts){
    		aux = getBestIndex(game, nearGhost);
    		indexes.retainAll(aux);
    	}
    	
    	if(!indexes.isEmpty()){
    		Random r = new Random();
    	
    		// A random safe neighbour is the default. It is replaced by the last neighbour closer
    		// to the nearest power pill, or, if no power pills remain, by a neighbour that is
    		// itself the nearest pill.
    		int indice = indexes.get(r.nextInt(indexes.size()));
    		
    		if(powerPill != -1){
    			for (int index : indexes){
    				if(game.getDistance(index, powerPill, DM.MANHATTAN) < 
    					game.getDistance(pacmanIndex, powerPill, DM.MANHATTAN)){
    					indice = index;
    				}
    			}
    		}
    		else if(pill != -1){
    			for (int index : indexes){
    				if(pill == index){
    					indice = index;
    				}
    			}
    		}
    		// The target is an adjacent node, so the approximate Manhattan move only has to pick
    		// the direction toward it.
    		return game.getApproximateNextMoveTowardsTarget(pacmanIndex, indice, 
    															 game.getPacmanLastMoveMade(), DM.MANHATTAN);
    	}
    	else
    		return null;
	}
    
}
