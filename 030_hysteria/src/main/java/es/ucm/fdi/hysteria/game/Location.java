package es.ucm.fdi.hysteria.game;

import es.ucm.fdi.hysteria.console.Parser;
import es.ucm.fdi.hysteria.exception.ItemAlreadyInRepositoryException;
import es.ucm.fdi.hysteria.exception.ItemNotInRepositoryException;
import es.ucm.fdi.hysteria.exception.NoConnectedLocationException;
import es.ucm.fdi.hysteria.exception.NoExitThresholdException;
import es.ucm.fdi.hysteria.exception.NoImageException;
import es.ucm.fdi.hysteria.exception.NoMusicException;
import es.ucm.fdi.hysteria.exception.NoObstacleException;
import es.ucm.fdi.hysteria.exception.SceneNotActiveException;
import es.ucm.fdi.hysteria.game.Game.Direction;
import es.ucm.fdi.hysteria.game.scene.Scene;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * The class represents a location in the classic dungeon puzzles. They are locations
 * the user can interact with and this class is meant to represent that.
 *
 */
public class Location implements Cloneable, Serializable {

	private static final long serialVersionUID = 1582231182320869791L;
	/**
	 * Exit points threshold; it stays 0 unless an exit constructor sets it. It can only be read
	 * through getExitThreshold, which refuses when _exit is null, so the threshold counts only
	 * together with an exit message.
	 */
	protected int _threshold;
	
	/**
	 * The name of the location.
	 */
	protected String _name;
	/**
	 * MP3 music file to sound while in the location.
	 */
	protected String _musicPath;
	/**
	 * Image file to show when inside the location.
	 */
	protected String _imagePath;
	/**
	 * Current running scene.
	 */
	protected Scene _activeScene;
	/**
	 * Sequence of scenes the player might run in this location.
	 */
	protected Vector<Scene> _scenes;
	
	/**
	 * The description of the location.
	 */
	protected String _desc;
	/**
	 * Exit message; null means the location has no exit point. hasExitThreshold, getExitMessage
	 * and getExitThreshold all test this field, not _threshold.
	 */
	protected String _exit;
	/**
	 * A list with all the items contained in the location.
	 */
	protected ItemRepository _items;
	/**
	 * The connections to other locations.
	 */
	protected EnumMap<Direction, Location> _doors;
	/**
	 * Obstacles that can lie inside a location.
	 */
	protected EnumMap<Direction, Obstacle> _obstacles;
	
	/**
	 * False on construction; setVisited only ever sets it to true, and nothing here clears it.
	 */
	protected boolean _visited;

	
	/**
	 * True unless a constructor taking a light flag passes false. When false, hasLightLevel falls
	 * back to light sources among the items here or in neighbouring locations.
	 */
	protected boolean _light;
	
	/**
	 * This constructor shapes the location only with a name and a description. This is called from {@link #Location(String, String, int, String)}
	 * ,{@link #Location(String, String, boolean)} and {@link #Location(String, String, boolean, int, String)}.
	 * @param name the name of the location
	 * @param desc the description of the location
	 */
	public Location(String name, String desc) throws IllegalArgumentException{	
		// Name and description are mandatory. Every other constructor delegates here first, so
		// these checks and the defaults below apply to all of them.
		if(name == null)
			throw new IllegalArgumentException();
		if(desc == null)
			throw new IllegalArgumentException();
		
		_visited = false;
		_name = name;
		_desc = desc;
		_musicPath = null;
		_imagePath = null;
		_threshold = 0;
		_exit = null;
		_items = new ItemRepository();
		_doors = new EnumMap<Direction, Location>(Direction.class);
		_obstacles = new EnumMap<Direction, Obstacle>(Direction.class);
		_scenes = new Vector<Scene>();
		_light = true;
	}
	
