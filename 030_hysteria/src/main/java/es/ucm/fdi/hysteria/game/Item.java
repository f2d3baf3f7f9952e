package es.ucm.fdi.hysteria.game;

import es.ucm.fdi.hysteria.exception.ItemNotUsableWithException;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 
 * This class represents an item of the game
 * 
 * @see java.lang.Object
 */
public class Item implements Serializable{

	private static final long serialVersionUID = 6597697493605457180L;
	
	protected String _desc;
	protected String _name;
	protected int _value;
	protected float _weight;
	protected String _image;
	
	/**
	 * Defaults to true in every constructor, so an item with no configured transformation still
	 * reports that it extinguishes.
	 */
	protected boolean _extinguishes;
	
	/**
	 * These attributes represent the fact that an item can morph into another
	 * (_morphsInto attribute), 
	 * or an item can morph into another when reacting to another item (_morphs attribute)
	 */
	protected LinkedHashSet<Item> _morphsInto;
	/**
	 * Item defines no equals or hashCode, so these tables and sets match items by identity. Two
	 * items with the same name are distinct keys.
	 */
	protected Hashtable<Item, LinkedHashSet<Item>> _morphs;
	protected Hashtable<Item, Boolean> _extinguishesWith;
	
	protected int _lightLevel;
	
	/**
	 * Constructor of the class
	 * 
	 * @param name
	 * 		Name of the item
	 * @param desc
	 * 		Description of the item
	 * @param value
	 * 		Value of the item
	 * 
	 * @throws IllegalArgumentException
	 * 		Thrown if name or desc are null
	 */
	public Item (String name, String desc, int value) throws IllegalArgumentException{
		// Both checks run before any field is set, so a rejected item is never partly built.
		if (name==null) throw new IllegalArgumentException();
		if (desc==null) throw new IllegalArgumentException();
		_name = name;
		_desc = desc;
		_value = value;
		_weight = 0;
		_image = null;
		_morphsInto = new LinkedHashSet<Item>();
		
		_extinguishes = true;	
		_extinguishesWith = new Hashtable<Item, Boolean>();
		_morphs = new Hashtable<Item,LinkedHashSet<Item>>();
		_lightLevel = 0;
	}
	
	/**
	 * Constructor overload of the previous one, but with weight.
	 * Used for stackable items.
	 * 
	 * @param name
	 * 		Name of the item
	 * @param desc
	 * 		Description of the item
	 * @param value
	 * 		Value of the item
	 * @param weight
	 * 		Weight of the item
	 * 
	 * @throws IllegalArgumentException
	 * 		Thrown if name or desc are null
	 */
	public Item (String name, String desc, int value, float weight) throws IllegalArgumentException {
		this(name,desc,value);
		// Weight is applied after the base constructor has initialised every other field.
		this._weight = weight;
	}
	
	/**
	 * Constructor overload of the previous one, but now with light
	 * Used for light sources items
	 * 
	 * @param name
	 * @param desc
	 * @param value
	 * @param ll
	 * 		Light level of the item
	 * 
	 * @throws IllegalArgumentException
	 * 		Thrown if name or desc are null
	 */
	public Item(String name, String desc, int value, int ll) throws IllegalArgumentException {
		// An int argument selects this light-level overload: Item(n, d, 1, 3) sets light level 3,
		// while Item(n, d, 1, 3f) sets weight 3.0.
		this(name, desc, value);
		this._lightLevel = ll;
	}
	
	/**
	 * Constructor overload: Item with light and weight
	 * 
	 * @param name
	 * @param desc
	 * @param value
	 * @param ll
	 * @param weight
	 * 
	 * @throws IllegalArgumentException
	 * 		Thrown if name or desc are null
	 */
	public Item(String name, String desc, int value, int ll, float weight) throws IllegalArgumentException {
		this(name, desc, value, weight);
		this._lightLevel = ll;
	}
	
	/**
	 * Constructor overload of the first one, but with image and without weight (which is 0).
	 * 
	 * @param name
	 * @param desc
	 * @param value
	 * @param image
	 * 		Image path
	 * 
	 * @throws IllegalArgumentException
	 * 		Thrown if name or desc are null
	 */
	public Item (String name, String desc, int value, String image) throws IllegalArgumentException{
		this(name,desc,value);
		this._image = image;
	}
	
	/**
	 * Constructor: Item with light and image
	 * 
	 * @param name
	 * @param desc
	 * @param value
	 * @param ll
	 * @param image
	 * 
	 * @throws IllegalArgumentException
	 * 		Thrown if name or desc are null
	 */
	public Item (String name, String desc, int value, int ll, String image) throws IllegalArgumentException{
		this(name,desc,value,ll);
		this._image = image;
	}
	
