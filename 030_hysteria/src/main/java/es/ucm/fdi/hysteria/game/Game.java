package es.ucm.fdi.hysteria.game;

import es.ucm.fdi.hysteria.console.Parser;
import es.ucm.fdi.hysteria.exception.InvalidGameDefinitionException;
import es.ucm.fdi.hysteria.exception.ItemAlreadyInRepositoryException;
import es.ucm.fdi.hysteria.exception.ItemNotInRepositoryException;
import es.ucm.fdi.hysteria.exception.NoConnectedLocationException;
import es.ucm.fdi.hysteria.exception.NoGameEventsException;
import es.ucm.fdi.hysteria.exception.NoImageException;
import es.ucm.fdi.hysteria.exception.NoMusicException;
import es.ucm.fdi.hysteria.exception.NoObstacleException;
import es.ucm.fdi.hysteria.exception.UnparsedGameDefinitionException;
import es.ucm.fdi.hysteria.game.parser.GameParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

/**
 * Clase principal de juego, que sirve para definir y modelar todo un juego entero.
 * 
 */
public class Game implements Cloneable, Serializable{
	
	/**
	 * Versión de serialización.
	 */
	private static final long serialVersionUID = -1956367128617037472L;

	/**
	 * Clave para unidades de peso.
	 */
	public static final String UNIT_WEIGHT = "unit.weight";
	
	/**
	 * Clave abreviatura unidades de peso.
	 */
	public static final String UNIT_WEIGHT_AB = "unit.weight.ab";
	
	/**
	 * Clave para unidades de valor.
	 */
	public static final String UNIT_POINTS = "unit.points";
	
	/**
	 * Clave para unidades de valor abreviadas.
	 */
	public static final String UNIT_POINTS_AB = "unit.points.ab";
	
	/**
	 * La clave para indicar si enseñar los valores de los objetos.
	 */
	public static final String FLAG_SHOWITEMVALUES =
			"flag.showItemValues";
	
	/**
	 * La clave para indicar si enseñar los pesos de los objetos.
	 */
	public static final String FLAG_SHOWITEMWEIGHTS =
			"flag.showItemWeights";
	
	/**
	 * La clave para indicar si las localizaciones deben mostrar
	 * su lista de objetos.
	 */
	public static final String FLAG_SHOWLOCATIONITEMS =
			"flag.showLocationItems";
	
	/**
	 * La clave para mostrar que hay objetos en una localización
	 */
	public static final String MESSAGE_LOCATIONWITHITEMS =
			"message.locationWithItems";
	
	/**
	 * La clave para mostrar que no hay objetos en una localización
	 */
	public static final String MESSAGE_LOCATIONWITHOUTITEMS =
			"message.locationWithoutItems";
	
	/**
	 * La clave para indicar si hay que indicar las conexiones posibles
	 * de una localización.
	 */
	public static final String FLAG_SHOWCONNECTIONS =
			"flag.showConnections";
	
	/**
	 * La clave para indicar si hay que indicar estados a las conexiones.
	 */
	public static final String FLAG_SHOWCONNECTIONS_STATE =
			"flag.showConnections.state";
	
	/**
	 * La clave para mostrar que la localización tiene salidas.
	 */
	public static final String MESSAGE_LOCATIONWITHEXITS =
			"message.locationWithExits";
	
	/**
	 * La clave para mostrar que la localización no tiene salidas.
	 */
	public static final String MESSAGE_LOCATIONWITHOUTEXITS =
			"message.locationWithoutExits";
	
	/**
	 * La clave para mostrar que uno de los obstáculos está abierto.
	 */
	public static final String MESSAGE_OBSTACLE_OPEN =
			"message.obstacle.open";
	
	/**
	 * La clave para mostrar que uno de los obstáculos está cerrado.
	 */
	public static final String MESSAGE_OBSTACLE_CLOSED =
			"message.obstacle.closed";
	
	/**
	 * La clave para mostrar que en uno de los obstáculos no hay nada.
	 */
	public static final String MESSAGE_OBSTACLE_FREE =
			"message.obstacle.free";
	
	/**
	 * La clave para indicar que las luces están apagadas 
	 * en la localización.
	 */
	public static final String MESSAGE_LIGHTSOFF =
			"message.lightsOff";
	
	/**
	 * La clave para indicar el mínimo de luz indicado al juego.
	 */
	public static final String LIMIT_LOWLIGHT =
			"limit.lowLight";
	
	/**
	 * La clave para indicar el máximo de luz indicado al juego.
	 */
	public static final String LIMIT_HIGHLIGHT =
			"limit.highLight";
	
	/**
	 * Contador de localizaciones visitadas.
	 */
	protected int _visitedLocations;
	
	/**
	 * Contador de localizaciones totales.
	 */
	protected int _totalLocations;
	
	/**
	 * Enumeración de posibles direcciones absolutas.
	 *
	 */
	public enum Direction {
		
		/**
		 * Abajo.
		 */
		DOWN("d") {
			public Direction getOppositeDirection() {
				return UP;
			}
				},

		
		/**
		 * Este.
		 */
		EAST("e") {
			public Direction getOppositeDirection() {
				return WEST;
			}
				},

		
		/**
		 * Dentro.
		 */
		IN("i") {
			public Direction getOppositeDirection() {
				return OUT;
			}
				},

		
		/**
		 * Norte.
		 */
		NORTH("n") {
			public Direction getOppositeDirection() {
				return SOUTH;
			}
				},

		
		/**
		 * Noreste.
		 */
		NORTHEAST("ne") {
			public Direction getOppositeDirection() {
				return SOUTHWEST;
			}
				},

		
		/**
		 * Noroeste.
		 */
		NORTHWEST("nw") {
			public Direction getOppositeDirection() {
				return SOUTHEAST;
			}
				},

		
		/**
		 * Fuera.
		 */
		OUT("o") {
			public Direction getOppositeDirection() {
				return IN;
			}
				},

		
		/**
		 * Sur.
		 */
		SOUTH("s") {
			public Direction getOppositeDirection() {
				return NORTH;
			}
				},

		
		/**
		 * Sureste.
		 */
		SOUTHEAST("se") {
			public Direction getOppositeDirection() {
				return NORTHWEST;
			}
				},

		
		/**
		 * Suroeste.
		 */
		SOUTHWEST("sw") {
			public Direction getOppositeDirection() {
				return NORTHEAST;
			}
			
			public String getKeyword() {
				return "sw";
			}
				},

		
		/**
		 * Arriba.
		 */
		UP("u") {
			public Direction getOppositeDirection() {
				return DOWN;
			}
			
			public String getKeyword() {
				return "u";
			}
				},

		
		/**
		 * Oeste.
		 */
		WEST("w") {
			public Direction getOppositeDirection() {
				return EAST;
			}
			
			public String getKeyword() {
				return "w";
			}
				}
		;
		