	/**
	 * This constructor shapes the location with a name, a description and an exit point: a threshold and a message which will be shown when
	 * the player tries to exit the game.
	 * @param name the name of the location
	 * @param desc the description of the location
	 * @param exitThreshold a threshold that must be reached to exit the game
	 * @param exitMessage message to be shown when trying to exit the game when the number of points is reached.
	 * @see {@link #Location(String, String)}
	 */
	public Location(String name, String desc, int exitThreshold, String exitMessage) {
		// The message is required because its presence is what marks the exit point. The threshold
		// accepts any int, including zero or negative values.
		this(name, desc);
		if(exitMessage == null)
			throw new IllegalArgumentException();
		
		_threshold = exitThreshold;
		_exit = exitMessage;
	}
	
	/**
	 * This constructor shapes the location with a name, a description and true or false, whether the location is lit or not.
	 * @param name the name of the location
	 * @param desc the description of the location
	 * @param light whether the location is lit or not. 
	 */
	public Location(String name, String desc, boolean light) throws IllegalArgumentException {
		// Assigned after delegation because the two-argument constructor sets _light to true.
		this(name, desc);
		this._light = light;
	}
	
	/**
	 * This constructor shapes the location with a name, a description, whether it is lit, an exit threshold, and an exit message.
	 * @param name the name of the location
	 * @param desc the description of the location
	 * @param light whether the location is lit or not.
	 * @param exitThreshold a threshold of points that must be reached to exit the game
	 * @param exitMessage message to be shown when trying to exit the game when the number of points is reached.
	 */
	public Location(String name, String desc, boolean light, int exitThreshold, String exitMessage) {
		// The delegated constructors leave _light true, so it is overwritten here.
		this(name, desc, exitThreshold, exitMessage);
		this._light = light;
	}
	
	/**
	 * Add an item to the location.
	 * @param item object to be added.
	 * @throws ItemAlreadyInRepositoryException if the item has been already inside the location.
	 */
	public void addItem(Item item) throws ItemAlreadyInRepositoryException {
		_items.addItem(item);
	}
	
	/**
	 * Add an obstacle to a direction.
	 * @param dir location direction where the obstacle is added.
	 * @param o obstacle to be added.
	 */
	public void addObstacle(Direction dir, Obstacle o) throws IllegalArgumentException {
		if(o == null)
			throw new IllegalArgumentException();
		if(dir == null)
			throw new IllegalArgumentException();
		
		// Replaces any obstacle already placed in that direction.
		_obstacles.put(dir, o);
	}
	
	/**
	 * Checks whether or not there is an obstacle in a given direction.
	 * @param dir direction to look for an obstacle.
	 * @return <code>true</code> if there is an obstacle in the given direction or <code>false</code> if there is not.
	 */
	public boolean hasObstacle(Direction dir) {
		//Si la entrada es null es lo mismo que devolver false
		if(_obstacles.containsKey(dir) && _obstacles.get(dir) != null)
			return true;
		else
			return false;
	}
	
	/**
	 * A null direction finds no EnumMap entry, so it gives NoObstacleException rather than a
	 * NullPointerException. Call hasObstacle first to avoid the exception.
	 */
	public Obstacle getObstacle(Direction dir) throws NoObstacleException {
		if(_obstacles.containsKey(dir) && _obstacles.get(dir) != null)
			return _obstacles.get(dir);
		else
			throw new NoObstacleException();
	}
	
	/**
	 * Get the location connected in a direction.
	 * @param direction location direction to search the connected location.
	 * @return location connected in a given direction.
	 * @throws NoConnectedLocationException if there is no location connected in the given direction.
	 * @throws IllegalArgumentException if the given direction is null.
	 */
	public Location getConnectedLocation(Direction direction) throws IllegalArgumentException, NoConnectedLocationException {
		if(direction == null)
			throw new IllegalArgumentException();
		
		// setConnection rejects null locations, so a present key always maps to a location here.
		if(_doors.containsKey(direction))
			return _doors.get(direction);
		else
			throw new NoConnectedLocationException("There is no connected location to the player location <location> in direction <direction>.");
	}
	
	public String getName() {
		return _name;
	}
	