	/**
	 * Constructor overload of the previous one, also stackable.
	 * 
	 * @param name
	 * @param desc
	 * @param value
	 * @param weight
	 * @param image
	 * 
	 * @throws IllegalArgumentException
	 * 		Thrown if name or desc are null
	 */
	public Item (String name, String desc, int value, float weight, String image) throws IllegalArgumentException{
		this(name,desc,value,weight);
		this._image = image;
	}
	
	/**
	 * Constructor: Item with light, weight and image
	 * 
	 * @param name
	 * @param desc
	 * @param value
	 * @param ll
	 * @param weight
	 * @param image
	 * 
	 * @throws IllegalArgumentException
	 * 		Thrown if name or desc are null
	 */
	public Item (String name, String desc, int value, int ll, float weight, String image) throws IllegalArgumentException{
		this(name,desc,value,ll,weight);
		this._image = image;
	}
	
	
	/**
	 * Get the description of the item
	 * 
	 * @return
	 * 		It returns the description
	 */
	public String getDescription(){
		return _desc;
	}
	
	/**
	 * Get the value of the item
	 * 
	 * @return
	 * 		It returns the value
	 */
	public int getValue(){
		return _value;
	}
	
	/**
	 * Get the name of the item
	 * 
	 * @return
	 * 		It returns the name
	 */
	public String getName(){
		return _name;
	}

	/**
	 * Gets this item's weight.
	 * @return A float denoting the item's weight.
	 */
	public float getWeight() {
		return _weight;
	}

	/**
	 * Gets this object's light level.
	 * The light level is determined by needed lighting conditions
	 * to interact with an obstacle.
	 * @return the (discrete) level of this light source. 
	 */
	public int getLightLevel() {
		return _lightLevel;
	}
	
	/**
	 * Gets whether this item has equal or more light than the given level.
	 * @param currentplayerlightlevel The light level to compare with.
	 * @return True if the given light level is less than or equal to this item's light level.
	 */
	public boolean isLightLevelGreaterThan(int currentplayerlightlevel) {
		// Inclusive comparison. With light level 2, an argument of 2 returns true and 3 returns
		// false.
		if( currentplayerlightlevel <= this._lightLevel)
			return true;
		else
			return false;
	}
	
	/**
	 * Get the image of the item
	 * 
	 * @return
	 * 		It returns the path where the image is stored
	 */
	public String getImagePath() {
		return _image;
	}

	/**
	 * Get a string representing the item
	 * 
	 * @return
	 * 		It returns the item name
	 */
	@Override	
	public String toString() {
		return _name;
	}

	/**
	 * Returns if an item can morph into another one.
	 * 
	 * @return
	 * 		True if it can, false if it can't
	 */
	public boolean isUsable() {
		// Only self-transformations count here; reactions stored in _morphs do not make an item
		// usable.
		return !_morphsInto.isEmpty();
	}

	/**
	 * Get the items in which this item can morph into.
	 * 
	 * @return
	 * 		It returns a Set containing items
	 */
	public Set<Item> getUsedItem(){
		// Returns the live internal set, so changes made by the caller alter this item.
		return _morphsInto;
	}
	
	/**
	 * Returns true if this item can be usable with another item,
	 * false otherwise.
	 * 
	 * @param i
	 * 		The item to check if is usable with 
	 * 
	 * @return
	 * 		True if it is usable with that item, false otherwise
	 * 
	 * @throws IllegalArgumentException
	 * 		Thrown if the argument is null
	 */
	public boolean isUsableWith(Item i){
		if (i==null) throw new IllegalArgumentException();
		return _morphs.containsKey(i);
	}

	/**
	 * Returns the items that result from a reaction with a specified item.
	 * 
	 * @param i
	 * 		The item to check the reaction with
	 * 
	 * @return
	 * 		Returns the reaction with that item
	 * 
	 * @throws ItemNotUsableWithException
	 * 		Thrown if the item is not usable with that item
	 * @throws IllegalArgumentException
	 * 		Thrown if the argument is null
	 */
	public Set<Item> getUsedItemWith(Item i) {
		if (i==null) throw new IllegalArgumentException();
		// Returns the live product set; each further setUsableWith with the same reactive adds to
		// it.
		if (isUsableWith(i)) return _morphs.get(i);
		else throw new ItemNotUsableWithException();
	}


	/**
	 * Sets a new item in which the current object can morph into.
	 * 
	 * @param i
	 * 		A modified item.
	 * 
	 * @throws IllegalArgumentException
	 * 		Thrown if the argument is null
	 */
	public void setUsable(Item i) {
		if (i==null) throw new IllegalArgumentException();
		_morphsInto.add(i);
		// Resets the flag to true on every call, so a later setUsable(j) undoes an earlier
		// setUsable(i, false).
		_extinguishes = true;
	}


