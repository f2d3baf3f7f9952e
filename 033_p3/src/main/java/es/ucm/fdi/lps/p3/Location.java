package es.ucm.fdi.lps.p3;

import es.ucm.fdi.lps.p3.Game.Direction;
import es.ucm.fdi.lps.p3.exception.NoConnectedLocationException;
import es.ucm.fdi.lps.p3.exception.NoExitThresholdException;

import java.util.EnumMap;
import java.util.Set;

/**
 * Represents a location in the game map, which can be connected to
 * adjoining locations and contain items.
 */
public class Location {

  // Attributes
  /**
   * Name of the location.
   */
  private String name;

  /**
   * Description of the location.
   */
  private String description;

  /**
   * Map of connected locations, managed from the location perspective.
   */
  private EnumMap<Game.Direction, Location> connections;

  /**
   * Item repository that manages the items in this location.
   */
  private ItemRepository itemRepository;

  /**
   * Flag that indicates if this location has exit threshold.
   */
  private boolean hasExitThreshold;

  /**
   * Exit threshold of the location (minimum value of items to exit).
   */
  private int exitThreshold;

  /**
   * Message shown when player tries exit location disrespecting a threshold.
   */
  private String exitMessage;

  // Constructors
  /**
   * Creates a new location with the name and the description
   * received by parameter.
   *
   * @param n Name of the location.
   * @param d Description of the location.
   */
  public Location(final String n, final String d) {
    if (n == null) {
      throw new IllegalArgumentException("The argument 'name' cannot be null.");
    }
    if (d == null) {
      throw new IllegalArgumentException(
          "The argument 'description' cannot be null.");
    }
    this.name = n;
    this.description = d;
    // Every direction is pre-filled with null, so "no connection" means a null value, never a
    // missing key. The checks below rely on this.
    connections = new EnumMap<>(Game.Direction.class);
    for (Direction d1 : Game.Direction.values()) {
      connections.put(d1, null);
    }
    itemRepository = new ItemRepository();
    // Plain locations have no threshold. exitThreshold and exitMessage stay unset, and their
    // getters refuse to return them.
    hasExitThreshold = false;
  }

  /**
   * Creates a new location with the name, description, exit threshold
   * and exit message received by parameter.
   *
   * @param n Name of the location.
   * @param d Description of the location.
   * @param t Exit threshold of the location (minimum value of items to exit).
   * @param m Message shown when exiting disrespecting a positive threshold.
   */
  public Location(final String n, final String d, final int t,
                  final String m) {
    this(n, d);
    if (m == null) {
      throw new IllegalArgumentException(
          "The argument 'exitMessage' cannot be null.");
    }
    // Any int is accepted as a threshold, including zero and negatives. The flag, not the value,
    // marks a threshold as present.
    this.exitThreshold = t;
    this.exitMessage = m;
    hasExitThreshold = true;
  }

  // Methods
  /**
   * Adds an item to this location.
   *
   * @param item Item.
   */
  public void addItem(final Item item) {
    // Null and duplicate checks happen inside the repository.
    itemRepository.addItem(item);
  }

  /**
   * Gets the set of items
   * in this location identified by the name received as parameter.
   *
   * @param itemName Item name.
   * @return Set of items with the specified name.
   */
  public Set<Item> getItems(final String itemName) {
    if (itemName == null) {
      throw new IllegalArgumentException(
          "The argument 'name' cannot be null.");
    }
    return itemRepository.getItems(itemName);
  }

  /**
   * Gets the set of items in this location.
   *
   * @return Set of items in this location.
   */
  public Set<Item> getAllItems() {
    // This is the repository's live set, so changing it changes this location's items.
    return itemRepository.getAllItems();
  }

  /**
   * Queries whether there is a connected location to this one in a given
   * direction.
   *
   * @param d Direction being queried.
   * @return True iff there is a connected location to this one in
   * the specified direction.
   */
  public boolean hasConnectedLocation(final Direction d) {
    if (d == null) {
      throw new IllegalArgumentException(
          "The argument 'direction' cannot be null.");
    }
    // Tests the value, not the key, because every direction key is always present.
    if (connections.get(d) != null) {
      return true;
    }
    return false;
  }

  /**
   * Queries whether this location has an exit threshold.
   *
   * @return True if this location has an exit threshold.
   */
  public boolean hasExitThreshold() {
    return hasExitThreshold;
  }

  /**
   * Gets the exit threshold of this location; it is the minimum value
   * of the items that the player should have in order to exit.
   *
   * @return Exit threshold of this location.
   */
  public int getExitThreshold() {
    // Valid only for locations built with the threshold constructor, so callers check
    // hasExitThreshold first.
    if (!hasExitThreshold) {
      throw new NoExitThresholdException(
          "This location has no exit threshold.");
    }
    return exitThreshold;
  }

  /**
   * Gets the message associated with the exit threshold of this location.
   *
   * @return Message associated with the exit threshold of this location.
   */
  public String getExitMessage() {
    if (!hasExitThreshold) {
      throw new NoExitThresholdException(
          "This location has no exit threshold.");
    }
    return exitMessage;
  }

  /**
   * Gets the connected location in a given direction.
   *
   * @param d Given direction.
   * @return Connected location in the specified direction.
   */
  public Location getConnectedLocation(final Direction d) {
    if (d == null) {
      throw new IllegalArgumentException(
          "The argument 'direction' cannot be null.");
    }
    // null here means this direction was never connected.
    Location result = connections.get(d);
    if (result == null) {
      throw new NoConnectedLocationException(
          "There is no connected location to the player location " + this
          + " in direction " + d);
    }
    return result;
  }

  /**
   * Removes a certain item from this location.
   *
   * @param item Item.
   */
  public void removeItem(final Item item) {
    itemRepository.removeItem(item);
  }

  /**
   * Queries whether this location contains the instance
   * of the item received by parameter.
   *
   * @param item Item.
   * @return True iff this location contains the specified item.
   */
  public boolean hasItem(final Item item) {
    return itemRepository.hasItem(item);
  }

  /**
   * Builds a connection between this location and another one through a
   * given direction.
   *
   * @param d Direction of the connection.
   * @param l Location connected to this one through the direction given.
   */
  public void setConnection(final Direction d, final Location l) {
    if (d == null) {
      throw new IllegalArgumentException(
          "The argument 'direction' cannot be null.");
    }
    if (l == null) {
      throw new IllegalArgumentException(
          "The argument 'location' cannot be null.");
    }
    // The connection is one-way: the reverse link must be set on l separately. Calling again with
    // the same direction replaces the earlier target.
    connections.put(d, l);
  }

  /**
   * Gets the name of this location.
   *
   * @return Name of this location.
   */
  public String getName() {
    return name;
  }

  /**
   * Gets the description of this location.
   *
   * @return Description of this location.
   */
  public String getDescription() {
    return description;
  }

  @Override
  public String toString() {
    // Shows only the name, so two locations with the same name print alike.
    return getClass().getSimpleName() + "[" + name + "]";
  }

}