	/**
	 * Get the location description.
	 * @return location description.
	 */
	public String getDescription(){
		return _desc;
	}
	
	public String getExitMessage() throws NoExitThresholdException {
		if(_exit == null)
			throw new NoExitThresholdException("There is no threshold for this location!");
		return _exit;
	}
	
	/**
	 * Checks _exit rather than _threshold, so a threshold of 0 with a message is still a valid
	 * exit point.
	 */
	public int getExitThreshold() throws NoExitThresholdException {
		if(_exit == null)
			throw new NoExitThresholdException("There is no threshold for this location!");
		return _threshold;
	}
	
	/**
	 * Search a set of objects that share a given name inside a location.
	 * @param name name of the objects to search.
	 * @return set of objects with the given name.
	 * @throws IllegalArgumentException if the given name is null
	 * @see ItemRepository#getItems(String)
	 */
	public Set<Item> getItems(String name) throws IllegalArgumentException {
		if(name == null)
			throw new IllegalArgumentException();
		
		return _items.getItems(name);
	}
	
	/**
	 * Checks whether or not there is a location connected in a given direction.
	 * @param direction direction in the player location to check
	 * @return <code>true</code> if there is location in the given direction or <code>false</code>
	 * if there is no location in such direction.
	 * @throws IllegalArgumentException if the given direction is null.
	 */
	public boolean hasConnectedLocation(Direction direction) throws IllegalArgumentException{
		if(direction == null)
			throw new IllegalArgumentException();
		
		if(!_doors.containsKey(direction))
			return false;
		else if(_doors.get(direction) != null)
			return true;
		else
			return false;
	}
	
	public boolean hasExitThreshold() {
		if(_exit != null)
			return true;
		else
			return false;
	}
	
	public void removeItem(Item it) throws ItemNotInRepositoryException {
		_items.removeItem(it);
	}
	
	public Set<Item> getAllItems() {
		return _items.getAllItems();
	}
	
	/**
	 * Always returns a new list, empty when the location holds no items. Names follow the
	 * iteration order of getAllItems and may repeat when items share a name.
	 */
	public List<String> reportAllItems() {
		List<String> l = new LinkedList<String>();
		if(!_items.isEmpty()) {
			Iterator<Item> it = _items.getAllItems().iterator();
			while(it.hasNext())
				l.add(it.next().getName());
			return l;
		} else {
			return l;
		}
	}
	
	/**
	 * Set a new connection from a direction to a given location.
	 * @param direction direction from a location to connect to the given location.
	 * @param location location to be connected.
	 * @throws IllegalArgumentException If <code>direction</code> or <code>location</code> is null.
	 */
	public void setConnection(Direction direction, Location location) throws IllegalArgumentException {
		if(direction == null)
			throw new IllegalArgumentException();
		if(location == null)
			throw new IllegalArgumentException();
		
		// Connections are one-way, so the target location does not get a door back. An existing
		// connection in the same direction is replaced.
		_doors.put(direction, location);
	}
	
	@Override
	public String toString() {
		return (_name + Parser.LINE_SEPARATOR + _desc);
	}
	
	/**
	 * Check if a location contains a given object or not.
	 * @param item object to be searched.
	 * @return <code>true</code> if the location contains the object, <code>false</code> otherwise.
	 */
	public boolean hasItem(Item item) {	
		return _items.hasItem(item);
	}
	
	/**
	 * Set MP3 file path to be played when entering into the location.
	 * @param music MP3 file path to be played.
	 * @throws IllegalArgumentException if null String is given.
	 */
	public void setMusic(String music) {
		if(music == null)
			throw new IllegalArgumentException();
		_musicPath = music;
	}
	
	public boolean hasMusic() {
		if(_musicPath != null)
			return true;
		else
			return false;
	}
	
	public String getMusicPath() {
		if (_musicPath == null)
			throw new NoMusicException();
		return _musicPath;
	}
	
