/*
 * Builds a game world from an XML game definition by acting as a SAX content handler. parse() runs
 * a validating SAX reader, which calls startElement, characters and endElement for each node;
 * these callbacks share the flag and "current" fields that record which elements are open.
 * Locations, obstacles, items, scenes and topics are created as their elements open or close,
 * while references between them are kept as id tables. endDocument picks the initial location and
 * calls establishLinks to turn those tables into object links. Only after that does it mark the
 * parse done, and until then every getter throws.
 */
package es.ucm.fdi.hysteria.game.parser;

import es.ucm.fdi.hysteria.exception.InvalidGameDefinitionException;
import es.ucm.fdi.hysteria.exception.UnparsedGameDefinitionException;
import es.ucm.fdi.hysteria.game.Game;
import es.ucm.fdi.hysteria.game.Item;
import es.ucm.fdi.hysteria.game.ItemRepository;
import es.ucm.fdi.hysteria.game.Location;
import es.ucm.fdi.hysteria.game.Obstacle;
import es.ucm.fdi.hysteria.game.scene.Reaction;
import es.ucm.fdi.hysteria.game.scene.Scene;
import es.ucm.fdi.hysteria.game.scene.Topic;

import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * One instance serves one document: its tables are created only in the constructor and never
 * cleared, so a second parse would add to the first one's results.
 */
public class XMLParser extends DefaultHandler {
	
	// tags marks of the elements
	// will be true if we're inside of a specified tag
	protected boolean _bego = false; // true if we're inside of an EGO element (the main character)
	/**
	 * Set when GAME opens and cleared by the first DESCRIPTION that closes while it is set, not
	 * when GAME closes, so that first description becomes the game description.
	 */
	protected boolean _bgame = false; // true if we're inside of a GAME element
	/**
	 * Cleared when a plain location's DESCRIPTION closes or when LOC-INFO closes, whichever comes
	 * first.
	 */
	protected boolean _blocation = false; // true if we're inside of a LOCATION element
	/**
	 * Cleared when the item's DESCRIPTION closes, not when ITEM closes, so text of a nested item's
	 * description is routed by the nesting stacks instead.
	 */
	protected boolean _bitem = false; // true if we're inside of an ITEM element
	/**
	 * Cleared when the obstacle's DESCRIPTION closes, which is where the Obstacle is built.
	 */
	protected boolean _bobstacle = false; // true if we're inside of an OBSTACLE element
	protected boolean _bconnection = false; // true if we're inside of an CONNECTION element
	protected boolean _bdescription = false; // true if we're inside of an DESCRIPTION element
	protected boolean _bmusic = false; // true if we're inside of an MUSIC element
	protected boolean _blocinfo = false; // true if we're inside of an LOC-INFO element
	protected boolean _bthreshold = false; // true if we're inside of an THRESHOLD element
	protected boolean _bexitmessage = false; // true if we're inside of an EXITMESSAGE element
	protected boolean _bscene = false; // true if we're inside of an SCENE element
	/**
	 * Set by GIVES-ITEM, not by TOPIC: while it is true, items whose description closes go to the
	 * current topic.
	 */
	protected boolean _btopic = false; // true if we're inside of an TOPIC element
	/**
	 * While true, ITEM-REF, ENABLE-TOPIC and DISABLE-TOPIC write to the per-scene reaction tables
	 * instead of the obstacle and topic tables.
	 */
	protected boolean _breaction = false; // true if we're inside of an REACTION element
	/**
	 * Set only in endDocument, and only after establishLinks returns without an exception.
	 */
	protected boolean _parsed = false; // true if the document have been fully parsed

	// the id, name, description and exit message of the element that is been declared
	protected String id, name, desc, exit;

	// the id of the scene being parsed
	protected String _sceneId;
	// the scene topic's id
	protected String topicId;
	// for we need to store the image path of the scene to create it later
	protected String _sceneImage;
	// for we need to store extinguish attribute of the reaction to create it later
	protected String _reactionExtinguish;
	
	// a program-controlled buffer to store the text between open/close tags
	protected StringBuffer buffer = null;
	
	protected InputStream _in;
	
	// a variable to store the last direction we looked in to end adding the obstacles
	protected Game.Direction _lastDir;

	// a variable to establish an initial location for the game
	protected boolean _unassignedInitialLocation = true;
	
	// a variable to establish if there were at least one location
	protected boolean _atLeastOne;

	// a variable to establish if the current obstacle is active or not
	protected boolean _obstacleActive;
	// a variable to establish if the current scene is active or not
	protected boolean _sceneActive;
	// a variable to establish if the current topic is active or not
	protected boolean _topicActive;
	// a variable to establish if the current topic is final or not
	protected boolean _topicIsFinal;
	
	// a variable to establish if there are lights on in the location
	protected boolean _lightsOn;

	// the initial location assigned to the game and the actual location
	protected Location _initialLocation, _currentLocation;
	// the actual scene in the parsing
	protected Scene _currentScene;
	// the actual topic in the parsing
	protected Topic _currentTopic;
	// the id of the initial location and the id of the actual location
	protected String _initialId, _actualId;
	// name, author and desc of the whole game
	protected String _name, _author, _desc;
	// id, target and image path
	protected String _id, _target, _image;
	// scene intro, and name and desc of the new element
	protected String _intro, _auxName, _auxDesc;
	// exit message parsed
	protected String _exitMessage;
	// title parsed
	protected String _title;
	// reaction's id
	protected String _reactionId;

	// value/threshold parameter of the new item/location
	protected int _value, _threshold, _amount;
	// to store the total number of locations parsed
	protected int _totalLocations;
	// a variable to store the light level of the new item
	protected int _lightLevel;
	// weight of the new item
	protected float _weight;