		/**
		 * abreviatura de la dirección.
		 */
		private String _keyword;
		
		/**
		 * Constructor por defecto.
		 * @param key La abreviación de la del nombre de la direccion.
		 * 
		 */
		Direction(String key) {
			_keyword = key;
		}
		
		/**
		 * Devuelve la dirección opuesta a cada cual.
		 * @return La dirección opuesta.
		 * 
		 */
		public abstract Direction getOppositeDirection();
		
		/**
		 * Extrae la palabras clave de una dirección.
		 * @return El valor de su palabra clave.
		 * 
		 */
		public String getKeyword() {
			return _keyword;
		}
		
		/**
		 * Obtiene la dirección correspondiente a una palabra clave.
		 * @param key La palabra clave.
		 * @return La dirección (como enum), o null si no hay ninguna.
		 * 
		 */
		public static Direction valueOfKeyword(String key) {
			Direction dir = null;
			
			// Matching ignores case and stops at the first hit, so "NE" gives NORTHEAST. An
			// unknown key gives null; a null key also gives null, since equalsIgnoreCase(null) is
			// false.
			for(int i = 0; i < Direction.values().length && dir == null; i++)
				if(Direction.values()[i].getKeyword().equalsIgnoreCase(key))
					dir = Direction.values()[i];

			return dir;
		}
	}
	
	
	/**
	 * Localización actual del usuario.
	 */
	protected Location _currentLocation;
	
	/**
	 * Lista de sucesos en la última acción.
	 */
	protected Deque<String> _events;
	
	/**
	 * Inventario del usuario.
	 */
	protected ItemRepository _playerInventory;
	
	/**
	 * Autor del juego.
	 */
	protected String _author;
	
	/**
	 * Título del juego.
	 */
	protected String _title;
	
	/**
	 * Descripción del juego.
	 */
	protected String _desc;
	
	/**
	 * Ruta al juego.
	 */
	protected String _gamePath;
	
	/**
	 * Indicador de juego acabado.
	 */
	protected boolean _finished;
	
	/**
	 * Fichero de configuración de la clase.
	 */
	protected Properties _config;
	
	/**
	 * Crea una instancia de juego.
	 * @param gameDefinition El flujo con la definición del juego.
	 * @param type El tipo de juego (0: TXT; otro: XML)
	 * @param gamePath La ruta de donde cuelga el juego.
	 * @throws IllegalArgumentException Si el parámetro de definición del juego es nulo.
	 * @throws InvalidGameDefinitionException Si la definición del juego no es reconocida.
	 * 
	 */
	public Game(InputStream gameDefinition, int type, String gamePath) throws IllegalArgumentException, InvalidGameDefinitionException{
		if (gameDefinition == null)
			throw new IllegalArgumentException();
		
		try{
			GameParser gp = new GameParser(gameDefinition, gamePath);
			
			// 0 selects the text format; any other value selects XML.
			if(type == 0)
				gp.setTXT();
			else
				gp.setXML();
			
			gp.parse();
			_currentLocation = gp.getInitialLocation();
			// The initial location is marked visited and counted as 1 below, so the visited
			// percentage starts above zero.
			_currentLocation.setVisited();
			_title = gp.getTitle();
			_author = gp.getAuthor();
			_desc = gp.getDesc();
			_gamePath = gamePath;
			
			_events = new LinkedList<String>();
			_finished = false;
			_playerInventory = gp.getInitialInventory();
			_config = GameConfig.getConfig();
			
			_totalLocations = gp.getTotalLocations();
			_visitedLocations = 1;
			
			// The scene must be updated before hasActiveScene is checked, otherwise the initial
			// intro would not be queued.
			_currentLocation.updateActiveScene();
			
			if(_currentLocation.hasActiveScene())
				_events.add(_currentLocation.getSceneIntro());
			
			gameDefinition.close();
			
		} catch (UnparsedGameDefinitionException e) {
			// Parser failures are rethrown as InvalidGameDefinitionException, so callers only see
			// that one checked type.
			throw new InvalidGameDefinitionException(
					"Game was not parsed!!");
		} catch (IOException e) {
			throw new InvalidGameDefinitionException(
					"I/O Error parsing game!!" + Parser.LINE_SEPARATOR +
					e.getMessage());
		} finally {
			try {
				gameDefinition.close();
			} catch (IOException e) {
				// Ignored: the stream is no longer needed.
			}
		}
	}
	
	/**
	 * Crea una instancia de juego.
	 * @param gameDefinition El flujo con la definición del juego.
	 * @param type El tipo de juego (0: TXT; otro: XML)
	 * @param config La configuración a aplicar a este juego.
	 * @param gamePath La ruta desde donde cuelga el juego.
	 * @throws IllegalArgumentException Si el parámetro de definición del juego
	 * o la configuración son nulos.
	 * @throws InvalidGameDefinitionException Si la definición del juego es inválida.
	 * 
	 */
	public Game(InputStream gameDefinition, int type, Properties config, String gamePath) 
			throws IllegalArgumentException,
				InvalidGameDefinitionException {
		// Java requires this() to come first, so the stream is fully parsed before a null config
		// is rejected. The config given here then replaces the one from GameConfig.
		this(gameDefinition, type, gamePath);
		
		if (config == null)
			throw new IllegalArgumentException();

		_config = config;
	}
	
	/**
	 * Crea una instancia de juego.
	 * @param title El título del juego.
	 * @param author El autor del juego.
	 * @param description La descripción del juego.
	 * @param initialLocation La localización inicial del juego.
	 * @param gamePath La ruta desde donde cuelga el juego.
	 * @throws IllegalArgumentException Si el título, el autor, la descripción
	 * o la localización inicial son nulos.
	 * 
	 */
	public Game(String title, String author, String description, Location initialLocation, String gamePath) 
			throws IllegalArgumentException {

		// gamePath is not checked and may be null. The other four arguments are required.
		if(title == null)
			throw new IllegalArgumentException();
		if(author == null)
			throw new IllegalArgumentException();
		if(description == null)
			throw new IllegalArgumentException();
		if(initialLocation == null)
			throw new IllegalArgumentException();
		
		_title = title;
		_author = author;
		_desc = description;
		_gamePath = gamePath;
		
		_currentLocation = initialLocation;
		_currentLocation.setVisited();
		
		_events = new LinkedList<String>();
		_finished = false;
		// This constructor starts with an empty inventory rather than one taken from a definition.
		_playerInventory = new ItemRepository();
		_config = GameConfig.getConfig();
		
		_totalLocations = countLocations(initialLocation);
		_visitedLocations = 1;
	}
	
