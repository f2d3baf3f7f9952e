package es.ucm.fdi.ici.c2021.practica2.grupo08.pacman;

import es.ucm.fdi.ici.fsm.Input;

import java.util.ArrayList;

import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

/*
 * Solo se instancia por iteracion y en el constructor se actualiza.
 * Recoje toda la informacion necesaria para saber que hacer en todos los estados y transciones
 * 
 * chasing   := ghost  con tiempo 0 en madriguera && tiempo en edible <= 5
 * edible    := -> ghost con tiempo 0 en madriguera && tiempo edible > 5
 * in lair   := -> ghost con tiempo en madriguera > 0
*/
public class MsPacManInput extends Input{

	/**
	 * Rebuilt on every parseInput. Ghosts still in the lair go in neither list.
	 */
	private ArrayList<GHOST> chasingGhosts;
	private ArrayList<GHOST> edibleGhosts;
	private int[] pathPacmanNearstPP;
	private GHOST[] biggerGhostGroup;
	private GHOST closeEdibleGhost;
	private ArrayList<int[]> safePathsSinPP;
	private ArrayList<int[]> safePaths;
	
	public MsPacManInput(Game game) {
		super(game);
	}
	@Override
	public void parseInput() {
		// Order matters: the reset stops values from the previous tick leaking in, the ghost lists
		// feed every later step, and safePathsSinPP filters safePaths.
		resetParams();
		configChasingEdibleGhosts();	
		configPathPacmanNearstPP();
		configBiggestEdibleGroup();		
		configSafePaths();
		configSafePathsSinPP();
		// Runs after configPathPacmanNearstPP and replaces its result with the pill nearest by
		// direction-aware distance.
		configPathToPP();		
	}
	private void resetParams() {
		chasingGhosts = new ArrayList<GHOST>();
		edibleGhosts =  new ArrayList<GHOST>();
		pathPacmanNearstPP = null;
		biggerGhostGroup = null;
		closeEdibleGhost = null;
		safePaths = new ArrayList<int[]>();
		safePathsSinPP = new ArrayList<int[]>();
	}
	private void configChasingEdibleGhosts() {
		for(GHOST ghost : GHOST.values()) {
			//hay que diferenciar los que no estan en la madriguera de los que si
			if(game.getGhostLairTime(ghost)<=0) {
				// Edible time of 5 or less counts as chasing, e.g. a ghost with 3 ticks left is
				// treated as dangerous.
				if(game.getGhostEdibleTime(ghost)>5) {
					//es edible 
					edibleGhosts.add(ghost);
				}
				else {
					//no es edible							
					chasingGhosts.add(ghost);
				}					
			}
			
		}
	}
	public void configBiggestEdibleGroup() {
		//primero sacamos cual es el fantasma comestible mas cercano
		int minDistance = Integer.MAX_VALUE;
		// closeEdibleGhost stays null when no ghost is edible. On equal distance the first ghost
		// in edibleGhosts order is kept.
		for (GHOST ghost : edibleGhosts) {
			int distance = game.getShortestPathDistance(game.getPacmanCurrentNodeIndex(), game.getGhostCurrentNodeIndex(ghost), game.getPacmanLastMoveMade());
			if(distance < minDistance) {
				minDistance = distance;
				closeEdibleGhost = ghost;
			}
		}
		//grupos de fantasmas comestibles, 
		ArrayList<GHOST> usedGhosts = new ArrayList<GHOST>();
		ArrayList<GHOST> group;
		for (GHOST iGhost : edibleGhosts) {							
			
			if(usedGhosts.contains(iGhost)) 
				continue;
			//empieza grupo con un fantasma y luego añadimos si esta mas cerca que una distancia un fantasma
			
			usedGhosts.add(iGhost);
			group = new ArrayList<GHOST>();
			group.add(iGhost);
			// A ghost joins only if within 28 of the seed iGhost, not of other members, and each
			// ghost belongs to at most one group.
			for(GHOST jGhost : edibleGhosts) {
				if(usedGhosts.contains(jGhost))
					continue;				
				//si el j esta cerca del fantasma i
				if (game.getShortestPathDistance(game.getGhostCurrentNodeIndex(iGhost), game.getGhostCurrentNodeIndex(jGhost)) < 28) {
					//va al grupo y se le cuenta
					group.add(jGhost);
					usedGhosts.add(jGhost);
				}
			}
			//nos quedamos con el mas grande
			if(biggerGhostGroup ==null || (group.size() > 0 && biggerGhostGroup.length < group.size())) {
				// Only a strictly larger group replaces the stored one, so on a tie the earlier
				// group stays.
				biggerGhostGroup = new GHOST[group.size()];
				int i = 0;
				for(GHOST ghost : group) {
					biggerGhostGroup[i] = ghost;
					i++;
				}
			}
			
		}
		// A lone edible ghost leaves the group null, so pathToBiggerEdibleGroupOpen returns false
		// for it.
		if(biggerGhostGroup!=null && biggerGhostGroup.length == 1) {
			//si es 1 hacemos como si no hubiese ninguno, simplificado
			biggerGhostGroup=null;
		}
	}
	//obtiene los caminos hasta la siguiente interseccion y se queda con los seguros
	private void configSafePaths() {
		//saca los caminos hasta la interseccion
		ArrayList<int[]> possiblePaths = new ArrayList<int[]>();
		// getPossibleMoves with the last move excludes reversing, so there is one path per forward
		// direction.
		for(MOVE move: game.getPossibleMoves(game.getPacmanCurrentNodeIndex(), game.getPacmanLastMoveMade())) {
			possiblePaths.add(getPathNextIntersection(game.getNeighbour(game.getPacmanCurrentNodeIndex(), move), move));		
		}
		
		//se calculan los caminos que son seguros porque no estan muy cerca fantasmas en ese camino
		for(int[] path: possiblePaths) {
			int inter = path[path.length-1];
			ArrayList<int[]> auxPaths= new ArrayList<int[]>();
			//si el camino es solo la interseccion se llega a ella desde el nodo de pacman
			int prevInter = path.length > 1 ? path[path.length-2] : game.getPacmanCurrentNodeIndex();
			// Move that enters the junction, so the onward moves from it exclude going straight
			// back.
			MOVE lastInterMove = game.getMoveToMakeToReachDirectNeighbour(prevInter, path[path.length-1]);
			//se mira que fantasmas estan cerca
			boolean safePath = true;
			for(GHOST ghost : chasingGhosts) {
				//se mira si la distancia del ghost es menor que la misma distancia del path
				int distanceGhost = game.getShortestPathDistance(game.getGhostCurrentNodeIndex(ghost), path[path.length-1], game.getGhostLastMoveMade(ghost));
				// Distances count nodes. E.g. an 8-node path with a ghost 7 away from its junction
				// is unsafe.
				if(distanceGhost < path.length) {
					//no es seguro
					safePath=false;
					break;
				}				
			}
			if(safePath) {				
				//si ningun fantasma llega antes se miran los caminos desde la interseccion
				//se saca ahora los caminos antes de la siguiente interseccion				
				for(MOVE move: game.getPossibleMoves(inter, lastInterMove)) {
					auxPaths.add(getPathNextIntersection(game.getNeighbour(inter, move), move));		
				}
				//miramos todos los caminos siguientes
				int nInterAmenazadas = 0;
				for(int[] auxPath: auxPaths) {
					int interAux= auxPath[auxPath.length-1];
					//se calcula la distancia de PACMAN
					int distancePacman = game.getShortestPathDistance(game.getPacmanCurrentNodeIndex(), interAux, game.getPacmanLastMoveMade());
					//se calcula la distancia del fantasma mas proximo 
					int distanceGhost = Integer.MAX_VALUE;
					for(GHOST ghost : chasingGhosts) {
						int distanceGhostAux= game.getShortestPathDistance(game.getGhostCurrentNodeIndex(ghost), interAux, game.getGhostLastMoveMade(ghost));
						if(distanceGhostAux < distanceGhost) {
							distanceGhost= distanceGhostAux;
						}				
					}
					if(distancePacman>distanceGhost) {
						nInterAmenazadas ++;
					}

				}				
				//si todas estan amenazadas no nos sirve ese camino
				if(nInterAmenazadas < auxPaths.size()) {
					// Kept only if at least one onward junction is reached by Pac-Man no later
					// than the nearest chasing ghost. With no onward paths, 0 < 0 fails and the
					// path is dropped. With no chasing ghosts, distanceGhost stays MAX_VALUE and
					// nothing is threatened.
					safePaths.add(path);
				}
			}			
		}
	}
	private void configSafePathsSinPP() {
		//caminos seguros que no tienen power pill
		
		for(int[] path : safePaths) {
			// Any active power pill node anywhere on the path excludes it.
			boolean isPPInPath = false;
			for(int node : path) {	
				for(int nodePP: game.getActivePowerPillsIndices()) {
					if(node==nodePP) {
						isPPInPath = true;
						break;
					}
				}
				if(isPPInPath) {
					//paramos el for para ir al siguiente camino
					break;
				}
			}
			if(!isPPInPath) {
				//si el camino esta libre de PP se añaden a caminos seguros sin PP
				safePathsSinPP.add(path);
			}
		}
	}
	private void configPathToPP() {
		//si ya no hay power pill no hay camino
		if(game.getActivePowerPillsIndices().length ==0 ) {
			// pathPacmanNearstPP keeps the value from configPathPacmanNearstPP, which is null when
			// no pills are left.
			return;
		}
		int node = -1;
		int minDistance = Integer.MAX_VALUE;
		for(int indexPP :game.getActivePowerPillsIndices()) {
			int distance = game.getShortestPathDistance(game.getPacmanCurrentNodeIndex(), indexPP, game.getPacmanLastMoveMade());
			if(distance <minDistance) {
				minDistance = distance;
				node = indexPP;
			}
		}
		pathPacmanNearstPP = game.getShortestPath(game.getPacmanCurrentNodeIndex(), node, game.getPacmanLastMoveMade());
		
	}
	private void configPathPacmanNearstPP() {
		int minDistance = Integer.MAX_VALUE;
		for(int ppIndex : game.getActivePowerPillsIndices()) {
			int[] path = game.getShortestPath(game.getPacmanCurrentNodeIndex(), ppIndex, game.getPacmanLastMoveMade());
			if(minDistance > path.length) {
				minDistance = path.length;
				pathPacmanNearstPP = path;
			}
		}
	}
	/*
	 * Devuelve true si el camino hacia la PP puede estar bloqueado.
	 */
	public boolean pathToPPBlock() {
		//miramos si hay un fantasma entre pacman y el pill
		int minDistanceGhost = Integer.MAX_VALUE;
		// Expects pathPacmanNearstPP to be non-null, i.e. call only while a power pill is active.
		for(GHOST iGhost : chasingGhosts) {
			//distancia fantasma a la PP
			int iGhostDistance= game.getShortestPathDistance(game.getGhostCurrentNodeIndex(iGhost), pathPacmanNearstPP[pathPacmanNearstPP.length-1], game.getGhostLastMoveMade(iGhost));
			if(iGhostDistance<minDistanceGhost) {
				minDistanceGhost = iGhostDistance;
			}
		}
		//si hay un fantasma mas cerca que pacman el camino no es seguro
		if(minDistanceGhost < pathPacmanNearstPP.length) {
			return true;
		}
		//miramos cada interseccion si es segura el camino cuando pasemos esta interseccion
		int distancePacman = 0;		
		// distancePacman counts nodes including the first, so the first node of the path is at
		// distance 1.
		for(int index: pathPacmanNearstPP) {
			distancePacman= distancePacman+1;
			if(game.isJunction(index)) {					
				int distanceGhost = Integer.MAX_VALUE;
				for(GHOST ghost : chasingGhosts) {
					int distanceGhostAux= game.getShortestPathDistance(game.getGhostCurrentNodeIndex(ghost), index, game.getGhostLastMoveMade(ghost));
					if(distanceGhostAux < distanceGhost) {
						distanceGhost= distanceGhostAux;
					}				
				}
				//si algun fantasma llega antes que pacman a la interseccion devuelve true (no es seguro explorar este camino)
				if(distancePacman>distanceGhost) {
					return true;
				}
			}			
		}
		return false;		
	}
	public boolean areSafePathSinPP() {
		if(safePathsSinPP.size() > 0 ) {
			return true;
		}
		return false;
		
	}
	public boolean areSafePaths() {
		if(safePaths.size() > 0 ) {
			return true;
		}
		return false;		
	}
	