	/**
	 * Set image file path to be shown when entering into the location.
	 * @param image image with any format file path to be shown.
	 * @throws IllegalArgumentException if null String is given.
	 */
	public void setImage(String image) {
		if(image == null)
			throw new IllegalArgumentException();
		_imagePath = image;
	}
	
	public boolean hasImage() {
		if(_imagePath != null)
			return true;
		else
			return false;
	}
	
	public String getImagePath() {
		if(_imagePath== null)
			throw new NoImageException();
		return _imagePath;
	}
	
	/************************************************************************************************
	 * Methods for the Scene part.
	 */
	
	public boolean hasSceneImage() {
		if(hasActiveScene())
			return _activeScene.hasImage();
		else
			return false;
	}
	
	/**
	 * Unlike hasSceneImage, this does not check for an active scene, and _activeScene may be null.
	 * Call hasSceneImage first.
	 */
	public String getSceneImagePath() {
		if(!_activeScene.hasImage())
			throw new NoImageException();
		
		return _activeScene.getImage();
	}
	
	/**
	 * super.clone gives a shallow copy. The copy then gets its own EnumMap of obstacles and a
	 * clone of the item repository. Doors, scenes, the active scene and the Obstacle objects
	 * themselves stay shared with the original.
	 */
	@Override
	public Object clone() {
		
		try {
			Location loc;
			loc = (Location) super.clone();
			loc._obstacles = _obstacles.clone();
			loc._items = (ItemRepository) _items.clone();
			return loc;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		
		// Unreachable while Location implements Cloneable, since super.clone then does not throw.
		throw new Error(); //should not get here
	}

	/**
	 * Duplicates (by equals) are ignored. Insertion order decides which enabled scene
	 * updateActiveScene picks.
	 */
	public void addScene(Scene s) {
		if(s == null)
			throw new IllegalArgumentException();
		
		if(!_scenes.contains(s))	
			_scenes.add(s);
	}
	
	/**
	 * Keeps the current scene while it stays enabled; otherwise picks the first enabled scene in
	 * insertion order. When none is enabled it returns false and leaves _activeScene as it was,
	 * possibly a disabled scene, so hasActiveScene then reports false.
	 */
	public boolean updateActiveScene() {
		if(_activeScene != null && _activeScene.isEnabled())
			return true;
		
		Iterator<Scene> i = _scenes.iterator();
		if(i.hasNext()) {
			Scene s = i.next();
			// Stops at the first enabled scene or at the last scene. The check below is still
			// needed because that last scene may be disabled.
			while(i.hasNext() && !s.isEnabled())
				s = i.next();

			if(s.isEnabled()) {
				_activeScene = s;
				return true;
			} else {
				return false;
			}
		} else {
			//there is no scene to go through
			return false;
		}
	}
	
	public boolean hasActiveScene() {
		if(_activeScene != null && _activeScene.isEnabled())
			return true;
		else
			return false;
	}
	
	/**
	 * True only while an enabled scene is active whose intro has not been watched yet.
	 */
	public boolean checkSceneIntro() {
		if(_activeScene != null && _activeScene.isEnabled() && !_activeScene.introWatched())
			return true;
		else
			return false;			
	}
	
	/**
	 * Does not check for an active scene; call checkSceneIntro first.
	 */
	public String getSceneIntro() {
		return _activeScene.reportIntro();
	}
	
	/**
	 * The topic getters throw when no enabled scene is active. In that case hasTopic and
	 * topicHasItems return false, and getTopicItems and presentItem return null.
	 */
	public Vector<String> getAvailableTopics() {
		if(_activeScene != null && _activeScene.isEnabled())
			return _activeScene.getTitles();
		else
			throw new SceneNotActiveException();
	}
	
	public String getTopic(int i) {
		if(_activeScene != null && _activeScene.isEnabled())
			return _activeScene.getText(i);
		else
			throw new SceneNotActiveException();
	}
	
	public String getTopic(String s) {
		if(s == null)
			throw new IllegalArgumentException();
		
		if(_activeScene != null && _activeScene.isEnabled())
			return _activeScene.getText(s);
		else
			throw new SceneNotActiveException();
	}
	
	public boolean isAlreadyVisited() {
		return _visited;
	}
	
	public void setVisited() {
		_visited = true;
	}
	
	public boolean hasTopic(int i) {
		if(_activeScene != null && _activeScene.isEnabled())
			return _activeScene.hasTopic(i);
		else
			return false;
	}
	
	public boolean hasTopic(String s) {
		if(s == null)
			throw new IllegalArgumentException();
		
		if(_activeScene != null && _activeScene.isEnabled())
			return _activeScene.hasTopic(s);
		else
			return false;
	}
	
	public boolean topicHasItems(int i) {
		if(_activeScene != null && _activeScene.isEnabled())
			return _activeScene.hasItems(i);
		else
			return false;
	}
	
	public boolean topicHasItems(String title) {
		if(title == null)
			throw new IllegalArgumentException();
		
		if(_activeScene != null && _activeScene.isEnabled())
			return _activeScene.hasItems(title);
		else
			return false;
	}
	
	public ItemRepository getTopicItems(int i) {
		if(_activeScene != null && _activeScene.isEnabled())
			return _activeScene.getTopicItems(i);
		else
			return null;
	}
	
	public ItemRepository getTopicItems(String title) {
		if(title == null)
			throw new IllegalArgumentException();
		
		if(_activeScene != null && _activeScene.isEnabled())
			return _activeScene.getTopicItems(title);
		else	
			return null;
	}
	
	public String presentItem(Item i) {
		if(i == null)
			throw new IllegalArgumentException();
		
		if(_activeScene != null && _activeScene.isEnabled())
			return _activeScene.presentItem(i);
		else
			return null;
	}
	
	public boolean presentItemExtinguish(Item i) {
		if(i == null)
			throw new IllegalArgumentException();

		// Short-circuit keeps presentItemExtinguish from being called when no enabled scene is
		// active.
		if(hasActiveScene() && _activeScene.presentItemExtinguish(i))
			return true;
		else
			return false;
	}
	
	/**
	 * Checks whether the location is lit, either by itself, by a light source inside it, or by a light source
	 * in a connected location that is not blocked by an enabled obstacle.
	 * @param lightLevel
	 */
	public boolean hasLightLevel(int lightLevel) {
		// Lit when the location itself is lit. Otherwise it is lit when one of its items is a
		// light source, or when a connected location behind an unblocked door holds one. Only one
		// step is checked, and a neighbour's own _light flag does not count, only its items.
		if(!_light)
			if(!hasLightSource(lightLevel)) {
						
				Iterator<Direction> i = _doors.keySet().iterator();
				Direction dir = null;
				Location lo = null;
				while(i.hasNext()) {
					dir = i.next();

					// Skips directions with no location and those blocked by an enabled obstacle.
					// A disabled or absent obstacle lets the light through.
					if(!hasConnectedLocation(dir) || (hasObstacle(dir) && getObstacle(dir).isEnabled()))
						continue;
					
					lo = getConnectedLocation(dir);
					if(lo.hasLightSource(lightLevel)) {
						return true;
					}
				}
				
				if(lo == null || !lo.hasLightSource(lightLevel))
					return false;
				else
					return true;
			} else
				return true;
		else
			return true;
	}
	
	/**
	 * Checks whether there is any item with a light level greater than 100.
	 * @param lightLevel not used by the check.
	 * @return <code>true</code> if there is a light source in the location, or <code>false</code> otherwise
	 */
	private boolean hasLightSource(int lightLevel) {
		// A location with no items has no light source.
		Iterator<Item> i = _items.getAllItems().iterator();
		Item it = null;
		while(i.hasNext()) {
			it = i.next();
			if(it.isLightLevelGreaterThan(100))
				return true;
		}
		
		if(it != null && it.isLightLevelGreaterThan(100))
			return true;
		else
			return false;
	}
}