	/**
	 * Cuenta las localizaciones alcanzables desde una localización dada.
	 * @param start La localización de partida.
	 * @return El número de localizaciones alcanzables, incluida la de partida.
	 */
	private static int countLocations(Location start) {
		Set<Location> seen = Collections.newSetFromMap(new IdentityHashMap<Location, Boolean>());
		Deque<Location> pending = new LinkedList<Location>();
		seen.add(start);
		pending.add(start);
		while (!pending.isEmpty()) {
			Location loc = pending.poll();
			for (Direction dir : Direction.values())
				if (loc.hasConnectedLocation(dir) && seen.add(loc.getConnectedLocation(dir)))
					pending.add(loc.getConnectedLocation(dir));
		}
		return seen.size();
	}
	
	/**
	 * Limpia la lista de eventos.
	 * 
	 */
	public void clearEvents() {
		_events.clear();
	}
	
	/**
	 * Marca el juego como terminado.
	 * 
	 */
	public void end() {
		_finished = true;
	}
	
	/**
	 * Obtiene los objetos de título similar al indicado
	 * desde el inventario jugador.
	 * @param name El nombre (o similar) del objeto.
	 * @return El conjunto de los objetos similares.
	 * @throws IllegalArgumentException Si el parámetro está vacío o es nulo.
	 * 
	 */
	public Set<Item> getItemsFromInventory(String name)
			throws IllegalArgumentException {
		return _playerInventory.getItems(name);
	}

	
	/**
	 * Obtiene todos los objetos de la localización actual.
	 * @return Los objetos de la localización.
	 * 
	 */
	public Set<Item> getAllLocationItems() {
		return _currentLocation.getAllItems();
	}
	
	/**
	 * Devuelve todos los objetos del inventario.
	 * @return Los objetos del inventario.
	 * 
	 */
	public Set<Item> getAllInventoryItems() {
		return _playerInventory.getAllItems();
	}
	
	/**
	 * Devuelve los objetos de título similar al indicado
	 * desde la localización.
	 * @param name El nombre (o similaridad) del objeto.
	 * @return Todos los objetos de la localización con dicho nombre
	 * similar.
	 * @throws IllegalArgumentException Si el parámetro es nulo o vacío.
	 * 
	 */
	public Set<Item> getItemsFromLocation(String name)
			throws IllegalArgumentException {
		return _currentLocation.getItems(name);
	}
	
	/**
	 * Comprueba si existe una conexión en una dirección
	 * determinada.
	 * @param direction La dirección.
	 * @return Si existe dicha conexión.
	 * @throws IllegalArgumentException Si la dirección es nula.
	 * 
	 */
	public boolean hasConnectedLocation(Direction direction) 
			throws IllegalArgumentException {
		if(direction == null)
			throw new IllegalArgumentException();
		
		return _currentLocation.hasConnectedLocation(direction);
	}
	
	/**
	 * Comprueba si existe un obstáculo en la conexión
	 * en una dirección determinada.
	 * @param direction La dirección.
	 * @return <b>true</b> si tiene obstáculo.
	 * <br /><b>false</b> si no lo tiene.
	 * @throws IllegalArgumentException Si la dirección es nula.
	 * 
	 */
	public boolean hasObstacle(Direction direction)
			throws IllegalArgumentException {
		if(direction == null)
			throw new IllegalArgumentException();
		
		return _currentLocation.hasObstacle(direction);
	}
	
	/**
	 * Devuelve la descripción de un obstáculo en un dirección
	 * determinada.
	 * @param direction La dirección del obstáculo.
	 * @return La descripción del obstáculo.
	 * 
	 * @throws {@link IllegalArgumentException} Si la dirección es nula.
	 * @throws {@link NoObstacleException} Si no hay obstáculos en esa dirección.
	 * 
	 * @see {@link Game#hasObstacle(Direction)}
	 */
	public String reportObstacleInfo(Direction direction) {
		if (direction == null)
			throw new IllegalArgumentException();
		
		// Unlike the lock methods, this tests getObstacle for null rather than hasObstacle; either
		// way a missing obstacle throws NoObstacleException.
		if (_currentLocation.getObstacle(direction) == null)
			throw new NoObstacleException();
		
		return _currentLocation.getObstacle(direction).getDescription();
	}
	
	/**
	 * Comprueba si un obstáculo es simplemente un candado sin clave
	 * en una dirección.
	 * @param direction La dirección.
	 * @return <b>true</b> si no necesita clave.
	 * <br /><b>false</b> si es un candado con clave.
	 * @throws {@link IllegalArgumentException} si la dirección es nula.
	 * @throws {@link NoObstacleException} si la dirección no tiene un obstáculo.
	 * @see {@link Obstacle#isSimpleLocked()}
	 */
	public boolean isSimpleObstacle(Direction direction)
			throws IllegalArgumentException {
		if (direction == null)
			throw new IllegalArgumentException();
		
		if (_currentLocation.getObstacle(direction) == null)
			throw new NoObstacleException();
		
		return _currentLocation.getObstacle(direction).isSimpleLocked();
	}

	/**
	 * Comprueba si el obstáculo está cerrado.
	 * @param direction La dirección del obstáculo.
	 * @return <b>true</b> si está cerrado.
	 * <br /><b>false</b> si está abierto.
	 * @throws {@link IllegalArgumentException} si la dirección es nula.
	 * @throws {@link NoObstacleException} si dicha dirección no tiene un obstáculo.
	 * @see {@link Obstacle#isEnabled()}
	 */
	public boolean isLockedObstacle(Direction direction)
			throws IllegalArgumentException {
		if (direction == null)
			throw new IllegalArgumentException();
		
		if (_currentLocation.getObstacle(direction) == null)
			throw new NoObstacleException();
		
		return _currentLocation.getObstacle(direction).isEnabled();
	}
	