	//obtiene el camino desde indexFrom hasta la siguiente interseccion, incluidos ambos
	public int[] getPathNextIntersection(int indexFrom, MOVE lastMove) {
	
		ArrayList<Integer> list = new ArrayList<Integer> ();
		MOVE move = lastMove;
		int actNodeIndex = indexFrom;
		list.add(indexFrom);
		// Stops at the first junction. If indexFrom is already a junction the result has only that
		// node.
		while(!game.isJunction(actNodeIndex)) {
			//si no se puede seguir en la misma direccion se toma el primer movimiento posible
			if(game.getNeighbour(actNodeIndex, move)==-1) {
				// At a corner the straight move is blocked, so the first legal non-reversing move
				// is taken.
				move = game.getPossibleMoves(actNodeIndex, move)[0];
			}
			actNodeIndex = game.getNeighbour(actNodeIndex, move);
			//se mira el path del siguiente nodo
			list.add(actNodeIndex);
		} 		
		//pasamos la lista de indices a array
		int i=0;
		int[] ret = new int[list.size()];
		for (int node : list) {
			ret[i]=node;
			i=i+1;
		}
		return ret;
	}
	public boolean existEdibleGhost() {
		if(edibleGhosts.size() != 0) {
			return true;
		}
		return false;
	}
	public boolean isPacmanClosePP() {	
		//si no hay path hacia la pp es xq no hay
		if(pathPacmanNearstPP==null) {
			return false;
		}
		// Close means a path of fewer than 46 nodes.
		if(this.pathPacmanNearstPP.length < 46) {
			return true;
		}
		return false;
	}
	public boolean isPPLeft() {
		if(game.getActivePowerPillsIndices().length>0) {
			return true;
		}
		return false;
	}
	public boolean pathToBiggerEdibleGroupOpen() {
		// Targets biggerGhostGroup[0]. Only the first two junctions on the path are checked, and
		// Pac-Man must be strictly nearer than every chasing ghost. With no chasing ghosts both
		// checks pass.
		if(biggerGhostGroup==null) {
			return false;
		}
		//vemos si el camino hasta el edible group es abierto
		//obtenemos el camino mas cerca		
		int[] path = game.getShortestPath(game.getPacmanCurrentNodeIndex(), game.getGhostCurrentNodeIndex(biggerGhostGroup[0]), game.getPacmanLastMoveMade());
		
		//obtenemos las intersecciones por las que pasa pacman 
		ArrayList<Integer> intersections = new ArrayList<Integer>();		
		for (int node : path) {			
			if(game.isJunction(node)) {
				intersections.add(node);				
			}
		}
		//miramos caminos 
		if(intersections.size()>0) {
			//para la primera interseccion
			boolean isThefistOk = true;
			for(GHOST ghost : chasingGhosts) {
				//miramos si para todos ellos es segura
				if(!pacmanNearstThatGhost(intersections.get(0),ghost)) {
					//si hay algun fantasma del que pacman no esta mas cerca no hay que ir
					isThefistOk =false;
					break;
				}
			}
			//si el path a la primera interseccion esta abierto
			if(isThefistOk) {				
				if(intersections.size()>1) {
					//para la segunda interseccion
					boolean isTheSecondOk = true;
					for(GHOST ghost : chasingGhosts) {
						if(!pacmanNearstThatGhost(intersections.get(1),ghost)) {
							//si hay algun fantasma del que pacman no esta mas cerca no hay que ir
							isTheSecondOk=false;
							break;
						}
					}
					//si el path a la segunda interseccion esta abierto
					if(isTheSecondOk) {
						//si las dos estan abiertas se puede hacer el camino pues todos los fantasmas chasing estan apartados
						return true;
					}else {
						//si la segunda no es segura no merece la pena
						return false;
					}
				}else {				
					//devuelve true porque el unico camino que tiene lo considera seguro
					return true;
				}
			}else {				
				//si la primera interseccion no es segura el camino no esta abierto
				return false;
			}
		}		
		//si no pasa a ninguna interseccion el edibleGhost esta cerca no hay sitio donde huir
		return true;
	}
	
