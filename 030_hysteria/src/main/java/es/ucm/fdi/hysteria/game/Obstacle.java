package es.ucm.fdi.hysteria.game;

import es.ucm.fdi.hysteria.exception.ObstacleDoesntNeedKeyException;
import es.ucm.fdi.hysteria.exception.ObstacleNeedsAKeyException;

import java.io.Serializable;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * This class models the common, classical obstacles we can find in a dungeon game.
 * Usually they are just binaries, you can open or close barriers with nothing but your hand. Then again,
 * sometimes you need a key to open, for example a gate, with which we'll have to play with the accessible items in the
 * location.
 *
 */
public class Obstacle implements Serializable {

	private static final long serialVersionUID = 5535714036250537341L;
	/**
	 * Whether the obstacle is open or close.
	 */
	protected boolean _enabled;
	/**
	 * Whether the obstacle needs a key or it can be opened from hand.
	 */
	protected boolean _needKeys;
	/**
	 * Description of the obstacle.
	 */
	protected String _desc;
	/**
	 * Items that open the obstacle.
	 */
	protected Set<Item> _keys;
	
	/**
	 * Obstacles whose state is inverted together with this one.
	 */
	protected LinkedHashSet<Obstacle> _related;
	
	/**
	 * This constructor takes only a description to shape the obstacle, and sets it close without
	 * needing keys to open.
	 * @param desc the description of the obstacle
	 */
	public Obstacle(String desc) {
		// Starts disabled and with no keys.
		this(desc, false);
	}
	
	/**
	 * This constructor takes a description and the opening state, but will not need keys to open it.
	 * @param desc the description of the obstacle
	 * @param state the initial state of the obstacle
	 */
	public Obstacle(String desc, boolean state) {
		
		if(desc == null)
			throw new IllegalArgumentException();
			
		_desc = desc;
		_enabled = state;
		_needKeys = false;
		_keys = new LinkedHashSet<Item>();
		_related = new LinkedHashSet<Obstacle>();
	}
	
	/**
	 * Creates an obstacle that needs keys to open it, and then a description, the opening state, and a set of keys.
	 * @param desc the description of the obstacle
	 * @param state the initial state of the obstacle
	 * @param keys the set of keys that open the obstacle. If the set is empty, it is like not having set any keys for the obstacle.
	 */
	public Obstacle(String desc, boolean state, Set<Item> keys) {
		this(desc, state);
		
		if(keys == null)
			throw new IllegalArgumentException();
		
		if(!keys.isEmpty())
			_needKeys = true;
		
		// The caller's set is stored as is, so later changes to it and keys added by addKey are
		// seen on both sides. An empty set leaves the obstacle openable by hand until addKey is
		// called.
		_keys = keys;
	}
	
	/**
	 * Checks whether the obstacle is a simple lock or not.
	 * @return <code>true</code> if it is a simple lock or <code>false</code> if it has keys.
	 */
	public boolean isSimpleLocked() {
		return !_needKeys;
	}
	
	public boolean isEnabled() {
		return _enabled;
	}
	
	public String getDescription() {
		return _desc;
	}
	
	/**
	 * Checks whether the key object is associated with the obstacle.
	 * @param key object to be checked if opens it.
	 * @return <code>true</code> if the given object is associated with the obstacle or <code>false</code>
	 * if it is not.
	 * @throws IllegalArgumentException object given as a parameter is null.
	 */
	public boolean isKeyTo(Item key) throws IllegalArgumentException {
		if(key == null)
			throw new IllegalArgumentException();
		
		return _keys.contains(key);
	}
	
	/**
	 * Add an item as a key to open the obstacle.
	 * @param key item that open the door.
	 */
	public void addKey(Item key) throws IllegalArgumentException {
		// After the first key the obstacle can no longer be inverted by hand, and nothing here
		// turns that back.
		if(key == null)
			throw new IllegalArgumentException();
		
		_keys.add(key);
		_needKeys = true;
	}
	
	/**
	 * Links are one-way: related does not get this obstacle unless it is added on that side too.
	 * Self-links are refused because propagation would then flip this obstacle a second time.
	 */
	public void addRelatedObstacle(Obstacle related) throws IllegalArgumentException {
		if(related == null)
			throw new IllegalArgumentException();
		if(related == this)
			throw new IllegalArgumentException();
		
		if(!_related.contains(related))
			_related.add(related);
	}
	
	/**
	 * Inverts the state of an obstacle by hand. If the obstacle requires a key,
	 * this methods throws an exception.
	 * @return <code>true</code> when the state could be inverted.
	 * @throws ObstacleNeedsAKeyException if the obstacle cannot be opened by hand but needs a key.
	 */
	public boolean invertState() throws ObstacleNeedsAKeyException {
		if(_needKeys)
			throw new ObstacleNeedsAKeyException();
		
		_enabled = !_enabled;
		
		// Related obstacles are flipped whatever their own key requirements.
		initPropagation(this);
		return true;
	}
	
	/**
	 * This method tries to invert the state of the obstacle with a given key.
	 * @param key key object to try to open the obstacle.
	 * @return whether the key could invert the state of the obstacle or not.
	 * @throws ObstacleDoesntNeedKeyException if the obstacle cannot be opened with a key because it is not designed for it. (If
	 * it is a simple lock).
	 * @throws IllegalArgumentException if the given item is null.
	 */
	public boolean invertState(Item key) throws ObstacleDoesntNeedKeyException, IllegalArgumentException {
		
		if(key == null)
			throw new IllegalArgumentException();
		if(!_needKeys)
			throw new ObstacleDoesntNeedKeyException();
		
		// A wrong key changes nothing and propagates nothing.
		if(_keys.contains(key)) {
			_enabled = !_enabled;
			
			initPropagation(this);
			return true;
		} else {
			//the given item is not one of the obstacle's keys
			return false;
		}
	}
	
	/**
	 * Depth-first walk over the related graph. origin goes into the deque first, so a chain that
	 * leads back to it does not flip it again. Flipping origin itself is left to the caller.
	 */
	protected void initPropagation(Obstacle origin) {
		Deque<Obstacle> aux = new LinkedList<Obstacle>();
		aux.addLast(origin);
		Iterator<Obstacle> i = origin._related.iterator();
		while(i.hasNext()) {
			Obstacle o = i.next();
			if(!aux.contains(o))
				propagateChanges(aux, o);
		}
	}
	
	/**
	 * Flips actual, records it, then recurses into related obstacles not yet in the deque. For
	 * example, with A related to B, B to C and C to A, inverting A flips B and C once each, and A
	 * is skipped on the way back. Each contains call scans the deque linearly, and recursion depth
	 * grows with chain length.
	 */
	protected void propagateChanges(Deque<Obstacle> origin, Obstacle actual) {
		actual._enabled = !actual._enabled;
		origin.addLast(actual);
		Iterator<Obstacle> i = actual._related.iterator();
		while(i.hasNext()) {
			Obstacle o = i.next();
			if(!origin.contains(o))
				propagateChanges(origin, o);
		}
	}
}
