package es.ucm.fdi.ici.c1920.practica1.grupo07;

import es.ucm.fdi.ici.c1920.practica1.grupo07.InfoClasses.GameConstants;
import es.ucm.fdi.ici.c1920.practica1.grupo07.InfoClasses.GhostInfo;
import es.ucm.fdi.ici.c1920.practica1.grupo07.InfoClasses.PathInfo;
import es.ucm.fdi.ici.c1920.practica1.grupo07.InfoClasses.PillInfo;
import es.ucm.fdi.ici.c1920.practica1.grupo07.InfoClasses.PowerPillInfo;

import java.util.ArrayList;
import java.util.List;

import pacman.controllers.PacmanController;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

/**
 * 
 * Ms.PacMan se basará en una mezcla entre el curso natural del juego
 * y las decisiones de algunas técnicas.
 * Lo primero que hará Ms.PacMan será calcular un camino, y tras ello,
 * buscará la mejor ruta posible tomando decisiones y calculando las
 * rutas hacia las junctions posibles y hacia las power pills.
 * En esas rutas se evalúan varios aspectos que haran que la ruta
 * total se valide positivamente o negativamente en caso de que un
 * fantasma se acerque demasiado.
 * Como resultado de estas rutas se obtiene como siguiente movimiento
 * el que realice más puntos de todos, por lo que si la decisión se toma
 * bien, seguirá comiendo pills. La idea es que Ms.PacMan vaya buscando
 * caminos cuando uno se acabe para optimizar sus movimientos, buscando
 * tanto un final rápido si puede, pero también el mejor camino, para
 * que los fantasmas no le alcancen.
 */
public class MsPacMan extends PacmanController {
	private int currentLevel;
	/**
	 * Kept between calls; between junctions Pac-Man keeps steering toward this path's destination.
	 */
	private PathInfo bestPathInfo = new PathInfo();

	public MsPacMan()
	{
		// Starting at -1 makes the first call always reset the stored path.
		currentLevel = -1;
	}
	