	/**
	 * Desbloquea un obstáculo.
	 * @param direction La dirección del obstáculo.
	 * @return Si tuvo el efecto deseado.
	 * @throws IllegalArgumentException Si la dirección es nula.
	 * @throws NoObstacleException Si no hay obstáculo en esa dirección.
	 * @see Obstacle#invertState()
	 */
	public boolean unlockObstacle(Direction direction)
			throws IllegalArgumentException {
		if (direction == null)
			throw new IllegalArgumentException();
		
		if (!_currentLocation.hasObstacle(direction))
			throw new NoObstacleException();
		
		// For obstacles, isEnabled() true means closed. Unlocking an obstacle that is already open
		// returns false and changes nothing.
		if (!_currentLocation.getObstacle(direction).isEnabled())
			return false;
		
		// Only a keyless (simple) obstacle toggles here. A keyed obstacle returns false and must
		// go through the overload that takes a key.
		if (_currentLocation.getObstacle(direction).isSimpleLocked())
			if (_currentLocation
					.getObstacle(direction)
					.invertState())
				return true;
		
		return false;
	}
	
	/**
	 * Desbloquea un obstáculo con una clave.
	 * @param direction La dirección del obstáculo.
	 * @param key La clave del obstáculo.
	 * @return Si tuvo el efecto deseado.
	 * @throws IllegalArgumentException Si cualquiera de los argumentos es nulo.
	 * @see Obstacle#invertState(Item)
	 */
	public boolean unlockObstacle(Direction direction, Item key) 
			throws IllegalArgumentException {
		if (direction == null)
			throw new IllegalArgumentException();
		
		if (key == null)
			throw new IllegalArgumentException();
		
		if (!_currentLocation.hasObstacle(direction))
			throw new NoObstacleException();
		
		// An open obstacle cannot be unlocked again. This overload only acts on keyed obstacles;
		// simple ones return false here.
		if (!_currentLocation.getObstacle(direction).isEnabled())
			return false;
		
		if (!_currentLocation.getObstacle(direction).isSimpleLocked())
			if (_currentLocation
					.getObstacle(direction)
					.invertState(key))
				return true;
		
		return false;
	}
	
	/**
	 * Bloquea un obstáculo.
	 * @param direction La dirección del obstáculo.
	 * @return Si tuvo el efecto deseado.
	 * @throws IllegalArgumentException Si la dirección es nula.
	 * @see Obstacle#invertState()
	 */
	public boolean lockObstacle(Direction direction)
			throws IllegalArgumentException {
		if (direction == null)
			throw new IllegalArgumentException();
		
		if (!_currentLocation.hasObstacle(direction))
			throw new NoObstacleException();
		
		// Locking only applies to an open obstacle. A closed one returns false.
		if (_currentLocation.getObstacle(direction).isEnabled())
			return false;
		
		if (_currentLocation.getObstacle(direction).isSimpleLocked())
			if (_currentLocation
					.getObstacle(direction)
					.invertState())
				return true;
		
		return false;
	}
	
	/**
	 * Bloquea un obstáculo con una clave.
	 * @param direction La dirección del obstáculo.
	 * @param key La clave del bloqueo.
	 * @return Si tuvo el efecto deseado.
	 * @throws IllegalArgumentException Si cualquiera de los argumentos es nulo.
	 * @see Obstacle#invertState(Item)
	 */
	public boolean lockObstacle(Direction direction, Item key) 
			throws IllegalArgumentException {
		if (direction == null)
			throw new IllegalArgumentException();
		
		if (key == null)
			throw new IllegalArgumentException();
		
		if (!_currentLocation.hasObstacle(direction))
			throw new NoObstacleException();
		
		if (_currentLocation.getObstacle(direction).isEnabled())
			return false;
		
		// Only keyed obstacles are locked here. Whether the key fits is decided by
		// invertState(key), and its result is returned.
		if (!_currentLocation.getObstacle(direction).isSimpleLocked())
			if (_currentLocation
					.getObstacle(direction)
					.invertState(key))
				return true;
		
		return false;
	}
	
	/**
	 * Comprueba si la localización actual tiene música.
	 * @return <b>true</b> si la tiene.
	 * <br /><b>false</b> si no tiene.
	 * @see Location#hasMusic()
	 */
	public boolean hasMusic() {
		return _currentLocation.hasMusic();
	}
	/**
	 * Devuelve la ruta a la música de la localización.
	 * @return La ruta a la música.
	 * 
	 * @see Location#getMusicPath()
	 * @throws {@link NoMusicException} si la localización
	 * no tiene música.
	 */
	public String getMusicPath() {
		if (!_currentLocation.hasMusic())
			throw new NoMusicException();
		else
			return _currentLocation.getMusicPath();
	}
	/**
	 * Comprueba si la localización actual tiene imagen.
	 * @return <b>true</b> si la tiene.
	 * <br /><b>false</b> si no la tiene.
	 * @see Location#hasImage()
	 */
	public boolean hasImage() {
		return _currentLocation.hasImage();
	}
	
	/**
	 * Devuelve la ruta de la imagen de la localización.
	 * @return La ruta de la imagen de localización.
	 * 
	 * @see Location#getImagePath()
	 * @throws {@link NoImageException} si la localización
	 * no tiene imagen.
	 */
	public String getImagePath() {
		if (!_currentLocation.hasImage())
			throw new NoImageException();
		else
			return _currentLocation.getImagePath();
	}
	
	/**
	 * Comprueba si la escena actual tiene imagen.
	 * @return <b>true</b> si la tiene.
	 * <br /><b>false</b> si no la tiene.
	 * 
	 * @see Location#hasSceneImage()
	 */
	public boolean hasSceneImage() {
		return _currentLocation.hasSceneImage();
	}
	
	/**
	 * Devuelve la ruta de la imagen de la escena.
	 * @return La ruta de la imagen.
	 * 
	 * @see Location#getSceneImagePath()
	 * @throws {@link NoImageException} si la escena
	 * no tiene imagen.
	 */
	public String getSceneImagePath() {
		if (!_currentLocation.hasSceneImage())
			throw new NoImageException();
		else
			return _currentLocation.getSceneImagePath();
	}
	
	/**
	 * Comprueba si hay eventos pendientes.
	 * @return <b>true</b> si hay eventos pendientes.
	 * <br /><b>false</b> si no hay.
	 * 
	 */
	public boolean hasEvents() {
		return !_events.isEmpty();
	}
	
