package es.ucm.fdi.hysteria.game;

import es.ucm.fdi.hysteria.exception.ItemAlreadyInRepositoryException;
import es.ucm.fdi.hysteria.exception.ItemNotInRepositoryException;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Insertion-ordered set of items. Membership is by identity, because Item defines no equals or
 * hashCode.
 */
public class ItemRepository implements Cloneable, Serializable{

	private static final long serialVersionUID = -3799665355296697559L;
	protected Set<Item> _items;
	
	public ItemRepository() {
		_items = new LinkedHashSet<Item>();
	}
	
	/**
	 * Adds a new item to the repository
	 * 
	 * @param newItem
	 * 		Item to be added
	 * 
	 * @throws IllegalArgumentException
	 * 		Thrown if the item is null
	 */
	public void addItem(Item newItem) throws IllegalArgumentException, ItemAlreadyInRepositoryException {
		if (newItem==null) throw new IllegalArgumentException();
		// A duplicate means the same instance; two distinct items sharing a name can both be
		// stored.
		if (_items.contains(newItem)) throw new ItemAlreadyInRepositoryException("");
		_items.add(newItem);
	}
	
	/**
	 * Get the items of the repository
	 * 
	 * @return "_items" of the repository
	 */
	public Set<Item> getAllItems() {
		// Returns the live set; changes made through it bypass the null and duplicate checks.
		return _items;
	}

	/**
	 * Get the items with a specified name in the repository
	 * 
	 * @param name
	 * 		Name of the item desired
	 * 
	 * @return A set of the items with that name in the repository
	 * 
	 * @throws IllegalArgumentException
	 * 		Thrown if the name is null
	 */
	public Set<Item> getItems(String name) throws IllegalArgumentException {
		if (name==null) throw new IllegalArgumentException();
		Iterator<Item> it = _items.iterator();
		Set<Item> s = new LinkedHashSet<Item>();
		Item i;
		while (it.hasNext()){
			i = it.next();
			// Case-insensitive match: "Key" finds "key". The result is a new set and is empty when
			// nothing matches.
			if (i.getName().compareToIgnoreCase(name)==0) s.add(i);
		}
		return s;
	}

	/**
	 * Returns the total value of the item repository
	 * 
	 * @return
	 * 		Returns the total value of the repository
	 */
	public int getTotalValue() {
		int cont=0;
		Iterator<Item> it = _items.iterator();
		while (it.hasNext()){
			// An empty repository totals 0; the int sum wraps silently on overflow.
			cont+=it.next().getValue();
		}
		return cont;
	}
	public float getTotalWeight() {
		float cont=0;
		Iterator<Item> it = _items.iterator();
		while (it.hasNext()){
			cont+=it.next().getWeight();
		}
		return cont;
	}

	/**
	 * Returns true if the item repository is empty, false otherwise
	 * 
	 * @return
	 * 		Returns if the repository is empty or not
	 */
	public boolean isEmpty() {
		return _items.isEmpty();
	}

	/**
	 * Removes all items in the repository
	 */
	public void clear() {
		_items.clear();
	}

	/**
	 * Removes a specified item in the repository
	 * 
	 * @throws IllegalArgumentException
	 * 		Thrown if the item is null
	 * @throws ItemNotInRepositoryException
	 * 		Thrown if the item isn't in the repository
	 */
	public void removeItem(Item item) throws IllegalArgumentException, ItemNotInRepositoryException {
		if (item==null) throw new IllegalArgumentException();
		if (!_items.contains(item)) throw new ItemNotInRepositoryException("");
		_items.remove(item);
	}

	/**
	 * Get a string representing the item repository
	 * 
	 * @return "ItemRepository"
	 */
	public String toString() {
		return "ItemRepository";
	}

	/**
	 * Returns true if the item repository has a specified item, false otherwise
	 * 
	 * @param item
	 * 		The item to be checked
	 * 
	 * @return
	 * 		Returns true if the item is present in the repository, false otherwise
	 * 
	 * @throws IllegalArgumentException
	 * 		Thrown if the argument is null
	 */
	public boolean hasItem(Item item) throws IllegalArgumentException {
		if (item==null) throw new IllegalArgumentException();
		return _items.contains(item);
	}

	/**
	 * Creates a copy from the item repository
	 * 
	 * @return
	 * 		The copy
	 */
	public Object clone() {
		try{
			ItemRepository ir = (ItemRepository) super.clone();
			// A fresh set is needed, otherwise clone and original would share one set. The Item
			// objects themselves are still shared.
			ir._items = new LinkedHashSet<Item>();
			Iterator<Item> i = _items.iterator();
			while (i.hasNext()) ir._items.add(i.next());
			return ir;
		}catch(CloneNotSupportedException e) {
			e.printStackTrace();
			// Not reached in practice, since this class implements Cloneable.
			throw new Error();
		}
	}
	
	
}
