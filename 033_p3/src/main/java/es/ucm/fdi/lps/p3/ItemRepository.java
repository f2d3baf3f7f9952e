package es.ucm.fdi.lps.p3;

import es.ucm.fdi.lps.p3.exception.ItemAlreadyInRepositoryException;
import es.ucm.fdi.lps.p3.exception.ItemNotInRepositoryException;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stores a set of items without a repeated instance.
 */
public class ItemRepository {

  // Attributes
  /**
   * Set of items.
   */
  private LinkedHashSet<Item> items;

  // Constructors
  /**
   * Creates a new empty repository.
   */
  public ItemRepository() {
    // LinkedHashSet keeps insertion order, so listings and name lookups follow the order items
    // were added. Duplicates are judged by Item's equals and hashCode.
    items = new LinkedHashSet<>();
  }

  // Methods
  /**
   * Adds an item to this repository.
   *
   * @param i Item.
   */
  public void addItem(final Item i) {
    if (i == null) {
      throw new IllegalArgumentException("The argument 'item' cannot be null.");
    }
    // add returns false when an equal item is already present, and a duplicate raises an exception
    // instead of being ignored.
    if (!items.add(i)) {
      throw new ItemAlreadyInRepositoryException(
          "The item " + i + " is already in this repository.");
    }
  }

  /**
   * Gets the set of items in this repository
   * identified by the name received as parameter.
   *
   * @param n Item name.
   * @return Set of items with the specified name.
   */
  public Set<Item> getItems(final String n) {
    if (n == null) {
      throw new IllegalArgumentException("The argument 'name' cannot be null.");
    }
    // Names match case-insensitively. The result is a new set, empty when nothing matches, so
    // changing it leaves the repository intact.
    LinkedHashSet<Item> result = new LinkedHashSet<>();
    for (Item i : items) {
      if (i.getName().equalsIgnoreCase(n)) {
        result.add(i);
      }
    }
    return result;
  }

  /**
   * Gets the set of items (without any criteria).
   *
   * @return Set of items.
   */
  public Set<Item> getAllItems() {
    // Returns the internal set itself, not a copy, so changes made through it change the
    // repository.
    return items;
  }

  /**
   * Gets the sum of the item values without any criteria.
   *
   * @return Sum of the values of all items in repository.
   */
  public int getTotalValue() {
    // An empty repository totals 0. The sum uses int arithmetic and wraps past Integer.MAX_VALUE.
    int total = 0;
    for (Item item : items) {
      total += item.getValue();
    }
    return total;
  }

  /**
   * Removes a certain item from this repository.
   *
   * @param i Item.
   */
  public void removeItem(final Item i) {
    if (i == null) {
      throw new IllegalArgumentException("The argument 'item' cannot be null.");
    }
    // Removing an item that is not present raises an exception instead of doing nothing.
    if (!items.remove(i)) {
      throw new ItemNotInRepositoryException(
          "The item " + i + " is not in this repository.");
    }
  }

  /**
   * Queries whether the repository is empty (has no items).
   *
   * @return True iff there are no items in this repository.
   */
  public boolean isEmpty() {
    return items.isEmpty();
  }

  /**
   * Queries whether the repository has the instance
   * of the item received by parameter.
   *
   * @param i Item.
   * @return True iff this repository has an instance of the item.
   */
  public boolean hasItem(final Item i) {
    if (i == null) {
      throw new IllegalArgumentException("The argument 'item' cannot be null.");
    }
    return items.contains(i);
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + items;
  }

}