	/**
	 * Comprueba si el juego ha terminado.
	 * @return <b>true</b> si el juego ha terminado.
	 * <br /><b>false</b> si el juego no ha terminado.
	 * 
	 */
	public boolean hasEnded() {
		return _finished;
	}
	
	/**
	 * Mueve un <i>item</i> desde el inventario de jugador
	 * a la localización.
	 * @param item El <i>item</i> que mover.
	 * @return Si se movió con éxito.
	 * @throws IllegalArgumentException Si el <i>item</i> es nulo.
	 * @throws {@link ItemNotInRepositoryException} si el <i>item</i> no está en el inventario.
	 * @throws {@link ItemAlreadyInRepositoryException} si el <i>item</i> ya estaba en la localización.
	 * 
	 * @see ItemRepository#addItem(Item)
	 * @see ItemRepository#removeItem(Item)
	 * @see Location#addItem(Item)
	 * @see Location#removeItem(Item)
	 */
	public boolean moveItemFromInventoryToLocation(Item item)
			throws IllegalArgumentException,
				ItemNotInRepositoryException,
				ItemAlreadyInRepositoryException {
		if (item == null)
			throw new IllegalArgumentException();
		
		// The item leaves the inventory first; per the contract above, an item the inventory lacks
		// throws ItemNotInRepositoryException here, before the location is touched.
		_playerInventory.removeItem(item);
		
		if (!_currentLocation.hasItem(item)) {
			_currentLocation.addItem(item);
			checkEnd();
			return true;
		} else {
			_playerInventory.addItem(item);
			throw new ItemAlreadyInRepositoryException();
		}
	}
	
	/**
	 * Mueve un <i>item</i> desde la localización al inventario de jugador.
	 * @param item El <i>item</i> que mover.
	 * @return si se movió con éxito.
	 * @throws {@link ItemNotInRepositoryException} si el <i>item</i> no está en la localización.
	 * @throws {@link ItemAlreadyInRepositoryException} si el <i>item</i> ya estaba en el inventario.
	 * @throws {@link IllegalArgumentException} si el objeto es nulo.
	 * 
	 * @see ItemRepository#addItem(Item)
	 * @see ItemRepository#removeItem(Item)
	 * @see Location#addItem(Item)
	 * @see Location#removeItem(Item)
	 */
	public boolean moveItemFromLocationToInventory(Item item)
			throws ItemNotInRepositoryException,
				IllegalArgumentException,
				ItemAlreadyInRepositoryException {
		if (item == null)
			throw new IllegalArgumentException();
		
		// Same order as the opposite move: remove from the location first, and restore it there if
		// the inventory already holds the item.
		_currentLocation.removeItem(item);
		
		if (!_playerInventory.hasItem(item)) {
			_playerInventory.addItem(item);
			checkEnd();
			return true;
		} else {
			_currentLocation.addItem(item);
			throw new ItemAlreadyInRepositoryException();
		}
	}
	
	/**
	 * Mueve el usuario a otra localización.
	 * @param direction La dirección donde se encuentra
	 * la localización
	 * @return Si la operación se llevó a cabo con éxito.
	 * @throws IllegalArgumentException Si la dirección es nula.
	 * @throws {@link NoConnectedLocationException} Si no hay conexión en esa dirección.
	 */
	public boolean movePlayer(Direction direction)
			throws IllegalArgumentException, NoConnectedLocationException {
		if (direction == null)
			throw new IllegalArgumentException();
		
		if (hasConnectedLocation(direction)) {
			// A closed obstacle blocks the move: the method returns false and the player stays in
			// the current location, with no exception.
			if (_currentLocation.hasObstacle(direction))
				if (_currentLocation.getObstacle(direction).isEnabled())
					return false;
			
			_currentLocation = _currentLocation.getConnectedLocation(direction);
			
			// The visit counter only grows on the first entry to a location, so it cannot exceed
			// the number of distinct locations reached.
			if(_currentLocation.isAlreadyVisited() == false)
			{
				_visitedLocations++;
				_currentLocation.setVisited();
			}
			
			// The active scene is refreshed for the new location before its intro is checked, so
			// the intro belongs to the scene now in force.
			_currentLocation.updateActiveScene();
			if (_currentLocation.checkSceneIntro())
				_events.add(_currentLocation.getSceneIntro());
			
			// Called after every move, because reaching a location with an exit threshold can end
			// the game with items already held.
			checkEnd();
			return true;
		} else {
			throw new NoConnectedLocationException();
		}
	}
		
	/**
	 * Devuelve una descripción de cada objeto del
	 * inventario.
	 * 
	 * @return Una lista con la descripción de cada objeto
	 * del inventario.
	 */
	public List<String> reportAllInventoryItems(){
		List<String> l = new LinkedList<String>();
		
		if(!_playerInventory.getAllItems().isEmpty()){
			Iterator<Item> it = _playerInventory.getAllItems().iterator();
			while(it.hasNext()){
				String s="";
				Item i = it.next();
				s = i.getName();
				
				// Each flag is compared case-insensitively with "true". A missing key gives null
				// and fails here, so the config must define it. An item named Lamp with value 5
				// and weight 2.0, with both flags on, gives "Lamp, 5 <points ab>, 2.0 <weight
				// ab>".
				if(_config.getProperty(FLAG_SHOWITEMVALUES).compareToIgnoreCase("true") == 0)
					s += ", " + i.getValue() + " " + _config.getProperty(UNIT_POINTS_AB);
				if(_config.getProperty(FLAG_SHOWITEMWEIGHTS).compareToIgnoreCase("true") == 0)
					s += ", " + i.getWeight() + " " + _config.getProperty(UNIT_WEIGHT_AB);
				
				l.add(s);
			}
			return l;
		}
		else
			return l;
	}
	
	/**
	 * Devuelve una descripción de cada objeto de la
	 * localización.
	 * 
	 * @return Una lista con la descripción de cada objeto
	 * de la localización.
	 */
	public List<String> reportAllLocationItems(){
		List<String> l = new LinkedList<String>();
		
		if(!_currentLocation.getAllItems().isEmpty()){
			Iterator<Item> it = _currentLocation.getAllItems().iterator();
			while(it.hasNext()){
				String s="";
				Item i = it.next();
				s = i.getName();
				
				// Same format and same required config keys as the inventory report.
				if(_config.getProperty(FLAG_SHOWITEMVALUES).compareToIgnoreCase("true") == 0)
					s += ", " + i.getValue() + " " + _config.getProperty(UNIT_POINTS_AB);
				if(_config.getProperty(FLAG_SHOWITEMWEIGHTS).compareToIgnoreCase("true") == 0)
					s += ", " + i.getWeight() + " " + _config.getProperty(UNIT_WEIGHT_AB);
				
				l.add(s);
			}
			return l;
		}
		else
			return l;
	}
	