	public boolean pathToCloseEdibleGhostOpen() {
		// Same rule as pathToBiggerEdibleGroupOpen, aimed at the nearest edible ghost.
		if(closeEdibleGhost==null) {
			return false;
		}
		//vemos si el camino hasta el edible ghost es abierto
		//obtenemos el camino mas cerca		
		int[] path = game.getShortestPath(game.getPacmanCurrentNodeIndex(), game.getGhostCurrentNodeIndex(closeEdibleGhost), game.getPacmanLastMoveMade());
		//obtenemos las intersecciones por las que pasa
		ArrayList<Integer> intersections = new ArrayList<Integer>();
		for (int node : path) {			
			if(game.isJunction(node)) {
				intersections.add(node);				
			}
		}
		//miramos caminos 
		if(intersections.size()>0) {
			//para la primera interseccion
			boolean isThefistOk = true;
			for(GHOST ghost : chasingGhosts) {
				//miramos si para todos ellos es segura
				if(!pacmanNearstThatGhost(intersections.get(0),ghost)) {
					//si hay algun fantasma del que pacman no esta mas cerca no hay que ir
					isThefistOk =false;
					break;
				}
			}
			//si el path a la primera interseccion esta abierto se comprueba para la segunda
			if(isThefistOk) {				
				if(intersections.size()>1) {
					//para la segunda interseccion
					boolean isTheSecondOk = true;
					for(GHOST ghost : chasingGhosts) {
						if(!pacmanNearstThatGhost(intersections.get(1),ghost)) {
							//si hay algun fantasma del que pacman no esta mas cerca no hay que ir
							isTheSecondOk=false;
							break;
						}
					}
					//si el path a la segunda interseccion esta abierto
					if(isTheSecondOk) {
						//si las dos estan abiertas se puede hacer el camino pues todos los fantasmas chasing estan apartados
						return true;
					}else {
						//si la segunda no es segura no merece la pena
						return false;
					}
				}else {				
					//devuelve true porque el unico camino que tiene lo considera seguro
					return true;
				}
			}else {				
				//si la primera interseccion no es segura el camino no esta abierto
				return false;
			}
		}		
		//si no pasa a ninguna interseccion el edibleGhost esta cerca no hay sitio donde huir
		return true;
	}
	
	/*
	 * Devuelve true si pacman esta mas cerca de ese nodo que el ghost
	 */
	public boolean pacmanNearstThatGhost(int node, GHOST ghost) {
		// Strict comparison, so a tie counts against Pac-Man. Both distances respect the last move
		// made, so neither side is assumed to reverse.
		if(game.getShortestPathDistance(game.getPacmanCurrentNodeIndex(), node, game.getPacmanLastMoveMade()) 
				< game.getShortestPathDistance(game.getGhostCurrentNodeIndex(ghost), node, game.getGhostLastMoveMade(ghost))){
			return true;
		}
		return false;		
	}
	/**
	 * Uses the same 28-node threshold as the edible grouping.
	 */
	public boolean isCloseEdibleClose() {
		//si no hay ghost el fantasma no esta cerca
		if(closeEdibleGhost == null ){
			return false;
		}
		else if(game.getShortestPathDistance(game.getPacmanCurrentNodeIndex(), game.getGhostCurrentNodeIndex(closeEdibleGhost), game.getPacmanLastMoveMade()) < 28)
		{
			return true;
		}
		return false;
	}
}
