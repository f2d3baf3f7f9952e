/*
 * Rebuilds, on each parseInput call, the features a ghost state machine queries. These are
 * Pac-Man's path to the junction ahead, the paths from that junction to the next junctions on its
 * left, right and front, and Pac-Man's path to the nearest active power pill. It also sorts the
 * ghosts out of the lair into edible and chasing, and orders the chasing ones by distance to
 * Pac-Man. The public queries only read these fields, so parseInput must run before them. Without
 * it, the paths are stale or null and the lists are empty.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts;

import es.ucm.fdi.ici.fsm.Input;

import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

import pacman.game.Constants;
import pacman.game.Game;

public class GhostsInput extends Input {

	/**
	 * Branch paths start one node past Pac-Man's junction and end at the following junction; each
	 * stays null when its direction is not among the possible moves there.
	 */
	private int[] pathInterPacmanInterDer;
	private int[] pathInterPacmanInterIzq;
	private int[] pathInterPacmanInterFrente;
	/**
	 * Runs from Pac-Man's node to the junction ahead, both ends included; it holds a single node
	 * when Pac-Man already stands on a junction.
	 */
	private int[] pathPacmanInter;
	/**
	 * Stays null when there are no active power pills.
	 */
	private int[] pathPacmanNearstPP;

	private ArrayList<Constants.GHOST> chasingGhosts;
	private ArrayList<Constants.GHOST> edibleGhosts;

	/**
	 * Keys are distance times the number of ghost values plus the ghost's ordinal, so iteration
	 * goes from the nearest chaser to the farthest.
	 */
	private SortedMap<Integer, Constants.GHOST> sortedChasingGhostsToPacman;

	public GhostsInput(Game game) {
		super(game);
	}

	// ------------------------------------- Lógica
	@Override
	public void parseInput() {
		// resetParams must come first so that branch paths missing this tick read as null, not as
		// last tick's values; the chasing list must be filled before the sorted map, which
		// iterates over it.
		resetParams();
		configIntersPacmanInter();
		configPathPacmanNearstPP();
		configChasingEdibleGhosts();
		configSortedGhostsMap();
	}

	private void resetParams() {
		pathInterPacmanInterDer = null;
		pathInterPacmanInterIzq = null;
		pathInterPacmanInterFrente = null;
		pathPacmanInter = null;
		pathPacmanNearstPP = null;
		chasingGhosts = new ArrayList<Constants.GHOST>();
		edibleGhosts = new ArrayList<Constants.GHOST>();
		sortedChasingGhostsToPacman = new TreeMap<Integer, Constants.GHOST>();
	}

	private void configPathPacmanNearstPP() {
		int minDistance = Integer.MAX_VALUE;
		// With no active pills the loop never runs and the path stays null; the strict comparison
		// keeps the first pill found among equally long paths.
		for (int ppIndex : game.getActivePowerPillsIndices()) {
			int[] path = game.getShortestPath(game.getPacmanCurrentNodeIndex(), ppIndex, game.getPacmanLastMoveMade());
			if (minDistance > path.length) {
				minDistance = path.length;
				pathPacmanNearstPP = path;
			}
		}
	}

	private void configChasingEdibleGhosts() {
		for (Constants.GHOST ghost : Constants.GHOST.values()) {
			// Ghosts still in the lair are in neither list; a ghost with edible time 3 is counted
			// as chasing, because only more than 5 counts as edible.
			if (game.getGhostLairTime(ghost) <= 0) {
				if (game.getGhostEdibleTime(ghost) > 5) {
					edibleGhosts.add(ghost);
				} else {
					chasingGhosts.add(ghost);
				}
			}
		}
	}

	private void configIntersPacmanInter() {
		Constants.MOVE pacmanInterLastMove;
		
		if (game.isJunction(game.getPacmanCurrentNodeIndex())) { // Estamos en una interseccion
			pathPacmanInter = new int[] { game.getPacmanCurrentNodeIndex() };
			pacmanInterLastMove = game.getPacmanLastMoveMade();
		} else { 
			// Calculamos cual es la intersección más cercana y obtenemos el
			// último movimiento a ella
			pathPacmanInter = getPathNextIntersection(game.getPacmanCurrentNodeIndex(),
					game.getPacmanLastMoveMade());
			// The move into the junction is taken from the path's last two nodes; the path has at
			// least two because its start is not a junction.
			pacmanInterLastMove = game.getMoveToMakeToReachDirectNeighbour(pathPacmanInter[pathPacmanInter.length - 2],
					pathPacmanInter[pathPacmanInter.length - 1]);
		}

		//Inicializar a Null
		Constants.MOVE izq = null;
		Constants.MOVE der = null;
		Constants.MOVE frente = null;
		// Left and right are relative to Pac-Man's heading, e.g. heading RIGHT gives left UP and
		// right DOWN; any other move leaves both null, so only the front branch can be computed.
		switch (pacmanInterLastMove) {
		case UP:
			izq = Constants.MOVE.LEFT;
			der = Constants.MOVE.RIGHT;
			break;
		case RIGHT:
			izq = Constants.MOVE.UP;
			der = Constants.MOVE.DOWN;
			break;
		case DOWN:
			izq = Constants.MOVE.RIGHT;
			der = Constants.MOVE.LEFT;
			break;
		case LEFT:
			izq = Constants.MOVE.DOWN;
			der = Constants.MOVE.UP;
			break;
		default:
			break;
		}
		frente = pacmanInterLastMove;

		// Obtenemos los movimientos posibles desde la intersección
		int nodePacmanInter = pathPacmanInter[pathPacmanInter.length - 1];
		ArrayList<Constants.MOVE> posibleMoves = new ArrayList<Constants.MOVE>();
		for (Constants.MOVE move : game.getPossibleMoves(nodePacmanInter, pacmanInterLastMove))
			posibleMoves.add(move);

		// Calculamos los caminos hasta la proxima interseccion
		if (posibleMoves.contains(izq))
			pathInterPacmanInterIzq = getPathNextIntersection(game.getNeighbour(nodePacmanInter, izq), izq);
		// Each branch walk starts at the neighbour beyond the junction, so it ends at the next
		// junction instead of stopping at once on the current one.
		if (posibleMoves.contains(der))
			pathInterPacmanInterDer = getPathNextIntersection(game.getNeighbour(nodePacmanInter, der), der);
		if (posibleMoves.contains(frente))
			pathInterPacmanInterFrente = getPathNextIntersection(game.getNeighbour(nodePacmanInter, frente), frente);
	}

	private void configSortedGhostsMap() {
		// Guardamos los fantasmas perseguidores en el map, ordenados por distancia
		// con el pacman.
		for (Constants.GHOST ghost : chasingGhosts) {
			// The key orders by distance and breaks ties by ghost order, so every chasing ghost
			// keeps its own entry.
			int distance = game.getShortestPathDistance(game.getGhostCurrentNodeIndex(ghost),
					game.getPacmanCurrentNodeIndex(), game.getGhostLastMoveMade(ghost));
			// With four ghost values, a ghost at distance 10 with ordinal 2 gets key 42 and one at
			// distance 10 with ordinal 0 gets 40, so the latter comes first.
			sortedChasingGhostsToPacman.put(distance * Constants.GHOST.values().length + ghost.ordinal(), ghost);
		}
	}

	// ------------------------------------ Salida de features
	public boolean isPacmanClose(Constants.GHOST ghost) {
		// Distance is measured from Pac-Man to the ghost along Pac-Man's last move; below 48
		// counts as close.
		if (game.getShortestPathDistance(game.getPacmanCurrentNodeIndex(), game.getGhostCurrentNodeIndex(ghost),
				game.getPacmanLastMoveMade()) < 48)
			return true;
		return false;
	}

	/**
	 * Above 120 counts as far, so distances from 48 to 120 make both this and isPacmanClose false.
	 */
	public boolean isPacmanFar(Constants.GHOST ghost) {
		if (game.getShortestPathDistance(game.getPacmanCurrentNodeIndex(), game.getGhostCurrentNodeIndex(ghost),
				game.getPacmanLastMoveMade()) > 120)
			return true;
		return false;
	}

	/**
	 * True only when the left junction is strictly nearer than both others; a missing branch
	 * counts as Integer.MAX_VALUE, and on a tie none of the three methods returns true.
	 */
	public boolean isInterPacmanInterIzqClose(Constants.GHOST ghost) {
		int distanceToInterIzq = Integer.MAX_VALUE;
		int distanceToInterDer = Integer.MAX_VALUE;
		int distanceToInterFrente = Integer.MAX_VALUE;

		if (pathInterPacmanInterIzq != null) {
			distanceToInterIzq = game.getShortestPathDistance(game.getGhostCurrentNodeIndex(ghost),
					pathInterPacmanInterIzq[pathInterPacmanInterIzq.length - 1], game.getGhostLastMoveMade(ghost));
		}
		if (pathInterPacmanInterDer != null) {
			distanceToInterDer = game.getShortestPathDistance(game.getGhostCurrentNodeIndex(ghost),
					pathInterPacmanInterDer[pathInterPacmanInterDer.length - 1], game.getGhostLastMoveMade(ghost));
		}
		if (pathInterPacmanInterFrente != null) {
			distanceToInterFrente = game.getShortestPathDistance(game.getGhostCurrentNodeIndex(ghost),
					pathInterPacmanInterFrente[pathInterPacmanInterFrente.length - 1],
					game.getGhostLastMoveMade(ghost));
		}
		if ((distanceToInterIzq < distanceToInterDer) && (distanceToInterIzq < distanceToInterFrente))
			return true;
		return false;
	}

	/**
	 * Same comparison as the left version, won here by the right junction.
	 */
	public boolean isInterPacmanInterDerClose(Constants.GHOST ghost) {
		int distanceToInterIzq = Integer.MAX_VALUE;
		int distanceToInterDer = Integer.MAX_VALUE;
		int distanceToInterFrente = Integer.MAX_VALUE;

		if (pathInterPacmanInterIzq != null) {
			distanceToInterIzq = game.getShortestPathDistance(game.getGhostCurrentNodeIndex(ghost),
					pathInterPacmanInterIzq[pathInterPacmanInterIzq.length - 1], game.getGhostLastMoveMade(ghost));
		}
		if (pathInterPacmanInterDer != null) {
			distanceToInterDer = game.getShortestPathDistance(game.getGhostCurrentNodeIndex(ghost),
					pathInterPacmanInterDer[pathInterPacmanInterDer.length - 1], game.getGhostLastMoveMade(ghost));
		}
		if (pathInterPacmanInterFrente != null) {
			distanceToInterFrente = game.getShortestPathDistance(game.getGhostCurrentNodeIndex(ghost),
					pathInterPacmanInterFrente[pathInterPacmanInterFrente.length - 1],
					game.getGhostLastMoveMade(ghost));
		}
		if ((distanceToInterDer < distanceToInterIzq) && (distanceToInterDer < distanceToInterFrente))
			return true;
		return false;
	}

	/**
	 * Same comparison, won here by the front junction.
	 */
	public boolean isInterPacmanInterFrenteClose(Constants.GHOST ghost) {
		int distanceToInterIzq = Integer.MAX_VALUE;
		int distanceToInterDer = Integer.MAX_VALUE;
		int distanceToInterFrente = Integer.MAX_VALUE;

		if (pathInterPacmanInterIzq != null) {
			distanceToInterIzq = game.getShortestPathDistance(game.getGhostCurrentNodeIndex(ghost),
					pathInterPacmanInterIzq[pathInterPacmanInterIzq.length - 1], game.getGhostLastMoveMade(ghost));
		}
		if (pathInterPacmanInterDer != null) {
			distanceToInterDer = game.getShortestPathDistance(game.getGhostCurrentNodeIndex(ghost),
					pathInterPacmanInterDer[pathInterPacmanInterDer.length - 1], game.getGhostLastMoveMade(ghost));
		}
		if (pathInterPacmanInterFrente != null) {
			distanceToInterFrente = game.getShortestPathDistance(game.getGhostCurrentNodeIndex(ghost),
					pathInterPacmanInterFrente[pathInterPacmanInterFrente.length - 1],
					game.getGhostLastMoveMade(ghost));
		}
		if ((distanceToInterFrente < distanceToInterDer) && (distanceToInterFrente < distanceToInterIzq))
			return true;
		return false;
	}

	/**
	 * The Ocupied queries index these paths with no null check, so callers need these checks
	 * first.
	 */
	public boolean existInterIzq(){
		if(pathInterPacmanInterIzq!=null)
			return true;
		return false;
	}

	public boolean existInterDer(){
		if(pathInterPacmanInterDer!=null)
			return true;
		return false;
	}

	public boolean existInterFrente(){
		if(pathInterPacmanInterFrente!=null)
			return true;
		return false;
	}

	/**
	 * Throws if the right branch is null; see existInterDer.
	 */
	public boolean isInterPacmanInterDerOcupied(Constants.GHOST ghost){
		int inter = pathInterPacmanInterDer[pathInterPacmanInterDer.length-1];
		return isPathOcupied(ghost, inter);
	}

	public boolean isInterPacmanInterIzqOcupied(Constants.GHOST ghost){
		int inter = pathInterPacmanInterIzq[pathInterPacmanInterIzq.length-1];
		return isPathOcupied(ghost, inter);
	}

	public boolean isInterPacmanInterFrenteOcupied(Constants.GHOST ghost){
		int inter = pathInterPacmanInterFrente[pathInterPacmanInterFrente.length-1];
		return isPathOcupied(ghost, inter);
	}

	/**
	 * Follows the ghost's approximate next move toward the junction up to the next junction on
	 * that side, and reports whether any other chasing ghost stands on a node of that walk; edible
	 * ghosts never count.
	 */
	private boolean isPathOcupied(Constants.GHOST ghost, int inter) {
		Constants.MOVE move = game.getApproximateNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(ghost), inter, game.getGhostLastMoveMade(ghost), Constants.DM.PATH);
		int[] path = getPathNextIntersection(game.getNeighbour(game.getGhostCurrentNodeIndex(ghost), move), move);
		for (int node : path){
				for (Constants.GHOST iGhost : chasingGhosts){
					if(iGhost != ghost){
						if(game.getGhostCurrentNodeIndex(iGhost) == node){
							return true;
						}
					}
				}
		}
		return false;
	}

	/**
	 * With no power pill left this returns true. Otherwise, a ghost 15 nodes from the pill beats a
	 * Pac-Man path of 20 nodes.
	 */
	public boolean isGhostNearstPP(Constants.GHOST ghost){
		if(pathPacmanNearstPP == null)
			return true;
		int distanceGhostNearstPP = game.getShortestPathDistance(game.getGhostCurrentNodeIndex(ghost), pathPacmanNearstPP[pathPacmanNearstPP.length-1], game.getGhostLastMoveMade(ghost));
		
		// Primero los fantasmas más cercanos a la PP
		if (distanceGhostNearstPP < pathPacmanNearstPP.length) {
			return true;
		}
		return false;
	}

	/**
	 * Compares the ghost's distance with the node count of Pac-Man's path; a one-node path means
	 * Pac-Man is on the junction, so only a ghost at distance 0 qualifies.
	 */
	public boolean isGhostNearPacmanInter(Constants.GHOST ghost){
		int distanceGhostPacmanInter = game.getShortestPathDistance(game.getGhostCurrentNodeIndex(ghost),
		pathPacmanInter[pathPacmanInter.length - 1], game.getGhostLastMoveMade(ghost));

		// El fantasma llega a la intersección del pacman antes que él
		if (distanceGhostPacmanInter < pathPacmanInter.length) {
			return true;
		}
		return false;
	}

	/**
	 * True only when the ghost sits exactly on the junction Pac-Man is on or heading to.
	 */
	public boolean isGhostPacmanInter (Constants.GHOST ghost){
		if(pathPacmanInter[pathPacmanInter.length - 1] == game.getGhostCurrentNodeIndex(ghost))
			return true;
		return false;
	}

	/**
	 * False when no ghost is chasing; the first key has the smallest distance.
	 */
	public boolean isFirstGhost(Constants.GHOST ghost){
		if(sortedChasingGhostsToPacman.size()>0){
			if(sortedChasingGhostsToPacman.get(sortedChasingGhostsToPacman.firstKey()) == ghost)
				return true;
		}
		return false;
	}

	/**
	 * Unless exactly four ghosts are chasing, no ghost is reported as fourth.
	 */
	public boolean isFourthGhost(Constants.GHOST ghost){
		// El cuarto es el más lejano al pacman cuando hay cuatro perseguidores
		if (sortedChasingGhostsToPacman.size() == 4) {
			if (sortedChasingGhostsToPacman.get(sortedChasingGhostsToPacman.lastKey()) == ghost) {
				return true;
			}
		}
		return false;
	}

	public boolean isPacmanClosePP(){
		// With no active pills Pac-Man is never close to one; otherwise the threshold is on the
		// path's node count.
		if (pathPacmanNearstPP == null) {
			return false;
		} else if (pathPacmanNearstPP.length < 46) {
			return true;
		}
		return false;
	}

	// ----------------------------Funciones auxiliares (camino e intersecciones)

	public int[] getPathNextIntersection(int indexFrom, Constants.MOVE lastMove) {

		// Walks from indexFrom along lastMove, recording every node, until a junction; when
		// indexFrom is itself a junction the result holds only that node.
		ArrayList<Integer> list = new ArrayList<Integer>();
		Constants.MOVE move=lastMove;
		int actNodeIndex = indexFrom;
		list.add(indexFrom);
		while (!game.isJunction(actNodeIndex)) {
			// Si no hay vecino en esa dirección, tomamos el primer movimiento posible
			if (game.getNeighbour(actNodeIndex, move) == -1) {
				// A neighbour of -1 means the corridor turns, so the walk takes the first move
				// allowed there and keeps it until it is blocked again.
				move = game.getPossibleMoves(actNodeIndex, move)[0];
			}
			actNodeIndex = game.getNeighbour(actNodeIndex, move);
			list.add(actNodeIndex);
		}
		int[] ret = new int[list.size()];
		int i = 0;
		for (Integer node : list)
			ret[i++] = node;

		return ret;
	}


	/**
	 * Reflects the lists built in the last parseInput, where edible means more than 5 ticks of
	 * edible time left.
	 */
	public boolean isGhostEdible(Constants.GHOST ghost){
		return edibleGhosts.contains(ghost);
	}

}