	// all locations, their connections (hashtables) and obstacles parsed
	protected Hashtable<String, Location> _allLocs;
	/**
	 * Location id to a table from direction keyword to target location id, filled by CONNECTION
	 * and resolved into links in establishLinks.
	 */
	protected Hashtable<String, Hashtable<String, String>> _allExits;
	/**
	 * Scene id to a table from the reacting item's id to the reaction message text.
	 */
	protected Hashtable<String, Hashtable<String, String>> _allReactionsMessages;
	/**
	 * Same keys as the message table, holding the raw extinguish attribute; it is turned into a
	 * boolean later with Boolean.valueOf, so null or any text but "true" (ignoring case) means
	 * false.
	 */
	protected Hashtable<String, Hashtable<String, String>> _allReactionsExtinguish;
	/**
	 * Scene id, then reaction item id, to the ids of the topics the reaction enables; the next
	 * table holds the ones it disables.
	 */
	protected Hashtable<String, Hashtable<String, LinkedHashSet<String>>> _allReactionsEnables;
	protected Hashtable<String, Hashtable<String, LinkedHashSet<String>>> _allReactionsDisables;
	/**
	 * Obstacle id to its Obstacle, used to resolve related obstacles and keys.
	 */
	protected Hashtable<String, Obstacle> _allObstacles;
	/**
	 * Obstacle id to the ids of the items that act as its keys, from ITEM-REF outside a REACTION.
	 */
	protected Hashtable<String, LinkedHashSet<String>> _obstacleItemRel;
	/**
	 * Obstacle id to the ids of its related obstacles, from OBSTACLE-REF.
	 */
	protected Hashtable<String, LinkedHashSet<String>> _allRelated;

	// all topics and scene relations that must get solved in order to link them correctly
	protected Hashtable<String, LinkedHashSet<String>> _relativeTopicsEnable, _relativeScenesEnable,
			_relativeTopicsDisable, _relativeScenesDisable;

	// the items that trigger reactions, grouped by scene id
	protected Hashtable<String, LinkedHashSet<String>> _allReactionsItems;

	// all items parsed until the moment referred by its id
	protected Hashtable<String, Item> _allItems;

	// all location's items relationships
	protected Hashtable<String, String> _locationItemRel;

	// all scenes parsed until the moment referred by its id
	protected Hashtable<String, Scene> _allScenes;

	// all topics parsed until the moment referred by its id
	protected Hashtable<String, Topic> _allTopics;

	// a queue to store the parsed items recursively
	protected LinkedList<Item> _itemQueue;

	// a queue to store the id of the items
	protected LinkedList<String> _itemIdQueue, _itemIdUseWithQueue;

	// a queue to store if we have to extinguish the used item or to extinguish the other used item
	protected LinkedList<Boolean> _extinguishWhenUsed, _extinguishWhenUsedWith;
	
	// a queue to store if we are parsing a when-used element recursively
	protected LinkedList<Boolean> _bused, _busedWith;

	// a queue to store the combination of items parsed
	protected LinkedList<UsedWithInfo> _itemUses;
	
	// the initial EGO inventory
	protected ItemRepository _initialInventory;
	
	protected StreamTokenizer st;
	
	protected String _gamePath;

	/**
	 * The path is used as a plain text prefix for every image and music path, so it must already
	 * end with any separator the file names need.
	 */
	public XMLParser(String path) {
		_gamePath = path;
		_totalLocations = 0;
		_allLocs = new Hashtable<String, Location>();
		_allExits = new Hashtable<String, Hashtable<String, String>>();
		_allObstacles = new Hashtable<String, Obstacle>();
		_allRelated = new Hashtable<String, LinkedHashSet<String>>();
		_allItems = new Hashtable<String, Item>();
		_obstacleItemRel = new Hashtable<String, LinkedHashSet<String>>();
		_initialInventory = new ItemRepository();
		_itemIdQueue = new LinkedList<String>();
		_itemIdUseWithQueue = new LinkedList<String>();
		_itemQueue = new LinkedList<Item>();
		_extinguishWhenUsed = new LinkedList<Boolean>();
		_extinguishWhenUsedWith = new LinkedList<Boolean>();
		_bused = new LinkedList<Boolean>();
		// Both nesting stacks start with a false entry, so getLast() has a value for a top-level
		// item that is inside no WHEN-USED or WHEN-USED-WITH.
		_bused.add(false);
		_busedWith = new LinkedList<Boolean>();
		_busedWith.add(false);
		_itemUses = new LinkedList<UsedWithInfo>();
		_allScenes = new Hashtable<String, Scene>();
		_allTopics = new Hashtable<String, Topic>();
		_relativeTopicsEnable = new Hashtable<String, LinkedHashSet<String>>();
		_relativeScenesEnable = new Hashtable<String, LinkedHashSet<String>>();
		_relativeTopicsDisable = new Hashtable<String, LinkedHashSet<String>>();
		_relativeScenesDisable = new Hashtable<String, LinkedHashSet<String>>();
		_allReactionsItems = new Hashtable<String, LinkedHashSet<String>>();
		_allReactionsMessages = new Hashtable<String, Hashtable<String, String>>();
		_allReactionsExtinguish = new Hashtable<String, Hashtable<String, String>>();
		_allReactionsEnables = new Hashtable<String, Hashtable<String, LinkedHashSet<String>>>();
		_allReactionsDisables = new Hashtable<String, Hashtable<String, LinkedHashSet<String>>>();
	}

	/**
	 * True only once endDocument has linked everything and the GAME title, author and game
	 * description were all found.
	 */
	public boolean parsed() {
		if (_parsed && _initialLocation != null && _author != null && _name != null && _desc != null && !_unassignedInitialLocation)
			return true;
		return false;
	}