	/**
	 * Devuelve la lista de eventos acaecidos.
	 * @return La descripción de los eventos aparecidos.
	 * @throws {@link NoGameEventsException} si no hay eventos.
	 * 
	 * @see Game#hasEvents()
	 */
	public String reportEvents() throws NoGameEventsException {
		// An empty queue throws instead of returning an empty string, so callers should test
		// hasEvents first.
		if (_events.isEmpty())
			throw new NoGameEventsException("");
		
		Iterator<String> it = _events.iterator();
		
		// Events are joined in insertion order with LINE_SEPARATOR and stay queued until
		// clearEvents() is called.
		String s = it.next();
		while (it.hasNext())
			s += Parser.LINE_SEPARATOR + it.next();

		return s;
	}
	
	/**
	 * Devuelve la información de la versión del motor.
	 * 
	 * @return String con la versión del motor.
	 */
	public static String reportVersionInfo(){
		return "Hysteria Engine v1.1.5 build 2012-03-04";
	}
	
	/**
	 * Devuelve la información del juego.
	 * 
	 * @return String con la información del juego.
	 */
	public String reportInformation(){
		return _title + 
				Parser.LINE_SEPARATOR +
				"By: " +
				_author +
				Parser.LINE_SEPARATOR +
				_desc;
	}
	
	/**
	 * Devuelve el nombre de la localización actual.
	 * 
	 * @return El nombre de la localizacion.
	 */
	public String reportLocationName(){
		return _currentLocation.getName();
	}
	
	/**
	 * Devuelve la descripción de la localización actual.
	 * 
	 * @return Descripción de la localizacion.
	 */
	public String reportLocationDescription(){
		// When neither the location nor a carried item gives enough light, the configured
		// lights-off message replaces the description.
		if (this.locationIsLighted())
			return _currentLocation.getDescription();
		else
			return _config.getProperty(MESSAGE_LIGHTSOFF);
	}
	
	/**
	 * Devuelve la información de la localizacion actual.
	 * 
	 * @return String con la información de la localizacion.
	 */
	public String reportLocationInfo(){
		boolean atLeastOne = false;
		// The name comes first, then the description; the description may be the lights-off
		// message.
		String s = reportLocationName();
		s = s + Parser.LINE_SEPARATOR + reportLocationDescription();

		// Items are listed one per line after a blank line and the with-items message. An empty
		// location gives the without-items message instead.
		if (_config.getProperty(FLAG_SHOWLOCATIONITEMS).compareToIgnoreCase("true") == 0) {
			if (this.reportAllLocationItems().size() > 0) {
				s = s + Parser.LINE_SEPARATOR + Parser.LINE_SEPARATOR+
						_config.getProperty(MESSAGE_LOCATIONWITHITEMS);
				Iterator<String> it = this.reportAllLocationItems().iterator();
				while (it.hasNext()) {
					s = s + Parser.LINE_SEPARATOR + it.next();
				}
			} else
				s = s + Parser.LINE_SEPARATOR + Parser.LINE_SEPARATOR +
					_config.getProperty(MESSAGE_LOCATIONWITHOUTITEMS);
		}
		
		if (_config.getProperty(FLAG_SHOWCONNECTIONS).compareToIgnoreCase("true") == 0) {
			// Exits are listed in enum declaration order and named by the constant name, not the
			// keyword. For example: "<exits message> EAST (free), NORTH (closed)".
			for (Direction dir : Direction.values())
				if (hasConnectedLocation(dir)) {
					if (!atLeastOne) {
						atLeastOne = true;
						s = s + Parser.LINE_SEPARATOR +
								_config.getProperty(MESSAGE_LOCATIONWITHEXITS) +
								" ";
					} else
						s = s + ", ";
					
					s = s + dir.toString();

					// An exit without an obstacle is labelled free; one with an obstacle is
					// labelled closed or open depending on isLockedObstacle.
					if (_config.getProperty(FLAG_SHOWCONNECTIONS_STATE).compareToIgnoreCase("true") == 0) {
						if (this.hasObstacle(dir))
							if (this.isLockedObstacle(dir))
								s = s + " (" +
									_config.getProperty(MESSAGE_OBSTACLE_CLOSED) +
									")";
							else
								s = s + " (" +
									_config.getProperty(MESSAGE_OBSTACLE_OPEN) +
									")";
						else
							s = s + " (" +
								_config.getProperty(MESSAGE_OBSTACLE_FREE) +
								")";
					}
				}
			
			// atLeastOne stays false only if no direction had a connection, so the without-exits
			// line is printed only then.
			if (!atLeastOne) {
				s = s + Parser.LINE_SEPARATOR + 
						_config.getProperty(MESSAGE_LOCATIONWITHOUTEXITS);
			}
		}
		
		return s;
	}
		

	
	/**
	 * Devuelve una String con información sobre el juego.
	 * 
	 * @return La información del juego en forma de String.
	 */
	public String toString(){
		return "Game: '" + _title + "' by " + _author;
	}
	
	/**
	 * Indica si un objeto de tipo <i>item</i> está en el inventario del
	 * jugador.
	 * @param item El <i>item</i> del que conocer esto.
	 * @return <b>true</b> si lo está.
	 * <br /><b>false</b> si no lo está.
	 * @throws IllegalArgumentException Si el <i>item</i> es nulo.
	 */
	public boolean isItemInInventory(Item item)
			throws IllegalArgumentException {
		if (item == null)
			throw new IllegalArgumentException();
		
		return _playerInventory.hasItem(item);
	}
	
	/**
	 * Indica si un objeto de tipo <i>item</i> está en la localización actual.
	 * @param item El <i>item</i> del que saber esto.
	 * @return <b>true</b> si lo está.
	 * <br /><b>false</b> si no lo está.
	 * @throws IllegalArgumentException Si el objeto es nulo.
	 * 
	 * @see {@link Location#hasItem(Item)}
	 */
	public boolean isItemInLocation(Item item)
			throws IllegalArgumentException {
		if (item == null)
			throw new IllegalArgumentException();
		
		return _currentLocation.hasItem(item);
	}
	
