package es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman;

import java.util.HashMap;

import pacman.game.Constants.MOVE;
import pacman.game.Game;
import pacman.game.internal.Maze;

/**
 * Guarda e informacion sobre el laberinto en el que estes y cuantas pills en cada tunel.
 *
 */
public class MapInfo {

	/**
	 * One junction map per maze index, so getMazeIndex must be 0 to 3. Each map is keyed by
	 * junction node, then by the move that leaves that junction into a tunnel.
	 */
	private final HashMap<Integer, HashMap<MOVE, TunnelBean>>[] _maps = new HashMap[4];
	public MsPacmanInput _input;
	public int _destination = -1;
	public TunnelBean _currentTunnel;
	public int _totalPills;
	int _currentMaze = -1;
	
	public MapInfo() {
		for(int i = 0; i < 4; ++i) _maps[i] = new HashMap<>();
	}
	
	public HashMap<Integer, HashMap<MOVE, TunnelBean>> getCurrentMap( Game game ) {
		return _maps[game.getMazeIndex()];
	}
	
	/**
	 * Se encarga de guardar en un hashMap la interseccion de dos tuneles, saber donde desembocan y cuantas pills en total tiene el tunel.
	 * @param game
	 */
	private void preProcessMap( Game game )
	{
		Maze maze = game.getCurrentMaze();
		_totalPills = game.getNumberOfPills();

		for( int index = 0; index < maze.graph.length; ++index ) 
		{
			MOVE[] neighbours = game.getPossibleMoves( index );
			
			// Nodes with two or fewer moves are corridor nodes. Only junctions become keys.
			if( neighbours.length <= 2 ) continue; // corridor
			
			for( MOVE from : neighbours )
			{
				if( !_maps[_currentMaze].containsKey( index ) ) _maps[_currentMaze].put( index, new HashMap<>() );

				// Skip this move if the tunnel was already stored while walking it from its far
				// junction, so each tunnel is built once and shared by both ends.
				if( _maps[_currentMaze].get( index ).containsKey( from ) ) continue;
				
				int tunnelLength = 0;
				int pills = 0;

				// Caso que haya una pill en la entrada
				if( game.getPillIndex( index ) != -1 )
					pills += 1;
				
				int current = game.getNeighbour( index, from );
				
				if( current == -1 ) continue;
				
				MOVE nextMove = from;
				boolean hasPowerPill = false;
				int pPillpos = -1;

				// A do-while, so the first corridor node is always counted. The walk stops at the
				// first node without exactly two neighbours, which is a junction or a dead end.
				do {
					if( game.getPillIndex( current ) != -1 )
						pills += 1;

					
					// Si hay un powerPill en mitad del tunel
					if(game.getPowerPillIndex( current ) != -1) {
						hasPowerPill = true;
						pPillpos = current;
					}
					tunnelLength += 1;

					int nextNode = game.getNeighbour( current, nextMove );
					MOVE[] possibleMoves = game.getPossibleMoves( nextNode, nextMove );

					// Only turn when a single move continues; otherwise keep the current heading.
					if (possibleMoves.length == 1) //Solo hay un siguiente nodo para moverse
						nextMove = possibleMoves[0];
						
					current = nextNode;
				} while ( game.getNeighbouringNodes( current ).length == 2 );

				//La pill dentro de la interseccion
				if( game.getPillIndex( current ) != -1 )
					pills += 1;

				// Counts the final step into the far junction. For junction, c1, c2, c3, junction
				// the loop gives 3 and the length is 4.
				tunnelLength += 1;
				TunnelBean tunnel = new TunnelBean();
				tunnel.setOriginalPills( pills );
				tunnel.setLength( tunnelLength );
				tunnel.setExit( 0, index );
				tunnel.setExit( 1, current );
				tunnel.setHasPowerPill( hasPowerPill );
				tunnel.setPPillPos( pPillpos);

				tunnel.setDirectionEntrance( 0, from );
				// Reverse of the last heading, which is the move from the far junction back into
				// this tunnel.
				MOVE exitmove = nextMove.opposite();
				tunnel.setDirectionEntrance( 1, exitmove );
				_maps[_currentMaze].get( index ).put( from, tunnel );

				if( !_maps[_currentMaze].containsKey( current ) ) _maps[_currentMaze].put( current, new HashMap<>() );
				_maps[_currentMaze].get( current ).put( exitmove, tunnel );
			}
		}
		
	}

	//Se encarga de resetear todas las pills dentro de todos los tuneles, para calcular la cantidad de pill cada loop en base a lo comido.
	private void resetMap()
	{
		for( HashMap<MOVE, TunnelBean> intersections : _maps[_currentMaze].values() )
		{
			for( TunnelBean tunnel : intersections.values() )
				tunnel.resetPillCount();
		}
	}
	
	public void updateLevel(Game game)
	{
		// Must be set before preProcessMap or resetMap, because both index _maps with it. A maze
		// is walked only on its first visit; later visits just restore pill counts.
		_currentMaze = game.getMazeIndex();
		if( _maps[_currentMaze].isEmpty() )
			preProcessMap( game );
		else
			resetMap();
	}
}