	/**
	 * The reader validates, so the document must declare a DTD it conforms to. Any report from
	 * SimpleErrorHandler leaves this method as a SAXException. A ParserConfigurationException is
	 * only printed, and the method then returns with nothing parsed, so parsed() stays false.
	 */
	public void parse(InputStream in) throws IOException, SAXException {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setValidating(true);

		try {
			// external general and parameter entities are not resolved
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Secure processing lets the JAXP implementation put its limits on entity expansion
			// and other resources.
			spf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// Installed before parsing so that validity errors and warnings stop the parse instead
			// of being ignored by default.
			xr.setErrorHandler(new SimpleErrorHandler());
			// This object receives every content callback, so all parse results end up in its
			// fields.
			xr.setContentHandler(this);
			xr.parse(new InputSource(in));
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rethrows every report, warnings included, so any problem the validator finds ends parse()
	 * with that exception.
	 */
	private class SimpleErrorHandler implements ErrorHandler {
		public void error(SAXParseException e) throws SAXException {
			throw e;
		}

		public void fatalError(SAXParseException e) throws SAXException {
			throw e;
		}
		
		public void warning(SAXParseException e) throws SAXException {
			throw e;
		}
	}

	/**
	 * Checks run in order: not yet parsed, then no initial location assigned, then a null
	 * location. The location returned is the one whose id matches the EGO init attribute.
	 */
	public Location getInitialLocation() throws UnparsedGameDefinitionException, InvalidGameDefinitionException {
		if (_parsed == false) {
			throw new UnparsedGameDefinitionException("");
		}
		else if (_unassignedInitialLocation == true) {
			throw new InvalidGameDefinitionException("There is no initial location!!");
		}
		else if (_initialLocation == null) {
			throw new InvalidGameDefinitionException("The initial location was null!!");
		}
		else {
			return _initialLocation;
		}
	}
	
	/**
	 * The null check is on the initial location. The inventory is created in the constructor and
	 * holds the items whose description closed inside EGO.
	 */
	public ItemRepository getInitialInventory() throws UnparsedGameDefinitionException, InvalidGameDefinitionException {
		if (_parsed == false) {
			throw new UnparsedGameDefinitionException("");
		}
		else if (_initialLocation == null) {
			throw new InvalidGameDefinitionException("The item repository was null!!");
		}
		else {
			return _initialInventory;
		}
	}

	/**
	 * Returns the GAME title attribute, not the text of a TITLE element, which is kept separately
	 * for topics.
	 */
	public String getTitle() throws UnparsedGameDefinitionException, InvalidGameDefinitionException {
		if (_parsed == false) {
			throw new UnparsedGameDefinitionException("");
		}
		else if (_name == null) {
			throw new InvalidGameDefinitionException("The name was null!!");
		}
		else {
			return _name;
		}
	}

	/**
	 * Returns the GAME author attribute.
	 */
	public String getAuthor() throws UnparsedGameDefinitionException, InvalidGameDefinitionException {
		if (_parsed == false) {
			throw new UnparsedGameDefinitionException("");
		}
		else if (_author == null) {
			throw new InvalidGameDefinitionException("The author was null!!");
		}
		else {
			return _author;
		}
	}

	/**
	 * Returns the text of the first DESCRIPTION that closed after GAME opened.
	 */
	public String getDesc() throws UnparsedGameDefinitionException, InvalidGameDefinitionException {
		if (_parsed == false) {
			throw new UnparsedGameDefinitionException("");
		}
		else if (_desc == null) {
			throw new InvalidGameDefinitionException("The description was null!!");
		}
		else {
			return _desc;
		}
	}

	/**
	 * Counts LOCATION start tags, including any whose location was never built.
	 */
	public int getTotalLocations() throws UnparsedGameDefinitionException  {
		if (_parsed == false) {
			throw new UnparsedGameDefinitionException("");
		}
		else {
			return _totalLocations;
		}
	}
	
	/**
	 * Called by the reader after the last element. A failure in establishLinks is printed and
	 * swallowed, leaving _parsed false, so later getters throw UnparsedGameDefinitionException
	 * instead of returning a half-linked world.
	 */
	public void endDocument() {
		try {
			// Hashtable.get throws NullPointerException on a null key, so EGO needs an init
			// attribute. An unknown id gives null here, which getInitialLocation reports.
			_initialLocation = _allLocs.get(_initialId);
			// Cleared unconditionally. The EGO init location replaces whichever location LOC-INFO
			// first stored as initial.
			_unassignedInitialLocation = false;
			// Links are made only now, because elements may refer to locations, obstacles, items,
			// topics and scenes declared later in the document.
			establishLinks();
			_parsed = true;
		} catch (InvalidGameDefinitionException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every branch matches the local name or the qualified name, ignoring case, because a reader
	 * that is not namespace-aware may give an empty local name. Only the first matching branch
	 * runs, and unknown elements are ignored.
	 */
	public void startElement(String uri, String name, String qName, Attributes atrs)
			throws SAXException {

		if (name.equalsIgnoreCase("GAME") || qName.equalsIgnoreCase("GAME")) {
			_bgame = true;
			// The title is required by parsed(); getValue returns null when the attribute is
			// missing.
			_name = atrs.getValue("title");
			_author = atrs.getValue("author");
		} else if (name.equalsIgnoreCase("EGO") || qName.equalsIgnoreCase("EGO")) {
			_bego = true;
			// Only the id is kept; it is looked up in endDocument, once every location exists.
			_initialId = atrs.getValue("init");
		} else if (name.equalsIgnoreCase("LOCATION")
				|| qName.equalsIgnoreCase("LOCATION")) {
			_totalLocations++;
			_blocation = true;
			// _id is also overwritten by OBSTACLE, so _actualId keeps the location id for
			// CONNECTION elements that follow an obstacle.
			_actualId = _id = atrs.getValue("id");
			_auxName = atrs.getValue("name");
			// The light attribute must be present, or equalsIgnoreCase is called on null. Any
			// value other than "true" makes the location dark.
			_lightsOn = atrs.getValue("light").equalsIgnoreCase("true");
		} else if (name.equalsIgnoreCase("LOC-INFO")
				|| qName.equalsIgnoreCase("LOC-INFO")) {
			_blocinfo = true;
		} else if (name.equalsIgnoreCase("THRESHOLD")
				|| qName.equalsIgnoreCase("THRESHOLD")) {
			_bthreshold = true;
			// A fresh buffer starts collecting text. characters() appends only while the buffer is
			// non-null, and every closing tag nulls it, so only text up to the first closing tag
			// is kept.
			buffer = new StringBuffer();
		} else if (name.equalsIgnoreCase("EXITMESSAGE")
				|| qName.equalsIgnoreCase("EXITMESSAGE")) {
			_bexitmessage = true;
			buffer = new StringBuffer();
		} else if (name.equalsIgnoreCase("DESCRIPTION")
				|| qName.equalsIgnoreCase("DESCRIPTION")) {
			_bdescription = true;
			buffer = new StringBuffer();
		} else if (name.equalsIgnoreCase("ITEM") || qName.equalsIgnoreCase("ITEM")) {
			_bitem = true;
			// Ids form a stack so that an item nested inside WHEN-USED or WHEN-USED-WITH does not
			// lose its parent's id; the id is popped when ITEM closes.
			_itemIdQueue.addLast(atrs.getValue("id"));
			_auxName = atrs.getValue("name");
			// value, weight and lightlevel must be present and numeric, or the parse stops with a
			// runtime exception from valueOf.
			_value = Integer.valueOf(atrs.getValue("value"));
			_weight = Float.valueOf(atrs.getValue("weight"));
			_lightLevel = Integer.valueOf(atrs.getValue("lightlevel"));
			_image = atrs.getValue("image");
		} else if (name.equalsIgnoreCase("CONNECTION")
				|| qName.equalsIgnoreCase("CONNECTION")) {
			// For location id L and a CONNECTION with dir d and target T, this sets
			// _allExits[L][d] = T. A second connection with the same dir replaces the first
			// target.
			if (!_allExits.containsKey(_actualId)) {
				_allExits.put(_actualId, new Hashtable<String, String>());
			}
			_allExits.get(_actualId).put(atrs.getValue("dir"),
					atrs.getValue("target"));
			// Remembered because an OBSTACLE that follows is attached to the current location in
			// this direction.
			_lastDir = Game.Direction.valueOfKeyword(atrs.getValue("dir"));
		} else if (name.equalsIgnoreCase("OBSTACLE")
				|| qName.equalsIgnoreCase("OBSTACLE")) {
			_bobstacle = true;
			_id = atrs.getValue("id");
			// Boolean.valueOf gives true only for "true" ignoring case, so a missing attribute
			// means an inactive obstacle.
			_obstacleActive = Boolean.valueOf(atrs.getValue("active"));
		} else if (name.equalsIgnoreCase("ITEM-REF")
				|| qName.equalsIgnoreCase("ITEM-REF")) {
			// Outside a REACTION the reference names a key of the obstacle with id _id. Inside, it
			// names the item the reaction responds to.
			if (!_breaction) {
				if (!_obstacleItemRel.containsKey(_id)) {
					_obstacleItemRel.put(_id, new LinkedHashSet<String>());
				}
				_obstacleItemRel.get(_id).add(atrs.getValue("id"));
			} else {
				// The item id becomes the reaction's key in every per-scene reaction table, so
				// each REACTION-MESSAGE, ENABLE-TOPIC and DISABLE-TOPIC inside a reaction must
				// come after its ITEM-REF.
				_reactionId = atrs.getValue("id");
				if (!_allReactionsItems.containsKey(_sceneId)) {
					_allReactionsItems.put(_sceneId,
							new LinkedHashSet<String>());
				}

				_allReactionsItems.get(_sceneId).add(_reactionId);
			}
		} else if (name.equalsIgnoreCase("OBSTACLE-REF")
				|| qName.equalsIgnoreCase("OBSTACLE-REF")) {
			// Filed under _id, the id of the most recent OBSTACLE or LOCATION start tag.
			if (!_allRelated.containsKey(_id)) {
				_allRelated.put(_id, new LinkedHashSet<String>());
			}
			_allRelated.get(_id).add(atrs.getValue("id"));
		} else if (name.equalsIgnoreCase("MUSIC") || qName.equalsIgnoreCase("MUSIC")) {
			_bmusic = true;
			buffer = new StringBuffer();
		} else if (name.equalsIgnoreCase("IMAGE") || qName.equalsIgnoreCase("IMAGE")) {
			// Only starts a buffer; the image is set on the current location when IMAGE closes.
			buffer = new StringBuffer();
		} else if (name.equalsIgnoreCase("SCENE") || qName.equalsIgnoreCase("SCENE")) {
			_bscene = true;
			_sceneActive = Boolean.valueOf(atrs.getValue("enabled"));
			_sceneId = atrs.getValue("id");
			// Stored with the game path prefix, because the Scene is built later, when
			// REACTION-DEFAULT opens.
			if (atrs.getValue("image") != null)
				_sceneImage = new StringBuilder(String.valueOf(_gamePath)).append(atrs.getValue("image")).toString();
			else
				_sceneImage = null;
		} else if (name.equalsIgnoreCase("INTRO") || qName.equalsIgnoreCase("INTRO")) {
			// Must come before REACTION-DEFAULT, which reads it to build the scene.
			_intro = atrs.getValue("text");
		} else if (name.equalsIgnoreCase("REACTION-DEFAULT") || qName.equalsIgnoreCase("REACTION-DEFAULT")) {
			// The scene is built here from the intro, the default reaction text, the enabled flag
			// and an optional image. It goes to the most recently built location, so a location
			// must exist before any scene.
			if (_sceneImage != null)
				_currentScene = new Scene(_intro, atrs.getValue("text"), _sceneActive, _sceneImage);
			else
				_currentScene = new Scene(_intro, atrs.getValue("text"), _sceneActive);
			_allScenes.put(_sceneId, _currentScene);
			_currentLocation.addScene(_currentScene);
		} else if (name.equalsIgnoreCase("REACTION-MESSAGE") || qName.equalsIgnoreCase("REACTION-MESSAGE")) {
			buffer = new StringBuffer();
		} else if (name.equalsIgnoreCase("TOPIC") || qName.equalsIgnoreCase("TOPIC")) {
			// Kept until TEXT closes, which is where the Topic is built.
			topicId = atrs.getValue("id");
			_topicActive = Boolean.valueOf(atrs.getValue("enabled"));
			_topicIsFinal = Boolean.valueOf(atrs.getValue("final"));
		} else if (name.equalsIgnoreCase("TITLE") || qName.equalsIgnoreCase("TITLE")) {
			buffer = new StringBuffer();
		} else if (name.equalsIgnoreCase("TEXT") || qName.equalsIgnoreCase("TEXT")) {
			buffer = new StringBuffer();
		} else if (name.equalsIgnoreCase("ENABLE-TOPIC") || qName.equalsIgnoreCase("ENABLE-TOPIC")) {
			// Outside a reaction, enable targets are filed under the current topic id. Inside,
			// they are filed under the scene id and the reaction's item id.
			if (!_breaction) {
				if (!_relativeTopicsEnable.containsKey(topicId)) {
					_relativeTopicsEnable.put(topicId, new LinkedHashSet<String>());
				}
				_relativeTopicsEnable.get(topicId).add(atrs.getValue("id"));
			} else {
				if (!_allReactionsEnables.containsKey(_sceneId)) {
					_allReactionsEnables.put(_sceneId, new Hashtable<String, LinkedHashSet<String>>());
				}
				if (!_allReactionsEnables.get(_sceneId).containsKey(_reactionId)) {
					_allReactionsEnables.get(_sceneId).put(_reactionId, new LinkedHashSet<String>());
				}
				_allReactionsEnables.get(_sceneId).get(_reactionId).add(atrs.getValue("id"));
			}
		} else if (name.equalsIgnoreCase("ENABLE-SCENE") || qName.equalsIgnoreCase("ENABLE-SCENE")) {
			// Filed under the current scene id whether or not a REACTION is open.
			if (!_relativeScenesEnable.containsKey(_sceneId)) {
				_relativeScenesEnable.put(_sceneId, new LinkedHashSet<String>());
			}
			_relativeScenesEnable.get(_sceneId).add(atrs.getValue("id"));
		} else if (name.equalsIgnoreCase("DISABLE-TOPIC") || qName.equalsIgnoreCase("DISABLE-TOPIC")) {
			if (!_breaction) {
				if (!_relativeTopicsDisable.containsKey(topicId)) {
					_relativeTopicsDisable.put(topicId, new LinkedHashSet<String>());
				}
				_relativeTopicsDisable.get(topicId).add(atrs.getValue("id"));
			} else {
				if (!_allReactionsDisables.containsKey(_sceneId)) {
					_allReactionsDisables.put(_sceneId, new Hashtable<String, LinkedHashSet<String>>());
				}
				if (!_allReactionsDisables.get(_sceneId).containsKey(_reactionId)) {
					_allReactionsDisables.get(_sceneId).put(_reactionId, new LinkedHashSet<String>());
				}
				_allReactionsDisables.get(_sceneId).get(_reactionId).add(atrs.getValue("id"));
			}
		} else if (name.equalsIgnoreCase("DISABLE-SCENE") || qName.equalsIgnoreCase("DISABLE-SCENE")) {
			if (!_relativeScenesDisable.containsKey(_sceneId)) {
				_relativeScenesDisable.put(_sceneId, new LinkedHashSet<String>());
			}
			_relativeScenesDisable.get(_sceneId).add(atrs.getValue("id"));
		} else if (name.equalsIgnoreCase("GIVES-ITEM") || qName.equalsIgnoreCase("GIVES-ITEM")) {
			_btopic = true;
		} else if (name.equalsIgnoreCase("REACTION") || qName.equalsIgnoreCase("REACTION")) {
			_breaction = true;
			// Kept as raw text until REACTION-MESSAGE closes and files it beside the message.
			_reactionExtinguish = atrs.getValue("extinguish");
		} else if (name.equalsIgnoreCase("WHEN-USED") || qName.equalsIgnoreCase("WHEN-USED")) {
			// Pushes a (used = true, usedWith = false) pair, so an item closing next becomes the
			// product of using the enclosing item. A missing extinguish attribute defaults to
			// true.
			_bused.add(true);
			_busedWith.add(false);
			if (atrs.getValue("extinguish-when-used") != null) {
				_extinguishWhenUsed.addLast(atrs.getValue("extinguish-when-used").equalsIgnoreCase("true"));
			} else {
				_extinguishWhenUsed.addLast(true);
			}
		} else if (name.equalsIgnoreCase("WHEN-USED-WITH") || qName.equalsIgnoreCase("WHEN-USED-WITH")) {
			// Pushes the opposite pair. Both extinguish flags default to true, and the first flag
			// shares the _extinguishWhenUsed stack with WHEN-USED.
			_busedWith.add(true);
			_bused.add(false);
			if (atrs.getValue("extinguish-when-used") != null) {
				_extinguishWhenUsed.addLast(atrs.getValue("extinguish-when-used").equalsIgnoreCase("true"));
			} else {
				_extinguishWhenUsed.addLast(true);
			}
			if (atrs.getValue("extinguish-other-item") != null) {
				_extinguishWhenUsedWith.addLast(atrs.getValue("extinguish-other-item").equalsIgnoreCase("true"));
			} else {
				_extinguishWhenUsedWith.addLast(true);
			}
			// The id of the other item, which may be declared later; it is resolved only in
			// establishLinks.
			_itemIdUseWithQueue.add(atrs.getValue("id"));
		}
	}

	/**
	 * Objects are built when elements close, because their description text is only complete then.
	 * Whatever the element, the text buffer is dropped at the end.
	 */
	public void endElement(String uri, String name, String qName)
			throws SAXException {
		// Branch order decides ownership. For a location with LOC-INFO, _blocinfo is true, so its
		// text becomes _auxDesc and the location is built when LOC-INFO closes.
		if (name.equalsIgnoreCase("DESCRIPTION") || qName.equalsIgnoreCase("DESCRIPTION")) {
			if (_bgame) {
				_desc = buffer.toString();
				_bgame = false;
			} else if (_blocation && !_blocinfo) {
				// A location without LOC-INFO gets only a name, description and light flag, with
				// no threshold or exit message.
				_currentLocation = new Location(_auxName, buffer.toString(), _lightsOn);
				_allLocs.put(_id, _currentLocation);
				_blocation = false;
			} else if (_bobstacle) {
				Obstacle obs = new Obstacle(buffer.toString(), _obstacleActive);
				// Attached under _lastDir, so each OBSTACLE must follow the CONNECTION it blocks.
				_currentLocation.addObstacle(_lastDir, obs);
				_allObstacles.put(_id, obs);
				_bobstacle = false;
			} else if (_blocinfo) {
				_auxDesc = buffer.toString();
			} else if (_bitem) {
				Item it;
				if (_image != null) {
					it = new Item(_auxName, buffer.toString(), _value, _lightLevel, _weight, new StringBuilder(String.valueOf(_gamePath)).append(_image).toString());
				} else {
					it = new Item(_auxName, buffer.toString(), _value, _lightLevel, _weight);
				}
				// The new item is not pushed yet, so _itemQueue.getLast() is still the enclosing
				// item, which becomes usable and produces the new item.
				if (_bused.getLast()) {
					_itemQueue.getLast().setUsable(it, _extinguishWhenUsed.getLast());
				} else if (_busedWith.getLast()) {
					// The current id is on top of the stack and the enclosing item's id just
					// below. With stack [a, r] and other item b, this records (a, b, r) plus both
					// extinguish flags, to be linked once every item exists.
					_itemUses.add(new UsedWithInfo(_itemIdQueue.get(_itemIdQueue.size() - 2), _itemIdUseWithQueue.getLast(), _itemIdQueue.getLast(), _extinguishWhenUsed.getLast(), _extinguishWhenUsedWith.getLast()));
				} else if (_bego) {
					_initialInventory.addItem(it);
				} else if (_btopic) {
					_currentTopic.addItem(it);
				} else {
					_currentLocation.addItem(it);
				}
				// Items produced by WHEN-USED or WHEN-USED-WITH are registered here but not placed
				// anywhere. A duplicate id replaces the earlier entry.
				_allItems.put(_itemIdQueue.getLast(), it);
				// Pushed so that items nested in this one's WHEN-USED elements can find it as
				// their parent.
				_itemQueue.addLast(it);
				_bitem = false;
			}
			_bdescription = false;
		} else if (name.equalsIgnoreCase("ITEM") || qName.equalsIgnoreCase("ITEM")) {
			// Pops the object and id pushed for this item, so the enclosing item is on top again.
			_itemQueue.removeLast();
			_itemIdQueue.removeLast();
		} else if (name.equalsIgnoreCase("LOC-INFO") || qName.equalsIgnoreCase("LOC-INFO")) {
			// THRESHOLD and EXITMESSAGE must close before LOC-INFO, since their values are read
			// here. Otherwise values left from an earlier location are used.
			_currentLocation = new Location(_auxName, _auxDesc, _lightsOn, _threshold, _exitMessage);
			_allLocs.put(_id, _currentLocation);
			if (_unassignedInitialLocation) {
				_unassignedInitialLocation = false;
				// Only the first LOC-INFO location is stored here; endDocument replaces it with
				// the EGO init location.
				_initialLocation = _currentLocation;
			}
			_blocinfo = false;
			_blocation = false;
		} else if (name.equalsIgnoreCase("MUSIC") || qName.equalsIgnoreCase("MUSIC")) {
			// The music text is prefixed with the game path and set on the most recently built
			// location.
			_currentLocation.setMusic(new StringBuilder(String.valueOf(_gamePath)).append(buffer.toString()).toString());
			_bmusic = false;
		} else if (name.equalsIgnoreCase("IMAGE") || qName.equalsIgnoreCase("IMAGE")) {
			_currentLocation.setImage(new StringBuilder(String.valueOf(_gamePath)).append(buffer.toString()).toString());
		} else if (name.equalsIgnoreCase("EGO") || qName.equalsIgnoreCase("EGO")) {
			_bego = false;
		} else if (name.equalsIgnoreCase("EXITMESSAGE") || qName.equalsIgnoreCase("EXITMESSAGE")) {
			_exitMessage = buffer.toString();
			_bexitmessage = false;
		} else if (name.equalsIgnoreCase("THRESHOLD") || qName.equalsIgnoreCase("THRESHOLD")) {
			// Integer.valueOf accepts no surrounding whitespace, so the THRESHOLD text must be
			// only digits, with an optional sign.
			_threshold = Integer.valueOf(buffer.toString());
			_bthreshold = false;
		} else if (name.equalsIgnoreCase("TITLE") || qName.equalsIgnoreCase("TITLE")) {
			_title = buffer.toString();
		} else if (name.equalsIgnoreCase("TEXT") || qName.equalsIgnoreCase("TEXT")) {
			if (_currentScene != null) {
				// Uses the last TITLE read, which is never reset, so a topic without its own TITLE
				// reuses the previous topic's title.
				_currentTopic = new Topic(_title, buffer.toString(), _topicIsFinal, _topicActive);
				_currentScene.addTopic(_currentTopic);
				_allTopics.put(topicId, _currentTopic);
			} else {
				// An unchecked exception, so it passes through the reader and out of parse()
				// unchanged.
				throw new RuntimeException("Parsing topic without having created a scene");
			}
		} else if (name.equalsIgnoreCase("GIVES-ITEM") || qName.equalsIgnoreCase("GIVES-ITEM")) {
			// Items closing after this go back to the location, EGO or nesting owner.
			_btopic = false;
		} else if (name.equalsIgnoreCase("REACTION") || qName.equalsIgnoreCase("REACTION")) {
			_breaction = false;
		} else if (name.equalsIgnoreCase("REACTION-MESSAGE") || qName.equalsIgnoreCase("REACTION-MESSAGE")) {
			// Message and extinguish tables get keys together, so each reaction with a message
			// also has an extinguish entry.
			if (!_allReactionsMessages.containsKey(_sceneId)) {
				_allReactionsMessages.put(_sceneId, new Hashtable<String, String>());
			}
			if (!_allReactionsExtinguish.containsKey(_sceneId)) {
				_allReactionsExtinguish.put(_sceneId, new Hashtable<String, String>());
			}
			_allReactionsMessages.get(_sceneId).put(_reactionId, buffer.toString());
			_allReactionsExtinguish.get(_sceneId).put(_reactionId, _reactionExtinguish);
		} else if (name.equalsIgnoreCase("WHEN-USED") || qName.equalsIgnoreCase("WHEN-USED")) {
			// Pops the entries WHEN-USED pushed, restoring the enclosing context.
			_bused.removeLast();
			_busedWith.removeLast();
			_extinguishWhenUsed.removeLast();
		} else if (name.equalsIgnoreCase("WHEN-USED-WITH") || qName.equalsIgnoreCase("WHEN-USED-WITH")) {
			// Pops all five entries WHEN-USED-WITH pushed.
			_bused.removeLast();
			_busedWith.removeLast();
			_extinguishWhenUsed.removeLast();
			_extinguishWhenUsedWith.removeLast();
			_itemIdUseWithQueue.removeLast();
		}
		// Text arriving after any closing tag is ignored until an element that starts a new buffer
		// opens.
		buffer = null;
	}

	/**
	 *
	 *	<p>Description: Receive notification of character data inside an 
	 *	element.</p>
	 *	<p>Exceptions: None.</p>
	 *
	 */
	public void characters(char[] ch, int start, int length) 
							throws SAXException {
		// A SAX reader may split one text node into several calls, so chunks are appended instead
		// of replaced.
		if (this.buffer != null) {
			this.buffer.append(ch, start, length);
		}
	}
	
	/**
	 * 
	 *	<p>Description: Establish correct links between all kind of elements
	 *	after the end of parsing</p>
	 *	<p>Exceptions: Throws an InvalidGameDefinitionException if any of
	 *	link configurations can not be created correctly, like trying to
	 *	establish a connection from a location to a non-existent location.</p>
	 */
	private void establishLinks() throws InvalidGameDefinitionException {
		// Hashtable keys come in no set order, so when several references are broken, which one is
		// reported can vary. For each location with exits, every Direction keyword is tried;
		// stored exits with other keywords are skipped.
		Enumeration<String> e = _allExits.keys();
		while (e.hasMoreElements()) {
			String id = e.nextElement();
			Location loc = _allLocs.get(id);
			for (Game.Direction dir : Game.Direction.values()) {
				if (_allExits.get(id).containsKey(dir.getKeyword())
						&& _allExits.get(id).get(dir.getKeyword()) != null) {
					if (_allLocs.containsKey(_allExits.get(id).get(dir.getKeyword())) &&
							_allLocs.get(_allExits.get(id).get(dir.getKeyword())) != null) {
						loc.setConnection(dir, _allLocs
								.get(_allExits.get(id).get(dir.getKeyword())));
					} else {
						throw new InvalidGameDefinitionException("Error " +
								"establishing links: " +
								"Connection between locations " + id + " and " +
								" not possible");
					}
				}
			}
		}
		// Each obstacle gets its related obstacles. Sets are created only when an id is added, so
		// the empty-set branch needs an empty set put there by other code.
		e = _allRelated.keys();
		while (e.hasMoreElements()) {
			String id = e.nextElement();
			if (!_allRelated.get(id).isEmpty()) {
				Iterator<String> i = _allRelated.get(id).iterator();
				while(i.hasNext()) {
					String s = i.next();
					if (_allObstacles.containsKey(s) && 
							_allObstacles.get(s) != null) {
						_allObstacles.get(id).addRelatedObstacle(_allObstacles
								.get(s));
					} else {
						throw new InvalidGameDefinitionException("Error " +
								"establishing links: Connection " +
								"between obstacles " + id + " and " + s + " not possible");
					}
				}
			} else {
				throw new InvalidGameDefinitionException("Error " +
						"establishing links: Connection " +
						"between obstacles not possible");
			}
		}
		// Keys of an obstacle id with no Obstacle are skipped without error, but a key naming an
		// unknown item throws.
		e = _obstacleItemRel.keys();
		while (e.hasMoreElements()) {
			String id = e.nextElement();
			if (_allObstacles.containsKey(id) && _allObstacles.get(id) != null) {
				Iterator<String> i = _obstacleItemRel.get(id).iterator();
				while (i.hasNext()) {
					String s = i.next();
					if (_allItems.containsKey(s) && _allItems.get(s) != null) {
						_allObstacles.get(id).addKey(_allItems.get(s));
					} else {
						throw new InvalidGameDefinitionException("Error " +
								"establishing links: Item " + s +" unexistant");
					}
				}
			}
		}
		// The topic holding the enable list must exist. Each target must at least have a key in
		// the topic table.
		e = _relativeTopicsEnable.keys();
		while (e.hasMoreElements()) {
			String id = e.nextElement();
			if (_allTopics.containsKey(id) && _allTopics.get(id) != null) {
				Iterator<String> i = _relativeTopicsEnable.get(id).iterator();
				while(i.hasNext()) {
					String t = i.next();
					if (_allTopics.containsKey(t)) {
						_allTopics.get(id).addRelated(_allTopics.get(t), true);
					} else {
						throw new InvalidGameDefinitionException("Error " +
								"establishing links: Topic " + t + " unexistant");
					}
				}
			} else {
				throw new InvalidGameDefinitionException("Error " +
						"establishing links: Topic" + id + "unexistant");
			}
		}
		// Same as the enable pass, but the targets are linked with false, meaning disable.
		e = _relativeTopicsDisable.keys();	
		while (e.hasMoreElements()) {
			String id = e.nextElement();
			if (_allTopics.containsKey(id) && _allTopics.get(id) != null) {
				Iterator<String> i = _relativeTopicsDisable.get(id).iterator();
				while(i.hasNext()) {
					String t = i.next();
					if (_allTopics.containsKey(t)) {
						_allTopics.get(id).addRelated(_allTopics.get(t), false);
					} else {
						throw new InvalidGameDefinitionException("Error " +
								"establishing links: Topic " + t + " unexistant");
					}
				}
			} else {
				throw new InvalidGameDefinitionException("Error " +
						"establishing links: Topic" + id + "unexistant");
			}
		}
		// Scene enable lists come from ENABLE-SCENE, filed under the scene open at that time.
		e = _relativeScenesEnable.keys();
		while (e.hasMoreElements()) {
			String id = e.nextElement();
			if (_allScenes.containsKey(id) && _allScenes.get(id) != null) {
				Iterator<String> i = _relativeScenesEnable.get(id).iterator();
				while(i.hasNext()) {
					String s = i.next();
					if (_allScenes.containsKey(s)) {
						_allScenes.get(id).addRelated(_allScenes.get(s), true);
					} else {
						throw new InvalidGameDefinitionException("Error " +
								"establishing links: Scene " + s + " unexistant");
					}
				}
			} else {
				throw new InvalidGameDefinitionException("Error " +
						"establishing links: Scene " + id + "unexistant");
			}
		}
		// Same as the scene enable pass, with false for disable.
		e = _relativeScenesDisable.keys();
		while (e.hasMoreElements()) {
			String id = e.nextElement();
			if (_allScenes.containsKey(id) && _allScenes.get(id) != null) {
				Iterator<String> i = _relativeScenesDisable.get(id).iterator();
				while(i.hasNext()) {
					String s = i.next();
					if (_allScenes.containsKey(s)) {
						_allScenes.get(id).addRelated(_allScenes.get(s), false);
					} else {
						throw new InvalidGameDefinitionException("Error " +
								"establishing links: Scene " + s + " unexistant");
					}
				}
			} else {
				throw new InvalidGameDefinitionException("Error " +
						"establishing links: Scene " + id + "unexistant");
			}
		}
		// A reaction is built only when its scene, its item and its message all exist; otherwise
		// it is skipped without error. Its topic enable and disable targets must all exist, or
		// linking fails.
		e = _allReactionsItems.keys();
		while (e.hasMoreElements()) {
			String id = e.nextElement();
			Iterator<String> i = _allReactionsItems.get(id).iterator();
			while(i.hasNext()) {
				String item = i.next();
				if (_allScenes.containsKey(id) && _allScenes.get(id) != null &&
						_allItems.containsKey(item) && _allItems.get(item) != null &&
						_allReactionsMessages.containsKey(id) &&
						_allReactionsMessages.get(id).containsKey(item)) {
					Reaction r = new Reaction(_allItems.get(item), _allReactionsMessages.get(id).get(item),
							Boolean.valueOf(_allReactionsExtinguish.get(id).get(item)));
					if (_allReactionsEnables.containsKey(id) && 
							_allReactionsEnables.get(id).containsKey(item)) {
						Iterator<String> i2 = _allReactionsEnables.get(id).get(item).iterator();
						while(i2.hasNext()) {
							String t = i2.next();
							if (!_allTopics.containsKey(t)) {
								throw new InvalidGameDefinitionException("Error " +
										"establishing links: Topic " + t + " unexistant");
							}
							r.addRelated(_allTopics.get(t), true);
						}
					}
					if (_allReactionsDisables.containsKey(id) && 
							_allReactionsDisables.get(id).containsKey(item)) {
						Iterator<String> i2 = _allReactionsDisables.get(id).get(item).iterator();
						while(i2.hasNext()) {
							String t = i2.next();
							if (!_allTopics.containsKey(t)) {
								throw new InvalidGameDefinitionException("Error " +
										"establishing links: Topic " + t + " unexistant");
							}
							r.addRelated(_allTopics.get(t), false);
						}
					}
					// Added only after its topic links are set, so a failure on a missing topic
					// leaves this reaction off the scene.
					_allScenes.get(id).addReaction(r);
				}
			}
		}
		// Item combinations are linked last, once every item id is registered. All three ids in
		// each record must name known items.
		Iterator<UsedWithInfo> i = _itemUses.iterator();
		while(i.hasNext()) {
			UsedWithInfo aux = i.next();
			if (_allItems.containsKey(aux.getA()) && _allItems.containsKey(aux.getB()) && _allItems.containsKey(aux.getResult())) {
				_allItems.get(aux.getA()).setUsableWith(_allItems.get(aux.getB()), _allItems.get(aux.getResult()), aux.getExtA(), aux.getExtB());
			} else {
				throw new InvalidGameDefinitionException("Error " +
						"establishing links: Used items not valid");
			}
		}
	}
}