	/**
	 * Devuelve la cantidad total de puntos del
	 * inventario.
	 * 
	 * @return La suma total de puntos del inventario. 
	 */
	public int reportInventoryValue(){
		return _playerInventory.getTotalValue();
	}

	/**
	 * Devuelve el peso total del
	 * inventario.
	 * 
	 * @return El peso de los objetos en el inventario. 
	 */
	public float getInventoryWeight(){
		return _playerInventory.getTotalWeight();
	}
	
	/**
	 * Comprueba si se ha alcanzado la puntuación de salida
	 * de la localización actual y, en tal caso, termina el juego.
	 */
	public void checkEnd(){
		// The game ends when the inventory's total value reaches the location's threshold;
		// equality counts. For example, a threshold of 100 with a value of 100 ends it. The exit
		// message is queued as an event.
		if(_currentLocation.hasExitThreshold() && 
				_playerInventory.getTotalValue() >= _currentLocation.getExitThreshold()){
			this._finished = true;
			_events.add(_currentLocation.getExitMessage());
		}
	}
	
	/**
	 * Función que devuelve el titulo del juego.
	 * 
	 * @return Un String con el titulo del juego.
	 */
	public String reportGameTitle(){
		return _title;
	}
	
	/**
	 * Función para calcular el porcentaje de localizaciones
	 * visitadas.
	 * 
	 * @return Float con el % de localizaciones visitadas. 
	 */
	public float getVisitedLocations(){
		// Float division, so the result is a percentage: 3 visited of 12 total gives 25.0. If
		// _totalLocations is 0, this returns NaN or Infinity instead of throwing.
		return ((float) _visitedLocations / (float) _totalLocations)*100;
	}
	
	/**
	 * Función para reconocer si hay una escena activa en la 
	 * localización actual.
	 * 
	 * @return <b>True</b> si la escena está activa.
	 * <br /><b>False</b> si no hay escenas activas.
	 */
	public boolean hasActiveScene(){
		return this._currentLocation.hasActiveScene();
	}
	
	
	
	/**
	 * Devuelve una lista con los temas de jugador disponibles.
	 * @return Un vector de temas jugador posibles.
	 */
	public Vector<String> getAvailableTopics(){
		return this._currentLocation.getAvailableTopics();
	}
	
	/**
	 * Comprueba si existe en la localización un tema para la id indicada.
	 * @param i El índice del tema que buscar.
	 * @return <b>true</b> si existe.
	 * <br /><b>false</b> si no existe.
	 * 
	 */
	public boolean hasTopic(int i){
		return this._currentLocation.hasTopic(i);
	}
	
	/**
	 * Comprueba si existe en la localización un tema con texto similar
	 * @param s El texto a buscar
	 * @return <b>true</b> si existe.
	 * <br /><b>false</b> si no existe.
	 * @throws IllegalArgumentException Si la string es nula.
	 * 
	 */
	public boolean hasTopic(String s)
			throws IllegalArgumentException {
		if(s == null)
			throw new IllegalArgumentException();
		
		return this._currentLocation.hasTopic(s);
	}
	
	/**
	 * Devuelve la respuesta de la escena activa a un tema jugador
	 * indicado por su índice en la lista de la respuesta
	 * @param i El índice del tema jugador
	 * @return La respuesta de la escena
	 */
	public String getTopic(int i){
		// An unknown topic index throws a RuntimeException with no message, so callers should test
		// hasTopic first.
		if(this.hasTopic(i) == false)
			throw new RuntimeException();
		else
		{
			// Topic items are copied into the inventory, then aux is emptied, so a repeated
			// question does not hand out those items again.
			if(this._currentLocation.topicHasItems(i))
			{
				ItemRepository aux = this._currentLocation.getTopicItems(i);
				
				if(aux.isEmpty() == false)
				{
					Iterator<Item> it = aux.getAllItems().iterator();
					
					while(it.hasNext())
					{
						Item item = it.next();
						this._playerInventory.addItem(item);
					}
					
					
					aux.clear();
				}
			}
			
			return this._currentLocation.getTopic(i);
		}
	}
	
	/**
	 * Devuelve la respuesta de la escena activa a un tema jugador
	 * indicado por el título del tema.
	 * @param s La string que define el tema del jugador.
	 * @return La respuesta de la escena.
	 */
	public String getTopic(String s)
			throws IllegalArgumentException {
		if(s == null)
			throw new IllegalArgumentException();
		
		// An unmatched topic text throws a RuntimeException, as the index version does.
		if(this.hasTopic(s) == false)
			throw new RuntimeException();
		else
		{
			if(this._currentLocation.topicHasItems(s))
			{
				ItemRepository aux = this._currentLocation.getTopicItems(s);
				
				if(aux.isEmpty() == false)
				{
					Iterator<Item> it = aux.getAllItems().iterator();
					
					while(it.hasNext())
					{
						Item item = it.next();
						this._playerInventory.addItem(item);
					}
					
					
					aux.clear();
				}
			}
			
			return this._currentLocation.getTopic(s);
		}
	}
	
	/**
	 * Presenta un ítem del inventario para provocar un cambio en el estado
	 * de la escena.
	 * @param i El <i>item</i> a presentar.
	 * @return La respuesta NPC para el usuario del regreso de la presentación.
	 * @throws IllegalArgumentException Si el objeto es nulo.
	 * 
	 */
	public String presentItem(Item i)
			throws IllegalArgumentException {
		if (i == null)
			throw new IllegalArgumentException();
		
		// The response is fetched before any removal, so the scene sees the item while it is still
		// in the inventory. The item is removed only if the scene extinguishes it.
		String aux = this._currentLocation.presentItem(i);
		
		if(_currentLocation.presentItemExtinguish(i))
		{
			this._playerInventory.removeItem(i);
		}
		
		return aux;
	}
	