	@Override
	public MOVE getMove(Game game, long timeDue) 
	{	
		PillInfo pInfo = new PillInfo(game);
		GhostInfo gInfo = new GhostInfo(game);
		PowerPillInfo ppInfo = new PowerPillInfo(game);
		ArrayList<PathInfo> evaluatedPaths =  new ArrayList<PathInfo>();
		ArrayList<Integer> possibleJunctions = new ArrayList<Integer>();
		
		// En caso de que Pac-Man muera o cambie el nivel reseteamos el mejor camino y el nivel actual
		if(game.wasPacManEaten() || game.getCurrentLevel() != currentLevel)
		{
			bestPathInfo = new PathInfo();
			currentLevel = game.getCurrentLevel();
		}
		
		/**
		 * Si Ms.PacMan está en un nodo junction o aún no hemos tomado una decisión
		 * buscaremos el mejor camino posible
		 */
		if (game.isJunction( game.getPacmanCurrentNodeIndex() ) || ( bestPathInfo.getJunctionDestinyIndex() == -1 ) )	// El mejor camino se reevalua en cada junction
		{
			// A new search runs only on a junction or when the stored destination is -1.
			bestPathInfo = new PathInfo();
			
			/* Buscamos las junctions posibles */	
			PathInfo.obtainJunctions( game, game.getPacmanCurrentNodeIndex(), possibleJunctions, new ArrayList<Integer>(), game.getPacmanLastMoveMade() );
			
			// Buscamos los rutas que nos producen las power pills 
			for (int powerpill : game.getActivePowerPillsIndices()) {
				// Active power pill nodes join the junctions as destinations and are evaluated the
				// same way.
				possibleJunctions.add(powerpill);
			}		
			
			/* Buscamos los caminos a las junctions evaluándolos y guardándolos */
			for (int junction : possibleJunctions)
			{
				int[] path = game.getShortestPath( game.getPacmanCurrentNodeIndex(), junction, game.getPacmanLastMoveMade() );
				evaluatedPaths.add( PathInfo.obtainPathEvauation(path, game, gInfo) );
			}
			
			/* Buscamos el mejor válido */
			List<PathInfo> validPaths = new ArrayList<PathInfo>();

			for (PathInfo path : evaluatedPaths)
			{
				if (path.isValidPath())
				{
					validPaths.add(path);
					
					// Only a strictly higher total replaces the best, so on a tie the earlier path
					// stays.
					if (path.getTotalPoints() > bestPathInfo.getTotalPoints())
					{
						bestPathInfo = path;
					}
				}
			}
			
			/**
			 * Buscamos los caminos más cercanos tanto a una pill como una power pill
			 * porque equivaldría ir a la propia pill o la power pill, por lo que el
			 * camino es válido independientemente de su valoración positiva o no
			 * (para evitar que Ms.PacMan no tenga mejor camino porque el total de
			 * puntos del camino sea negativo)
			 */
			PathInfo pathToPill = bestPathInfo, pathToPowerPill = bestPathInfo;
			double bestDistanceToPill = Double.MAX_VALUE, bestDistanceToPowerPill = Double.MAX_VALUE;
			
			for (PathInfo path : validPaths)
			{
				// Paths are ranked by the pill distance after their first move, so paths that
				// start with the same move score the same and the earlier one is kept. With no
				// valid paths, both picks stay equal to bestPathInfo.
				double distanceToPill = pInfo.getClosestPillDistanceByMove(game.getApproximateNextMoveTowardsTarget(game.getPacmanCurrentNodeIndex(), path.getJunctionDestinyIndex() ,
						 game.getPacmanLastMoveMade(), GameConstants.DISTANCE_TYPE ));
				
				double distanceToPowerPill = ppInfo.getClosestPowerPillDistanceByMove(game.getApproximateNextMoveTowardsTarget(game.getPacmanCurrentNodeIndex(), path.getJunctionDestinyIndex() ,
						 game.getPacmanLastMoveMade(), GameConstants.DISTANCE_TYPE ));
				
				if (distanceToPill < bestDistanceToPill )
				{
					bestDistanceToPill = distanceToPill;
					pathToPill = path;
				}
				if (distanceToPowerPill < bestDistanceToPowerPill)
				{
					bestDistanceToPowerPill = distanceToPowerPill;
					pathToPowerPill = path;
				}				
			}
			
			/**
			 * Si el mejor valorado tiene valor 0 es porque no es mejor camino, es
			 * simplemente el mejor camino posible. En ese caso tomaremos como mejor
			 * camino el que lleva hacia la pill más cercana, porque es un camino válido.
			 */
			if( bestPathInfo.getTotalPoints() == 0 )
			{
				// A best total of exactly 0 is replaced by the path whose first move leads closest
				// to a pill.
				bestPathInfo = pathToPill;
			}
			
			/**
			 * Si aun así no hay un camino válido, Ms.PacMan escapa del
			 * primero de los fantasmas cercanos.
			 */
			if ( !bestPathInfo.isValidPath() )
			{
				// Flees from the first ghost in getNearGhosts(). bestPathInfo is left as it is, so
				// the next search happens only at a junction or with a destination of -1.
				return game.getApproximateNextMoveAwayFromTarget(game.getPacmanCurrentNodeIndex(), 
						game.getGhostCurrentNodeIndex(gInfo.getNearGhosts().get(0)), game.getPacmanLastMoveMade(), GameConstants.DISTANCE_TYPE );
			}
		}
		
		// Reached on every tick that did not return early, including right after a new search.
		MOVE pathBestMove = game.getApproximateNextMoveTowardsTarget(game.getPacmanCurrentNodeIndex(), bestPathInfo.getJunctionDestinyIndex(), 
				 														game.getPacmanLastMoveMade(), GameConstants.DISTANCE_TYPE  );
		return pathBestMove;
	}
}