	/**
	 * Sets a new item in which the current object 
	 * can morph into by itself, and specifying if it
	 * extinguishes afterwards
	 * 
	 * @param i
	 * 		A modified item.
	 * @param extinguish
	 * 		Specifies if the transformation erases the item
	 * 
	 * @throws IllegalArgumentException
	 * 		Thrown if the argument is null
	 */
	public void setUsable(Item i, boolean extinguish){
		if (i==null) throw new IllegalArgumentException();
		setUsable(i);
		// Must follow setUsable(i), which has just forced the flag back to true.
		_extinguishes = extinguish;
	}

	/**
	 * Adds a new item reaction to the current object.
	 * 
	 * @param reactive
	 * 		The reactive item
	 * @param product
	 * 		They product of the reaction
	 * 
	 * @throws IllegalArgumentException
	 * 		Thrown if any of the arguments are null
	 */
	public void setUsableWith(Item reactive, Item product) {
		if (reactive==null || product==null) throw new IllegalArgumentException();
		// The entry is added before the mirror check below, so when reactive calls back it finds
		// this reaction and stops. The recursion ends after one hop.
		if (!_morphs.containsKey(reactive)) _morphs.put(reactive, new LinkedHashSet<Item>());
		_morphs.get(reactive).add(product);
		// Mirrors the reaction only the first time. If reactive already reacts with this item, its
		// product set is left unchanged.
		if (!reactive.isUsableWith(this)){
			reactive.setUsableWith(this,product);
		}
	}

	/**
	 * Adds an item reaction to the current object, specifying if this item extinguishes 
	 * after the reaction
	 * 
	 * @param reactive
	 * 		The reactive item
	 * @param product
	 * 		The product of the reaction
	 * @param extinguishes
	 * 		Specifies if this item extinguishes after the reaction or not
	 * 
	 * @throws IllegalArgumentException
	 * 		Thrown if any of the arguments are null
	 */
	public void setUsableWith(Item reactive, Item product, boolean extinguishes){
		if (reactive==null || product==null) throw new IllegalArgumentException();
		setUsableWith(reactive,product);
		// Records only this item's flag. The mirrored reaction gets none, so
		// reactive.extinguishAfterUseWith(this) throws unless it is set separately.
		_extinguishesWith.put(reactive,new Boolean(extinguishes));
	}

	/**
	 * Adds an item reaction for both elements
	 * 
	 * @param reactive
	 * 		The reactive item
	 * @param product
	 * 		The product of the reaction
	 * @param extinguishes
	 * 		Specifies if this item extinguishes after the reaction or not
	 * @param extinguish_reactive
	 * 		Specifies if the reactive item extinguishes after the reaction or not
	 * 
	 * @throws IllegalArgumentException
	 * 		Thrown if any of the arguments are null
	 */
	public void setUsableWith(Item reactive, Item product, boolean extinguishes, boolean extinguish_reactive) {
		if (reactive==null || product==null) throw new IllegalArgumentException();
		if (!_morphs.containsKey(reactive)) _morphs.put(reactive, new LinkedHashSet<Item>());
		_morphs.get(reactive).add(product);
		// Recorded before the mirror call; the callback sets reactive's own flag from
		// extinguish_reactive.
		_extinguishesWith.put(reactive,new Boolean(extinguishes));
		// If reactive already reacts with this item, extinguish_reactive is ignored.
		if (!reactive.isUsableWith(this)){
			reactive.setUsableWith(this, product,extinguish_reactive);
		}
	}

	/**
	 * Returns true if the object extinguishes after a morph, false otherwise.
	 * 
	 * @return
	 * 		Returns if an item extinguishes or not
	 */
	public boolean extinguishAfterUse() {
		return _extinguishes;
	}

	/**
	 * Returns true if the object extinguishes after a morph with an item, false otherwise.
	 * 
	 * @param reactive
	 * 		The item to check the reaction with
	 * 
	 * @return
	 * 		Returns if an item extinguishes after the reaction
	 * 
	 * @throws IllegalArgumentException
	 * 		Thrown if the argument is null
	 * @throws ItemNotUsableWithException
	 * 		Thrown if this item doesn't have morphing capabilities with the specified item
	 */
	public boolean extinguishAfterUseWith(Item reactive) {
		if (reactive==null) throw new IllegalArgumentException();
		// Only reactions added through the three- or four-argument forms have a flag. A
		// two-argument reaction throws here even though isUsableWith is true.
		if (_extinguishesWith.containsKey(reactive)){
			return _extinguishesWith.get(reactive).booleanValue();
		}
		else throw new ItemNotUsableWithException();
	}

	
	
}