	/**
	 * Usa un ítem del inventario, añadiendo al inventario los ítems que produce.
	 * Si el ítem se consume al usarse, se retira del inventario.
	 * @param origin El <i>item</i> origen de la operación.
	 * @return <b>true</b> si la operación fue exitosa.
	 * <br /><b>false</b> si el item no era utilizable o el inventario no tenía el <i>item</i> origen.
	 * @throws IllegalArgumentException Si el <i>item</i> origen es nulo.
	 * 
	 */
	public boolean useItem (Item origin)
			throws IllegalArgumentException {
		if (origin == null)
			throw new IllegalArgumentException();

		if (!origin.isUsable() || !_playerInventory.hasItem(origin))
			return false;
		
		// A consumed origin is removed before the products are added. Its weight is therefore
		// already freed when the capacity checks below run.
		if (origin.extinguishAfterUse())
			_playerInventory.removeItem(origin);
		
		Iterator<Item> i = origin.getUsedItem().iterator();
		while (i.hasNext()) {
			Item aux = i.next();
			if (!_playerInventory.hasItem(aux)) {
				// Capacity is read from "limit.inventoryCapacity" on every product and parsed as a
				// float. For example, a capacity of 10 with 8 held and a product weighing 3 gives
				// 11 > 10, so the product is rejected with an event. The key must be present and
				// numeric.
				if (aux.getWeight() +
						_playerInventory.getTotalWeight() <=
						Float.valueOf(_config.getProperty("limit.inventoryCapacity")))
					_playerInventory.addItem(aux);
				else
					_events.add("Error!! Your " +
							origin.getName() +
							" was able to produce a " +
							aux.getName() +
							", but it's too heavy for you to hold." +
							Parser.LINE_SEPARATOR +
							"You must drop something else before producing it.");
			} else {
				_events.add("Warning!! Your " +
						origin.getName() +
						" was able to produce more " +
						aux.getName() +
						", but you already have one of it in your inventory." +
						Parser.LINE_SEPARATOR +
						"You must drop it before producing any more.");
			}
		}
		
		// Returns true whenever the item was usable and held, even if every product was rejected
		// with an event.
		return true;
	}
	
	/**
	 * Usa un <i>item</i> con otro, añadiendo al inventario los ítems que producen.
	 * Cada uno se retira del inventario si se consume al usarse con el otro.
	 * @param origin El <i>item</i> origen de la operación.
	 * @param destiny El <i>item</i> con el que se usa el origen.
	 * @return <b>true</b> si la operación fue exitosa.
	 * <br /><b>false</b> si no tenía el <i>item</i> en inventario o no podía usarse en la operación.
	 * @throws IllegalArgumentException Si cualquiera de los <i>items</i>es nulo.
	 * 
	 */
	public boolean useItem (Item origin, Item destiny) {
		if ((origin == null) || (destiny == null))
			throw new IllegalArgumentException();

		if (!origin.isUsableWith(destiny)
				|| !_playerInventory.hasItem(origin)
				|| !_playerInventory.hasItem(destiny))
			return false;
		
		// Each item is checked separately against the other, so either one, both or neither may be
		// consumed. All removals happen before any product is weighed.
		if(origin.extinguishAfterUseWith(destiny))
			_playerInventory.removeItem(origin);
		
		if(destiny.extinguishAfterUseWith(origin))
			_playerInventory.removeItem(destiny);
		
		Iterator<Item> i = origin.getUsedItemWith(destiny).iterator();
		while (i.hasNext()) {
			Item aux = i.next();
			if (!_playerInventory.hasItem(aux))
			{
				if (aux.getWeight() +
						_playerInventory.getTotalWeight() <=
						Float.valueOf(_config.getProperty("limit.inventoryCapacity")))
					_playerInventory.addItem(aux);
				else
					_events.add("Error!! Your " +
							origin.getName() +
							" combined with " +
							destiny.getName() +
							" was able to produce a " +
							aux.getName() +
							", but it's too heavy for you to hold." +
							Parser.LINE_SEPARATOR +
							"You must drop something else before producing it.");
			}
			else
				_events.add("Warning!! Your " +
						origin.getName() +
						" combined with " +
						destiny.getName() +
						" was able to produce more " +
						aux.getName() +
						", but you already have one of it in your inventory." +
						Parser.LINE_SEPARATOR +
						"You must drop it before producing any more.");
		}
		
		return true;
	}
	
	/**
	 * Comprueba que la habitación está iluminada en este momento por la
	 * propia localización o por algún <i>item</i> del inventario.
	 * @return <b>true</b> si lo está.
	 * <br /><b>false</b> si no lo está.
	 * 
	 */
	public boolean locationIsLighted() {
		// The location is tested against the high-light limit and the inventory against the
		// low-light limit. Both config values must parse as integers, or Integer.valueOf throws
		// NumberFormatException.
		if (this._currentLocation.hasLightLevel(Integer.valueOf(_config.getProperty(Game.LIMIT_HIGHLIGHT))))
			return true;
		
		if (this.playerHasLightLevel(Integer.valueOf(_config.getProperty(Game.LIMIT_LOWLIGHT))))
			return true;
		
		return false;
	}
	
	/**
	 * Comprueba que cierto nivel de luz está disponible en inventario.
	 * @param lightLevel El nivel de luz del siguiente intervalo
	 * [0;Inf]
	 * @return <b>true</b> si lo tiene.
	 * <br /><b>false</b> si ese no lo tiene.
	 * @see Item#isLightLevelGreaterThan(int)
	 */
	private boolean playerHasLightLevel(int lightLevel) {
		// Returns true as soon as any held item exceeds the level. An empty inventory returns
		// false.
		Iterator<Item> i = this._playerInventory.getAllItems().iterator();
		Item it = null;
		
		while (i.hasNext()) {
			it = i.next();
			if (it.isLightLevelGreaterThan(lightLevel))
				return true;
		}
		
		if ((it != null) && (it.isLightLevelGreaterThan(lightLevel)))
			return true;
		else
			return false;
	}
	

	/**
	 * Crea una copia clonada del objeto
	 * @return Copia clonada del objeto
	 * 
	 */
	public Object clone(){
		try
		{
			// super.clone() copies every field. Inventory, current location and events are then
			// replaced with copies so the clone and the original do not share them; _config and
			// the strings stay shared.
			Game game = (Game) super.clone();
			
			game._playerInventory = (ItemRepository) this._playerInventory.clone();
			game._currentLocation = (Location) this._currentLocation.clone();
			game._events = new LinkedList<String>();
			
			Iterator<String> i = this._events.iterator();
			
			while(i.hasNext() == true)
				game._events.add(i.next());
			
			return game;
		}
		catch(CloneNotSupportedException e)
		{
			// Game implements Cloneable, so super.clone() does not throw here; this branch is only
			// reached if that changes.
			e.printStackTrace();
			throw new Error();
		}
	}
	

}
