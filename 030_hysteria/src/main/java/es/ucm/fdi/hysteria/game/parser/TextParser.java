/*
 * Reads a text game definition through a StreamTokenizer and builds from it the locations, items,
 * obstacles, scenes, topics and reactions of a game. parse reads the header once, then repeats
 * passes of location, item, exit and scene steps until the input ends. Every step shares the one
 * tokenizer and uses pushBack to hand back the first token it does not own. References by id (exit
 * targets, doors, keys, scene and topic switches, reactions) are only stored in tables while
 * reading; establishLinks resolves them afterwards, so they may name things defined later. The
 * getters answer only after parse has finished without an exception.
 */
package es.ucm.fdi.hysteria.game.parser;

import es.ucm.fdi.hysteria.exception.InvalidGameDefinitionException;
import es.ucm.fdi.hysteria.exception.ItemAlreadyInRepositoryException;
import es.ucm.fdi.hysteria.exception.UnparsedGameDefinitionException;
import es.ucm.fdi.hysteria.game.Game;
import es.ucm.fdi.hysteria.game.Item;
import es.ucm.fdi.hysteria.game.ItemRepository;
import es.ucm.fdi.hysteria.game.Location;
import es.ucm.fdi.hysteria.game.Obstacle;
import es.ucm.fdi.hysteria.game.scene.Reaction;
import es.ucm.fdi.hysteria.game.scene.Scene;
import es.ucm.fdi.hysteria.game.scene.Topic;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * TextParser, a simple application to parse text file created using given keywords to create game
 * locations and directions between locations. It allows to create locations and exits latter.
 */
public class TextParser {

    /* Parsing variables */
    protected InputStream _in;
    /**
     * _parsed turns true only as the last step of a parse that threw nothing, and every getter
     * refuses to answer before that. _unassignedInitialLocation is cleared only by
     * setInitialLocation. _atLeastOne is reset at the start of each pass in parse and set when
     * that pass reads a location; location items and exits are rejected while it is false.
     */
    protected boolean _parsed, _unassignedInitialLocation, _atLeastOne;
    /**
     * _currentLocation is the most recently read location and stays set across passes. Items,
     * obstacles and scenes read afterwards attach to it, so in a run of several location blocks
     * only the last one receives what follows. _initialLocation is looked up from _initialId after
     * all passes.
     */
    protected Location _initialLocation, _currentLocation;
    /**
     * _actualId is the id of _currentLocation and keys its exit table in _allExits. _initialId is
     * the word read after ego in the header. _name, _author and _desc are the three strings after
     * game.
     */
    protected String _actualId, _name, _author, _desc, _initialId;
    /**
     * Receives the items listed right after the header's ego entry; items read inside location
     * blocks go to that location instead.
     */
    protected ItemRepository _initialInventory;
    /**
     * The topic most recently read in a scene; gives-item entries add their items to it.
     */
    protected Topic _currentTopic;
    /**
     * Maps location id to Location. Exit targets and the ego id are resolved against it, and its
     * keys are the ids whose reuse is rejected.
     */
    protected Hashtable<String, Location> _allLocs;

    /**
     * Maps location id to a table from lowercased direction word to target location id. Targets
     * stay plain ids until establishLinks, which looks up only the keywords of Game.Direction, so
     * an exit stored under any other word is never connected.
     */
    protected Hashtable<String, Hashtable<String, String>> _allExits;
    /**
     * Maps scene id to a table from item id to reaction message; a second reacts-to for the same
     * item in one scene replaces the first message.
     */
    protected Hashtable<String, Hashtable<String, String>> _allReactions;
    /**
     * Same keys as _allReactions, holding the flag word. establishLinks passes true to the
     * Reaction when the flag equals extinguish in any letter case, and false for any other word.
     */
    protected Hashtable<String, Hashtable<String, String>> _allReactionsFlags;
    /**
     * Maps scene id, then item id, to the ids of topics that reaction enables. The sets grow
     * across repeated reacts-to lines for the same item and keep file order.
     */
    protected Hashtable<String, Hashtable<String, LinkedHashSet<String>>> _reactionEnableRel;
    /**
     * Counterpart of _reactionEnableRel, for the topics a reaction disables.
     */
    protected Hashtable<String, Hashtable<String, LinkedHashSet<String>>> _reactionDisableRel;
    /**
     * Maps obstacle id to Obstacle and is filled while exits are read; doors lists and keys lists
     * refer to these ids.
     */
    protected Hashtable<String, Obstacle> _allObstacles;
    /**
     * Maps item id to Item for location items, inventory items and items given by topics; keys and
     * reactions are resolved against it.
     */
    protected Hashtable<String, Item> _allItems;
    /**
     * Maps obstacle id to the ids of the obstacles named in its doors list, in file order.
     */
    protected Hashtable<String, LinkedHashSet<String>> _obstacleRel;
    /**
     * Maps obstacle id to the item ids named in its keys list, in file order.
     */
    protected Hashtable<String, LinkedHashSet<String>> _obstacleItemRel;
    /**
     * Maps scene id to the scene ids listed with enable-scene; _sceneDisableRel has the same shape
     * for disable-scene.
     */
    protected Hashtable<String, LinkedHashSet<String>> _sceneEnableRel;
    /**
     * Maps topic id to the topic ids listed with enable-topic under that topic; _topicDisableRel
     * holds the disable-topic lines.
     */
    protected Hashtable<String, LinkedHashSet<String>> _topicEnableRel;
    protected Hashtable<String, LinkedHashSet<String>> _sceneDisableRel;
    protected Hashtable<String, LinkedHashSet<String>> _topicDisableRel;
    /**
     * Shared token cursor, created anew in parse. Each step reads a token and, if it does not
     * belong to that step, calls pushBack so the next step sees it. StreamTokenizer keeps only one
     * pushed-back token, so a step may push back only the single token it has just read.
     */
    protected StreamTokenizer st;
    /**
     * Maps scene id to Scene; the ids come from getString, so they may be quoted.
     */
    protected Hashtable<String, Scene> _allScenes;
    /**
     * Maps topic id to Topic across all scenes, so topic relations and reactions may name topics
     * of other scenes.
     */
    protected Hashtable<String, Topic> _allTopics;

    /* Utility variables */
    int _totalLocations;
    /**
     * Prefix joined to every music, image, item image and scene image name by plain concatenation
     * with no separator added. A path of games/ and a name of hall.png give games/hall.png, while
     * games and hall.png would give gameshall.png.
     */
    protected String _gamePath;
    
    /**
     * Marks quoted strings. A quoted token has this character as its ttype, which is why several
     * checks compare ttype with it.
     */
    final char STRING_SEPARATOR = '"';
    /**
     * The tokenizer drops everything from this character to the end of its line.
     */
    final char COMMENT_SEPARATOR = '#';
    
    /**
     * Default and only TextParser constructor, it requires the way to the game files.
     * @param path way to the game files (string).
     */
    public TextParser(String path){
        // All tables start empty. parse resets only _unassignedInitialLocation, so one instance
        // serves one definition: a second parse would find the earlier ids already taken.
        _gamePath = path;
        _totalLocations = 0;
        _unassignedInitialLocation = true;
        _parsed = false;
        _currentLocation = null;
        _initialLocation = null;
        _allLocs = new Hashtable<String, Location>();
        
        _allExits = new Hashtable<String, Hashtable<String, String>>();
        _allReactions = new Hashtable<String, Hashtable<String, String>>();
        _allReactionsFlags = new Hashtable<String, Hashtable<String, String>>();
        
        _allObstacles = new Hashtable<String, Obstacle>();
        _obstacleRel = new Hashtable<String, LinkedHashSet<String>>();
        _obstacleItemRel = new Hashtable<String, LinkedHashSet<String>>();
        
        _allItems = new Hashtable<String, Item>();
        _initialInventory = new ItemRepository();
        
        _allScenes = new Hashtable<String, Scene>();
        _allTopics = new Hashtable<String, Topic>();
        
        _sceneEnableRel = new Hashtable<String, LinkedHashSet<String>>();
        _topicEnableRel = new Hashtable<String, LinkedHashSet<String>>();
        _sceneDisableRel = new Hashtable<String, LinkedHashSet<String>>();
        _topicDisableRel = new Hashtable<String, LinkedHashSet<String>>();
        _reactionEnableRel = new Hashtable<String, Hashtable<String, LinkedHashSet<String>>>();
        _reactionDisableRel = new Hashtable<String, Hashtable<String, LinkedHashSet<String>>>();
        
        _atLeastOne = false;
    }
    
    /**
     * Gets the initial location of the player, to allow the Ego's introduction in this location.
     * @return Location initial location for the player (location).
     * @throws UnparsedGameDefinitionException if the file wasn't parsed.
     */
    public Location getInitialLocation()throws UnparsedGameDefinitionException, InvalidGameDefinitionException {
        // The checks run in this order, so before parse finishes the unparsed exception always
        // comes first. After a successful parse, setInitialLocation has already stored a non-null
        // location and cleared the flag, so the two later checks cannot fire then.
        if (!_parsed) throw new UnparsedGameDefinitionException("");
        if (_unassignedInitialLocation) throw new InvalidGameDefinitionException("There is no initial location!!");
        if (_initialLocation == null) throw new InvalidGameDefinitionException("The initial location was null!!");
        return _initialLocation;
    }
    
    /**
     * Gets the title of the game which is going to be played.
     * @return String, name of the game (string).
     * @throws UnparsedGameDefinitionException if the file wasn't parsed.
     */
    public String getTitle() throws UnparsedGameDefinitionException, InvalidGameDefinitionException{
        if (!_parsed) throw new UnparsedGameDefinitionException("");
        // Set from the first string after game, which parseInitialInfo requires, so after a
        // successful parse this is non-null; the author and description getters work the same way.
        if (_name == null) throw new InvalidGameDefinitionException("The name was null!!");
        return _name;
    }
    
    /**
     * Gets the game's author's name.
     * @return String, game's author name (string).
     * @throws UnparsedGameDefinitionException if the file wasn't parsed.
     */
    public String getAuthor() throws UnparsedGameDefinitionException, InvalidGameDefinitionException{
        if (!_parsed) throw new UnparsedGameDefinitionException("");
        if (_author == null) throw new InvalidGameDefinitionException("The author was null!!");
        return _author;
    }
    
    /**
     * Gets the game's description.
     * @return String, game's description (string).
     * @throws UnparsedGameDefinitionException if the file wasn't parsed.
     */
    public String getDesc() throws UnparsedGameDefinitionException, InvalidGameDefinitionException{
        if (!_parsed) throw new UnparsedGameDefinitionException("");
        if (_desc == null) throw new InvalidGameDefinitionException("The description was null!!");
        return _desc;
    }
    
    /**
     * Gets the total locations parsed at the file, to create consistent exits.
     * @return integer indicating available locations (integer).
     * @throws UnparsedGameDefinitionException if the file wasn't parsed.
     */
    public int getTotalLocations()throws UnparsedGameDefinitionException{
        // Incremented once per location block. Repeated ids throw before the increment, so after a
        // successful parse this equals the number of entries in _allLocs.
        if (!_parsed) throw new UnparsedGameDefinitionException("");
        return _totalLocations;
    }
    
    /**
     * Gets the player's initial inventory, to create it properly.
     * @return ItemRepository player's initial inventory (item repository).
     */
    public ItemRepository getInitialInventory() throws UnparsedGameDefinitionException, InvalidGameDefinitionException{
        if (!_parsed) throw new UnparsedGameDefinitionException("");
        // _initialInventory is created in the constructor and never replaced, and every successful
        // parse sets _initialLocation. After parse this returns the repository, which is empty if
        // the header listed no items.
        if (_initialLocation == null) throw new InvalidGameDefinitionException("The item repository was null!!");
        return _initialInventory;
    }
    
    /**
     * Starts the file's parse by entering the consecutive parse methods.
     * @param gameDefinition input stream with the game definition (input stream).
     * @throws InvalidGameDefinitionException if the file has any already known error. 
     */
    public void parse(InputStream gameDefinition) throws IllegalArgumentException, InvalidGameDefinitionException {
        
        // Cleared again by setInitialLocation once the ego id resolves to a location.
        this._unassignedInitialLocation = true;
        //Parser and keywords declaration
        st = new StreamTokenizer(new BufferedReader(new InputStreamReader(gameDefinition)));
        // Tokenizer setup: text from # to the end of the line is ignored, text between double
        // quotes becomes one token whose ttype is the quote, numbers become TT_NUMBER tokens with
        // the value in nval as a double, and line breaks count as plain whitespace, so entries may
        // be split across lines freely.
        st.commentChar(COMMENT_SEPARATOR);
        st.quoteChar(STRING_SEPARATOR);
        st.ordinaryChar(92);
        st.parseNumbers();
        st.eolIsSignificant(false);
        
        //Parse main information
        parseInitialInfo();
        
        //Parse Locations, items divided in items and inventory,
        // exits and scenes.
        while (st.ttype != StreamTokenizer.TT_EOF){
            // Each pass handles one block: locations, then the items, exits and scenes of the last
            // location read. The stopping token is pushed back, so a location keyword after the
            // scenes starts the next pass. _atLeastOne is cleared first, so items or exits with no
            // new location in this pass are rejected by their steps.
            _atLeastOne = false;
            parseConsecutiveLocations();
            parseConsecutiveItems(true);
            parseConsecutiveExits();
            parseConsecutiveScenes();
            // A pass without a location consumes nothing, so a token left here cannot be parsed.
            if (!_atLeastOne && st.ttype != StreamTokenizer.TT_EOF) {
                throw new InvalidGameDefinitionException("Error: Expected reserved keyword " + 
                        "(location, item or direction), got another thing! Line " + st.lineno());
            }
        }
        
        //Set initial Location of the player
        setInitialLocation();
        
        //At the end, locations and items are connected to their specific objects
        establishLinks();
        
        // Reached only when the header, every pass, the ego lookup and all links succeeded; any
        // exception on the way leaves a fresh parser with _parsed false.
        _parsed = true;
    }
    
    /**
     * 
     * Parse the first keywords to start parsing. Gets the game's title, author,
     * description and initial location, and also parse the initial inventory.
     * 
     * @throws IllegalArgumentException 
     * @throws InvalidGameDefinitionException 
     */
    private void parseInitialInfo() throws IllegalArgumentException, InvalidGameDefinitionException{
        // onGoing stays true until a token other than game is met; first records whether a game
        // header has been seen yet.
        boolean onGoing = true;
        boolean first = true;
        
        try {
            // Handles game name author description, then ego and a location id, then any number of
            // item entries for the starting inventory. Only one game keyword is allowed; the loop
            // ends by pushing back the first token after the header.
            while (st.ttype != StreamTokenizer.TT_EOF && onGoing){
                st.nextToken();
                
                //First keyword? (GAME)
                if (st.ttype == StreamTokenizer.TT_WORD && st.sval.compareToIgnoreCase("game")==0){
                    if (!first) throw new InvalidGameDefinitionException("Error in Token [GAME INFO]: "
                            + "Multiple game definitions detected!! Line " + st.lineno());
                    else if (first) first = false;
                    
                    // Each of the three values may be a bare word or a quoted string, since
                    // getString accepts both.
                    _name = this.getString("GAME INFO", "name");

                    //Get author
                    _author = this.getString("GAME INFO", "author");
                    
                    //Get description
                    _desc = this.getString("GAME INFO", "description");
                    
                    // ego is matched in any letter case and must follow the description directly.
                    // The id after it must be a bare word and is checked against the locations
                    // only in setInitialLocation.
                    st.nextToken();
                    if (st.ttype == StreamTokenizer.TT_WORD && st.sval.equalsIgnoreCase("ego")){
                        _initialId = this.getWord("GAME INFO", "initial location");
                        // Items read here go to _initialInventory. On a fresh parser
                        // _currentLocation is still null at this point, so an itemimage entry in
                        // the header throws.
                        parseConsecutiveItems(false);
                    }
                    else throw new InvalidGameDefinitionException("Error in Token [GAME INFO]: "
                            + "Expected initial ego, got another thing!! Line " + st.lineno());
                    
                } //Another (location, item or exit) keyword? - stop cycle
                else {
                    // A definition must start with game; any other first token, including end of
                    // input, is an error.
                    if (first) throw new InvalidGameDefinitionException("Error in Token [GAME INFO]: "
                            + "Expected initial info, got another thing!! Line " + st.lineno());
                    onGoing = false;
                    // Hands the first non-header token to the location step.
                    st.pushBack();
                }
            }
            // onGoing still true means the loop stopped at end of input right after the header, so
            // a definition with no location block is rejected.
            if (onGoing) {
                throw new InvalidGameDefinitionException("Error in Token [GAME INFO]: The "
                        + "game description was incomplete at line " + st.lineno());
            }
            
        } catch (IOException ex) {
            // Read failures are reported as definition errors carrying the current line number.
            throw new InvalidGameDefinitionException("Error in Token [GAME INFO]: There was an"
                    + " IO error, at line " + st.lineno());
        }
        
    }
    
    /**
     * Parses locations, while they stay at the file, and ends generating part 1 of game.
     * 
     * @throws IllegalArgumentException 
     * @throws InvalidGameDefinitionException 
     */
    private void parseConsecutiveLocations() throws IllegalArgumentException, InvalidGameDefinitionException{
        // Reads consecutive location blocks: location id name description, then an optional dark,
        // an optional number followed by an exit message, an optional music file and an optional
        // image file, in that order.
        String id, name, desc, exit, music;
        int threshold;
        boolean lights, onGoing = true;
        
        try {
            //While there is something at the file...
            while (st.ttype != StreamTokenizer.TT_EOF && onGoing){
                //Get word from parser token, and if possible a number
                st.nextToken();
                //Get a new location?
                if (st.ttype == StreamTokenizer.TT_WORD && st.sval.compareToIgnoreCase("location")==0){
                    // The id must be a bare word, not a quoted string, and must not repeat an
                    // earlier location id.
                    id = this.getWord("LOCATION", "id");
                    if (_allLocs.containsKey(id)) {
                        throw new InvalidGameDefinitionException("Error in Token [LOCATION]: "
                                + "Repeated Location ID!! Line" + st.lineno());
                    }
                    name = this.getString("LOCATION", "name");
                    desc = this.getString("LOCATION", "description");
                    //Get the lights degree of a given location
                    st.nextToken();
                    // Without dark the location is lit, and the token is handed back for the
                    // threshold check.
                    if (st.ttype == StreamTokenizer.TT_WORD && st.sval.compareToIgnoreCase("dark")==0) {
                        lights = false;
                    }
                    else {
                        lights = true;
                        st.pushBack();
                    }
                    st.nextToken();
                    // A number here is taken as the threshold and cast to int, dropping any
                    // fraction (2.9 becomes 2), and must be followed by the exit message. Without
                    // a number the three-argument Location is built and the token is handed back.
                    if (st.ttype == StreamTokenizer.TT_NUMBER) {
                      threshold = (int) st.nval;
                      exit = this.getString("LOCATION", "exit message");
                      _currentLocation = new Location(name, desc, lights, threshold, exit);
                    }
                    else {
                        st.pushBack();
                        //We have now a clear location, we need to know what exits make this a real one
                         _currentLocation = new Location(name, desc, lights);
                    }
                    //So all is clear for the next phase: Exit checking
                    _atLeastOne = true;
                    // From here this location receives the items, exits and scenes that follow,
                    // and _actualId keys its exits.
                    _actualId = id;
                    _allLocs.put(id, _currentLocation);
                    _totalLocations++;
                    st.nextToken();
                    // Music and image are each optional and are checked once each, music first;
                    // the file names are joined to _gamePath.
                    if (st.ttype == StreamTokenizer.TT_WORD && st.sval.compareToIgnoreCase("music")==0){
                        //Get the location's music file?
                        if (_currentLocation == null) {
                            throw new InvalidGameDefinitionException("Error: Music file found, but no location to link to! Line " + st.lineno());
                        }
                        music = this.getString("LOCATION MUSIC", "location music file");
                        _currentLocation.setMusic(_gamePath + music);
                    }
                    else st.pushBack();
                    st.nextToken();
                    // The image check comes after music, so an image entry must follow any music
                    // entry.
                    if (st.ttype == StreamTokenizer.TT_WORD && st.sval.compareToIgnoreCase("image")==0){
                        //location's image file?
                        if (_currentLocation == null) {
                            throw new InvalidGameDefinitionException("Error: Location image file "
                                  + "found, but no location to link to! Line " + st.lineno());
                        }
                        music = this.getString("LOCATION IMAGE", "location image file");
                        _currentLocation.setImage(_gamePath + music);
                    }
                    else st.pushBack();
                } //Get a new item? or exit option? - stop getting so
                else {
                    // sval is null for numeric and single-character tokens, so isReservedWord is
                    // false for them, and this throws on any token that is not a word, a quoted
                    // string or end of input. Every other token, including an item or direction
                    // word, ends the run of locations and is pushed back.
                    if (st.ttype != StreamTokenizer.TT_EOF && st.ttype != StreamTokenizer.TT_WORD && 
                            st.ttype != STRING_SEPARATOR && !this.isReservedWord(st.sval)){
                        throw new InvalidGameDefinitionException("Error: Expected reserved keyword " + 
                            "(location, item or direction), got another thing! Line " + st.lineno());
                    }
                    onGoing = false;
                    st.pushBack();
                }
            }
        } catch (IOException ex) {
            throw new InvalidGameDefinitionException("Error in Token [LOCATION]: There was a location parser "
                    + "error, at line " + st.lineno());
        }
    
    }
    
    /**
     * Parses in a consecutive way the following items to a location or an empty inventory.
     * 
     * @param isForLocation boolean, which allow this method to check if it is for a location 
     * or a player inventory. 
     * 
     * @throws IllegalArgumentException 
     * @throws InvalidGameDefinitionException 
     */
    private void parseConsecutiveItems(boolean isForLocation) throws IllegalArgumentException, InvalidGameDefinitionException{
        // Reads consecutive item entries: item id name description value light-level weight, then
        // an optional itemimage file. isForLocation chooses whether they go to _currentLocation or
        // to the starting inventory.
        String name, id, description;
        String image = null;
        float weight=-1;
        int lightlevel, value;
        boolean onGoing = true;
        
        try {
            //While there is something at the file...
            while (st.ttype != StreamTokenizer.TT_EOF && onGoing){
                st.nextToken();
                //Get a new item?
                if (st.ttype == StreamTokenizer.TT_WORD && st.sval.compareToIgnoreCase("item")==0){
                    // image and weight are reset for each entry, so values from the previous item
                    // never carry over.
                    image = null;
                    weight = -1;
                    // Ids must be bare words and unique among all items read so far, including
                    // inventory items and items already given by topics.
                    id = this.getWord("ITEM", "id");
                    if (_allItems.containsKey(id)) {
                        throw new InvalidGameDefinitionException("Error in token [ITEM]: Item ID duplicated. Line " + st.lineno());
                    }
                    name = this.getString("ITEM", "name");
                    description = this.getString("ITEM", "description");
                    // value and light level go through getInt, which truncates fractions; weight
                    // goes through getFloat.
                    value = this.getInt("ITEM", "value");
                    lightlevel = this.getInt("ITEM", "light level");
                    weight = this.getFloat("ITEM", "weight");
                    // Looks ahead for an optional itemimage; any other token is handed back.
                    st.nextToken();
                    if (st.ttype == StreamTokenizer.TT_WORD && st.sval.compareToIgnoreCase("itemimage")==0){
                        //Item image file?
                        if (_currentLocation == null) {
                            throw new InvalidGameDefinitionException("Error: Location image file "
                                    + "found, but no location to link to! Line " + st.lineno());
                        }
                        image = _gamePath + this.getString("LOCATION IMAGE", "location image file");
                    }
                    else st.pushBack();
                    // Location items are accepted only after a location in the current pass;
                    // inventory items need no location.
                    if (_atLeastOne || !isForLocation) {
                        Item i;
                        // The constructor depends on weight and image, and light level is passed
                        // only when an image is present. Weight 2.5 with an image uses the
                        // six-argument form; weight 2.5 without one uses name, description, value
                        // and weight. A negative weight such as -1 leaves weight out.
                        if (weight>=0) {
                            if (image !=null)
                                 i= new Item(name, description, value, lightlevel, weight, image);
                            else i= new Item(name, description, value, weight);
                        }
                        else {
                            if (image!=null)
                                i= new Item(name, description, value, lightlevel, image);
                            else i= new Item(name, description, value);
                        }
                        // The repository may reject the item with
                        // ItemAlreadyInRepositoryException, which is turned into a definition
                        // error below; the id goes into _allItems only after the add succeeds.
                        if (isForLocation) _currentLocation.addItem(i);
                        else _initialInventory.addItem(i);
                        _allItems.put(id, i);
                    }
                    else {
                        throw new InvalidGameDefinitionException("Error in Token [ITEM]: Game doesn't "
                                + "respect Location-Exits-Items order!! Line " + st.lineno());
                    }
                }
            
                //Get a new keyword(string/direction)? - stop getting so
                else if (st.ttype == StreamTokenizer.TT_EOF || st.ttype == StreamTokenizer.TT_WORD 
                        || st.ttype == STRING_SEPARATOR || this.isReservedWord(st.sval)){
                    // Any word, quoted string or end of input ends the item run and is handed
                    // back. Only numbers and single-character tokens fall through to the error
                    // below, because isReservedWord is false for their null sval.
                    onGoing = false;
                    st.pushBack();
                }
                else{
                    throw new InvalidGameDefinitionException("Error: Expected reserved keyword " + 
                            "(location, item or direction), got another thing! Line " + st.lineno());
                }       
            }
            
        } catch (ItemAlreadyInRepositoryException ex) {
            throw new InvalidGameDefinitionException("Error in Token [ITEM]: There was a duplicated item "
                    + "error, at line " + st.lineno());
        } catch (IOException ex) {
            throw new InvalidGameDefinitionException("Error in Token [ITEM]: There was an item parser "
                    + "error, at line " + st.lineno());
        }
    
    }
    
    /**
     * Parses exits options, and their complements: Obstacles, doors, and keys.
     * 
     * @throws IllegalArgumentException 
     * @throws InvalidGameDefinitionException 
     */
    private void parseConsecutiveExits() throws IllegalArgumentException, InvalidGameDefinitionException{
        
        // Reads exit entries: a direction word and a target location id, optionally followed by
        // obstacle id enabled description, then an optional keys list closed by endkeys and an
        // optional doors list closed by enddoors. All exits go to the location in _actualId.
        String keyword, id, obstacleId, obstacleDesc;
        Obstacle aux;
        boolean firstObstacle = true, obstacleActive;
        boolean onGoing = true;
        
        try {
            //While there is something at the file...
            while (st.ttype != StreamTokenizer.TT_EOF && onGoing){
                st.nextToken();
                //Get a new direction??
                if (st.ttype != StreamTokenizer.TT_WORD || st.sval.compareToIgnoreCase("game")==0 ||
                        st.sval.compareToIgnoreCase("location")==0 || st.sval.compareToIgnoreCase("item")==0
                        || st.sval.compareToIgnoreCase("obstacle")==0 || st.sval.compareToIgnoreCase("scene")==0){
                    // The words game, location, item, obstacle and scene, and any non-word token,
                    // end the exits. Of these, only numbers and single-character tokens throw; the
                    // rest are pushed back for the scene step or the next pass.
                    if (st.ttype != StreamTokenizer.TT_EOF && st.ttype != StreamTokenizer.TT_WORD && 
                            st.ttype != STRING_SEPARATOR && !this.isReservedWord(st.sval))
                        throw new InvalidGameDefinitionException("Error: Expected reserved keyword" + 
                                " (location, item or direction), got another thing! Line " + st.lineno());
                    onGoing = false;
                    st.pushBack();
                }
                else if (st.ttype == StreamTokenizer.TT_WORD){
                    
                    //Direction must be lowercase
                    keyword = st.sval.toLowerCase();
                    // Every other word counts as a direction and is stored lowercased, even if it
                    // is not a Game.Direction keyword. The target id must be a bare word and is
                    // checked only in establishLinks, so it may name a location defined later.
                    id = this.getWord("EXIT", "id");
                    
                    // Exits are allowed only after a location in the same pass; the location's
                    // exit table is created on its first exit.
                    if (_atLeastOne && !_allExits.containsKey(_actualId)){
                        //put a new place-direction hashtable
                        _allExits.put(_actualId, new Hashtable<String,String>());
                    }
                    
                    if (_atLeastOne){
                        //Is there an existing direction?
                        if (_allExits.get(_actualId).containsKey(keyword)){
                            // A repeated direction only prints a warning, and the put below keeps
                            // the later target: north hall followed by north yard leaves north
                            // pointing to yard.
                            System.out.println("Warning: Repeated direction "
                                    + keyword + " at line " + st.lineno());
                        }

                        //put the exit at the space
                        _allExits.get(_actualId).put(keyword, id);
                            
                        // Looks ahead for an obstacle on this exit; any other token is handed back
                        // for the next exit.
                        st.nextToken();
                        //Obstacle? Door? Gotta search for lost keys!
                        if (st.ttype == StreamTokenizer.TT_WORD && st.sval.compareToIgnoreCase("obstacle")==0){
                            // Obstacle ids may be words or quoted strings and must be unique
                            // across all locations.
                            obstacleId = this.getString("EXIT OBSTACLE", "id");
                            if (this._allObstacles.containsKey(obstacleId)) {
                                throw new InvalidGameDefinitionException("Error in token [EXIT OBSTACLE]: "
                                        + "Obstacle ID duplicated. Line " + st.lineno());
                            }
                            // The state must be the word true or false; the description follows
                            // it.
                            obstacleActive = this.getBoolean("EXIT OBSTACLE", "enabled");
                            obstacleDesc = this.getString("EXIT OBSTACLE", "description");
                            aux = new Obstacle(obstacleDesc, obstacleActive);
                            // Unlike a plain exit, an obstacle requires its direction to be a
                            // Game.Direction keyword. It is attached to the current location for
                            // that direction and registered by id.
                            if (Game.Direction.valueOfKeyword(keyword)!=null) {
                                _currentLocation.addObstacle(Game.Direction.valueOfKeyword(keyword), aux);
                                this._allObstacles.put(obstacleId, aux);
                                //Check for keys to open doors
                                st.nextToken();
                                // keys is followed by item ids up to endkeys. The ids are checked
                                // against _allItems in establishLinks, so they may name items
                                // defined later; a keys list with no ids creates no entry.
                                if (st.ttype == StreamTokenizer.TT_WORD && st.sval.compareToIgnoreCase("keys")==0){
                                    st.nextToken();
                                    while (st.ttype == StreamTokenizer.TT_WORD && st.sval.compareToIgnoreCase("endkeys")!=0){
                                        if (st.ttype == StreamTokenizer.TT_WORD){
                                            if (!this._obstacleItemRel.containsKey(obstacleId)) {
                                                this._obstacleItemRel.put(obstacleId, new LinkedHashSet<String>());
                                            }
                                            this._obstacleItemRel.get(obstacleId).add(st.sval);
                                            st.nextToken();
                                        }
                                        else if (st.ttype == StreamTokenizer.TT_EOF){
                                            throw new InvalidGameDefinitionException("Error in Token [EXIT]: Expected obstacle id,"
                                                    + " file ended!! Line " + st.lineno());
                                        }
                                        else {
                                            throw new InvalidGameDefinitionException("Error in Token [EXIT]: Expected obstacle id,"
                                                    + " got another thing!! Line " + st.lineno());
                                        }
                                    }
                                }
                                else st.pushBack();
                                //Then, check if it's a door
                                st.nextToken();
                                // doors lists the ids of other obstacles up to enddoors. The set
                                // is created on the first id, so an empty list records nothing;
                                // the ids are resolved against _allObstacles in establishLinks.
                                if (st.ttype == StreamTokenizer.TT_WORD && st.sval.compareToIgnoreCase("doors")==0){
                                    firstObstacle = true;
                                    st.nextToken();
                                    while (st.ttype == StreamTokenizer.TT_WORD && st.sval.compareToIgnoreCase("enddoors")!=0){
                                        if (firstObstacle) {
                                            this._obstacleRel.put(obstacleId, new LinkedHashSet<String>());
                                            firstObstacle = false;
                                        }
                                        if (st.ttype == StreamTokenizer.TT_WORD){
                                            this._obstacleRel.get(obstacleId).add(st.sval);
                                            st.nextToken();
                                        }
                                        else if (st.ttype == StreamTokenizer.TT_EOF){
                                            throw new InvalidGameDefinitionException("Error in Token [EXIT]: Expected obstacle id,"
                                                    + " file ended!! Line " + st.lineno());
                                        }
                                        else {
                                            throw new InvalidGameDefinitionException("Error in Token [EXIT]: Expected obstacle id,"
                                                    + " got another thing!! Line " + st.lineno());
                                        }
                                    }
                                }
                                else st.pushBack();
                            }
                            else {
                                throw new InvalidGameDefinitionException("Error in Token [EXIT OBSTACLE]: Expected a direction keyword, got another thing!! Line " + st.lineno());
                            }
                        }
                        else st.pushBack();
                    }
                    else {
                        // Reached when an exit word appears with no location read in this pass,
                        // for example a direction placed right after a scene block.
                        throw new InvalidGameDefinitionException("Error in Token [EXIT]: Game doesn't "
                                + "respect Location-Items-Exits order!! Line " + st.lineno());
                    }
                }
                else if (st.ttype == StreamTokenizer.TT_EOF){
                    throw new InvalidGameDefinitionException("Error in Token [EXIT]: Expected keyword, file ended!! Line " + st.lineno());
                }
                else {
                    throw new InvalidGameDefinitionException("Error in Token [EXIT]: Expected keyword, got another thing!! Line " + st.lineno());
                }
            }
            
        } catch (IOException ex) {
            throw new InvalidGameDefinitionException("Error in Token [EXIT]: There was an exit parser "
                    + "error, at line " + st.lineno());
        }
    }
    
    /**
     * Reads scene blocks in a fixed order: scene id state, an optional image file, intro text,
     * reaction-default text, then topic entries, then reacts-to entries, then enable-scene and
     * disable-scene lines. Each scene is attached to _currentLocation.
     */
    private void parseConsecutiveScenes() throws InvalidGameDefinitionException{
        String id, aux, intro, reactionDefault;
        String itemId, topicId, topicTitle, topicText;
        String image = null;
        boolean onGoing = true;
        Scene actualScene;
        Item it;
        
        try {
            //While there is something at the file...
            while (st.ttype != StreamTokenizer.TT_EOF && onGoing){
                st.nextToken();
                //Get a new scene?
                if (st.ttype == StreamTokenizer.TT_WORD && st.sval.compareToIgnoreCase("scene")==0){
                    image = null;
                    id = this.getString("SCENE", "id");
                    if (_allScenes.containsKey(id)) {
                        throw new InvalidGameDefinitionException("Error in token [SCENE]: "
                                + "Scene ID duplicated. Line " + st.lineno());
                    }
                    //Enabled or disabled?
                    aux = this.getString("SCENE", "enabled");
                    //Does the scene have image?
                    st.nextToken();
                    // An optional image keyword comes before intro. When it is present the next
                    // token is read here, so the intro check below sees the token after the image
                    // name.
                    if (st.ttype == StreamTokenizer.TT_WORD && st.sval.compareToIgnoreCase("image")==0){
                        image = this._gamePath + this.getString("SCENE", "scene image");
                        st.nextToken();
                    }
                    //Is it avoiding intro?
                    if (!(st.ttype == StreamTokenizer.TT_WORD && st.sval.compareToIgnoreCase("intro")==0)){
                        // intro is required. No pushBack happens here, so the token just read must
                        // be the intro keyword itself.
                        throw new InvalidGameDefinitionException("Error in token [SCENE]: "
                                + "Expected intro, got something else. Line " + st.lineno());
                    }
                    
                    // The intro text and the default reaction text may each be a bare word or a
                    // quoted string.
                    intro = this.getString("SCENE", "intro text");
                    st.nextToken();
                    // reaction-default reads as one word because the tokenizer treats a hyphen as
                    // a number character, which continues a word once it has started; the same
                    // holds for enable-topic and the other hyphenated keywords.
                    if (st.ttype == StreamTokenizer.TT_WORD && st.sval.compareToIgnoreCase("reaction-default")==0){
                        reactionDefault = this.getString("SCENE", "reaction default text");
                        // The scene starts enabled only when its state string equals enabled in
                        // any letter case; any other value, such as disabled or yes, makes it
                        // start disabled.
                        if (image==null)
                              actualScene = new Scene(intro, reactionDefault, aux.equalsIgnoreCase("enabled"));
                        else  actualScene = new Scene(intro, reactionDefault, aux.equalsIgnoreCase("enabled"), image);
                        this._allScenes.put(id, actualScene);
                        // A scene met before any location block throws, because there is no
                        // location to attach it to.
                        if (this._currentLocation == null) {
                            throw new InvalidGameDefinitionException("Error in token [SCENE]: "
                                    + "Scene found, but no location to link to! Line " + st.lineno());
                        }
                        this._currentLocation.addScene(actualScene);
                        //Good, we now have a full scene object, some linking may be needed
                        //Let's go looking for topics
                        
                        //Phase 1) --> Add new topics, and topic linkings
                        st.nextToken();
                        // Phase 1: each topic reads id, state, title and text, an optional final
                        // marker, then enable-topic, disable-topic and gives-item lines in exactly
                        // that order. A line out of that order is not taken by this scene.
                        while (st.ttype == StreamTokenizer.TT_WORD && st.sval.compareToIgnoreCase("topic")==0){
                            topicId = this.getString("TOPIC", "id");
                            // Topic ids must be unique across every scene.
                            if (_allTopics.containsKey(topicId)) {
                                throw new InvalidGameDefinitionException("Error in token [TOPIC]: "
                                        + "Topic ID duplicated. Line " + st.lineno());
                            }
                            //Enable or disabled?
                            aux = this.getString("TOPIC", "enabled");
                            // The title and text follow the state string, and each may be a word
                            // or a quoted string.
                            topicTitle = this.getString("TOPIC", "title");
                            topicText = this.getString("TOPIC", "text");
                            
                            st.nextToken();
                            // final may be a word or quoted and makes the third Topic argument
                            // true; without it that argument is false and the token is handed
                            // back.
                            if ((st.ttype == StreamTokenizer.TT_WORD || st.ttype == STRING_SEPARATOR)
                                    && st.sval.equalsIgnoreCase("final"))
                                 _currentTopic = new Topic(topicTitle, topicText, true, aux.equalsIgnoreCase("enabled"));
                            else {
                                 _currentTopic = new Topic(topicTitle, topicText, false, aux.equalsIgnoreCase("enabled"));
                                 st.pushBack();
                            }
                            // The topic is added to its scene and registered in _allTopics, so
                            // relations and reactions in any scene can name it.
                            actualScene.addTopic(_currentTopic);
                            _allTopics.put(topicId, _currentTopic);

                            //Parse relationships with topics
                            st.nextToken();
                            // Each enable-topic or disable-topic line adds one topic id for this
                            // topic. The ids are resolved in establishLinks, so they can name
                            // topics declared later.
                            while (st.ttype == StreamTokenizer.TT_WORD && st.sval.compareToIgnoreCase("enable-topic")==0){
                                if (!_topicEnableRel.containsKey(topicId)) 
                                    _topicEnableRel.put(topicId, new LinkedHashSet<String>());
                                _topicEnableRel.get(topicId).add(this.getString("TOPIC", "topic relationships"));
                                st.nextToken();
                            }
                            while (st.ttype == StreamTokenizer.TT_WORD && st.sval.compareToIgnoreCase("disable-topic")==0){
                                if (!_topicDisableRel.containsKey(topicId)) 
                                    _topicDisableRel.put(topicId, new LinkedHashSet<String>());
                                _topicDisableRel.get(topicId).add(this.getString("TOPIC", "topic relationships"));
                                st.nextToken();
                            }
                            //Parse item awards after conversation too.
                            while (st.ttype == StreamTokenizer.TT_WORD && st.sval.compareToIgnoreCase("gives-item")==0){
                                // gives-item reads id, name, description, two integers and a
                                // float, in that order, because Java evaluates constructor
                                // arguments left to right. The item joins _allItems, so later keys
                                // and reactions can use it, and is added to the current topic.
                                itemId = this.getString("TOPIC", "topic item");
                                it = new Item(this.getString("TOPIC", "topic item"), this.getString("TOPIC", "topic item"), this.getInt("TOPIC", "topic item"),
                                            this.getInt("TOPIC", "topic item"), this.getFloat("TOPIC", "topic item"));
                                this._allItems.put(itemId, it);
                                this._currentTopic.addItem(it);
                                st.nextToken();
                            }
                        }
                        //Phase 2) --> Add new reactions, and topic reaction linkings, and object linkings
                        while (st.ttype == StreamTokenizer.TT_WORD && st.sval.compareToIgnoreCase("reacts-to")==0){
                            if (!this._allReactions.containsKey(id)) {
                                this._allReactions.put(id, new Hashtable<String, String>());
                            }
                            if (!this._allReactionsFlags.containsKey(id)) {
                                this._allReactionsFlags.put(id, new Hashtable<String, String>());
                                
                            }
                            // The item id, message and flag are each read with getString, so any
                            // of them may be quoted.
                            itemId = this.getString("REACTION", "item reaction");
                            this._allReactions.get(id).put(itemId, this.getString("REACTION", "reaction message"));
                            this._allReactionsFlags.get(id).put(itemId, this.getString("REACTION", "reaction flag"));
                            
                            st.nextToken();
                            // enable-topic and then disable-topic lines here belong to the
                            // reaction just read and are keyed by scene id and item id.
                            while (st.ttype == StreamTokenizer.TT_WORD && st.sval.compareToIgnoreCase("enable-topic")==0){
                                if (!_reactionEnableRel.containsKey(id)) _reactionEnableRel.put(id, new Hashtable<String, LinkedHashSet<String>>());
                                if (!_reactionEnableRel.get(id).containsKey(itemId)) _reactionEnableRel.get(id).put(itemId, new LinkedHashSet<String>());
                                _reactionEnableRel.get(id).get(itemId).add(this.getString("REACTION", "topic enabled"));
                                st.nextToken();
                            }
                            while (st.ttype == StreamTokenizer.TT_WORD && st.sval.compareToIgnoreCase("disable-topic")==0){
                                if (!_reactionDisableRel.containsKey(id)) _reactionDisableRel.put(id, new Hashtable<String, LinkedHashSet<String>>());
                                if (!_reactionDisableRel.get(id).containsKey(itemId)) _reactionDisableRel.get(id).put(itemId, new LinkedHashSet<String>());
                                _reactionDisableRel.get(id).get(itemId).add(this.getString("REACTION", "topic disabled"));
                                st.nextToken();
                            }
                        }
                        //Phase 3) --> Add scene linkings
                        while (st.ttype == StreamTokenizer.TT_WORD && st.sval.compareToIgnoreCase("enable-scene")==0){
                            if (!this._sceneEnableRel.containsKey(id)) {
                                this._sceneEnableRel.put(id, new LinkedHashSet<String>());
                            }
                            this._sceneEnableRel.get(id).add(this.getString("SCENE", "scene relationships"));
                            st.nextToken();
                        }
                        while (st.ttype == StreamTokenizer.TT_WORD && st.sval.compareToIgnoreCase("disable-scene")==0){
                            if (!this._sceneDisableRel.containsKey(id)) {
                                this._sceneDisableRel.put(id, new LinkedHashSet<String>());
                            }
                            this._sceneDisableRel.get(id).add(this.getString("SCENE", "scene relationships"));
                            st.nextToken();
                        }
                        // Each loop above stops holding the first token that did not match it.
                        // pushBack returns that token, so the outer loop can test it for another
                        // scene or a stop condition.
                        st.pushBack();
                        
                    }
                    else {
                        throw new InvalidGameDefinitionException("Error in token [SCENE]: "
                                + "Expected default reaction, got something else. Line " + st.lineno());
                    }
                }
                else if (st.ttype != StreamTokenizer.TT_EOF && st.ttype != StreamTokenizer.TT_WORD && 
                    st.ttype != STRING_SEPARATOR && !this.isReservedWord(st.sval)){
                    throw new InvalidGameDefinitionException("Error: Expected reserved keyword " + 
                        "(location, item or direction), got another thing! Line " + st.lineno());
                }
                else{
                    // A word, quoted string or end of input ends the scenes and goes back to the
                    // loop in parse.
                    onGoing = false;
                    st.pushBack();
                }
            }
            
        } catch (ItemAlreadyInRepositoryException ex) {
            throw new InvalidGameDefinitionException("Error in Token [ITEM]: There was a duplicated item "
                    + "error, at line " + st.lineno());
        } catch (IOException ex) {
            throw new InvalidGameDefinitionException("Error in Token [ITEM]: There was an item parser "
                    + "error, at line " + st.lineno());
        }
    }
    
    /**
     * Establishes the links between all objects.
     * 
     * @throws InvalidGameDefinitionException 
     */
    private void establishLinks() throws InvalidGameDefinitionException{
        // Resolves, in order: exits, door relations, keys, scene switches, topic switches and
        // reactions. Hashtable enumeration order is unspecified, so owners are visited in no fixed
        // order, but each id set is a LinkedHashSet and is walked in file order.
        String id, it;
        Iterator<String> i;
        Reaction r;
        // Every key here is an _actualId, which went into _allLocs before any of its exits were
        // read, so loc is always found.
        Enumeration<String> e = _allExits.keys();
        while (e.hasMoreElements()){
            id = e.nextElement();
            Location loc = _allLocs.get(id);
            for (Game.Direction dir: Game.Direction.values()){
                // Only Game.Direction keywords are looked up. A stored target that is not a
                // location id stops the parse: north yard with no location named yard throws.
                if (_allExits.get(id).containsKey(dir.getKeyword()) && _allExits.get(id).get(dir.getKeyword())!=null){
                    if (_allLocs.containsKey(_allExits.get(id).get(dir.getKeyword()))
                            && _allLocs.get(_allExits.get(id).get(dir.getKeyword()))!= null){
                        loc.setConnection(dir, _allLocs.get(_allExits.get(id).get(dir.getKeyword())));
                    }
                    else throw new InvalidGameDefinitionException("Error establishing links: Connection between locations not possible");
                }
            }
        }
        //Once done, we have the locations and obstacles mixed in the game's structure. 
        //Now the only thing left to do is to check obstacles relationships.
        //Foremost the doors
        e = _obstacleRel.keys();
        while(e.hasMoreElements()){
            id = e.nextElement();
            if (_obstacleRel.get(id).isEmpty()){
                throw new InvalidGameDefinitionException("Error establishing links: Connection between obstacles not possible");
            }
            // Each id in a doors list must be an obstacle id, and the owning obstacle gains that
            // obstacle as a related one.
            i = _obstacleRel.get(id).iterator();
            while(i.hasNext()){
                it = i.next();
                if (this._allObstacles.containsKey(it)&&(_allObstacles.get(it)!=null)){
                    this._allObstacles.get(id).addRelatedObstacle(_allObstacles.get(it));
                }
                else throw new InvalidGameDefinitionException("Error establishing links: Connection between obstacles not possible");
            }
        }
        //Quite simple, now let's go for the keys
        e = _obstacleItemRel.keys();
        while(e.hasMoreElements()){
            id = e.nextElement();
            if (_obstacleItemRel.get(id).isEmpty()){
                throw new InvalidGameDefinitionException("Error establishing links: Connection between obstacles not possible");
            }
            // Keys are added only when the owning obstacle exists. Each key id must be in
            // _allItems, which also holds inventory and topic items, or the parse stops.
            if (_allObstacles.containsKey(id)&&(_allObstacles.get(id)!=null)) {
                i = _obstacleItemRel.get(id).iterator();
                while(i.hasNext()){
                    it = i.next();
                    if (_allItems.containsKey(it)&&(_allItems.get(it)!=null)){
                        this._allObstacles.get(id).addKey(_allItems.get(it));
                    }
                    else throw new InvalidGameDefinitionException("Error establishing links: Item unexistant");
                }
            }
        }
        //Alright, got that, let's get those scenes linked
        e = _sceneEnableRel.keys();
        // For each scene with enable-scene lines, every named scene must exist and is added with
        // true; the disable-scene loop below does the same with false.
        while(e.hasMoreElements()){
            id = e.nextElement();
            if (_sceneEnableRel.get(id).isEmpty()){
                throw new InvalidGameDefinitionException("Error establishing links: Connection between scenes not possible");
            }
            if (_allScenes.containsKey(id)&&(_allScenes.get(id)!=null)){
                i = _sceneEnableRel.get(id).iterator();
                while(i.hasNext()){
                    it = i.next();
                    if (_allScenes.containsKey(it)&&(_allScenes.get(id)!=null)){
                        _allScenes.get(id).addRelated(_allScenes.get(it), true);
                    }
                    else throw new InvalidGameDefinitionException("Error establishing links: Scene "
                            + it + " unexistant");
                }
            }
        }  
        e = _sceneDisableRel.keys();
        while(e.hasMoreElements()){
            id = e.nextElement();
            if (_sceneDisableRel.get(id).isEmpty()){
                throw new InvalidGameDefinitionException("Error establishing links: Connection between scenes not possible");
            }
            if (_allScenes.containsKey(id)&&(_allScenes.get(id)!=null)){
                i = _sceneDisableRel.get(id).iterator();
                while(i.hasNext()){
                    it = i.next();
                    if (_allScenes.containsKey(it)&&(_allScenes.get(id)!=null)){
                        _allScenes.get(id).addRelated(_allScenes.get(it), false);
                    }
                    else throw new InvalidGameDefinitionException("Error establishing links: Scene "
                            + it + " unexistant");
                }
            }
        }
        //Scenes are done linking anyway. Let's go for the topics.
        e = _topicEnableRel.keys();
        // Topic switches follow the same pattern as scene switches, using _allTopics: true for
        // enable-topic, false for disable-topic.
        while(e.hasMoreElements()){
            id = e.nextElement();
            if (_topicEnableRel.get(id).isEmpty()){
                throw new InvalidGameDefinitionException("Error establishing links: Connection between topics not possible");
            }
            if (_allTopics.containsKey(id)&&(_allTopics.get(id)!=null)){
                i = _topicEnableRel.get(id).iterator();
                while(i.hasNext()){
                    it = i.next();
                    if (_allTopics.containsKey(it)&&(_allTopics.get(id)!=null)){
                        _allTopics.get(id).addRelated(_allTopics.get(it), true);
                    }
                    else throw new InvalidGameDefinitionException("Error establishing links: Topic "
                            + it + " unexistant");
                }
            }
        }  
        e = _topicDisableRel.keys();
        while(e.hasMoreElements()){
            id = e.nextElement();
            if (_topicDisableRel.get(id).isEmpty()){
                throw new InvalidGameDefinitionException("Error establishing links: Connection between topics not possible");
            }
            if (_allTopics.containsKey(id)&&(_allTopics.get(id)!=null)){
                i = _topicDisableRel.get(id).iterator();
                while(i.hasNext()){
                    it = i.next();
                    if (_allTopics.containsKey(it)&&(_allTopics.get(id)!=null)){
                        _allTopics.get(id).addRelated(_allTopics.get(it), false);
                    }
                    else throw new InvalidGameDefinitionException("Error establishing links: Topic "
                            + it + " unexistant");
                }
            }
        }
        //Now we can create and link all reactions
        Enumeration<String> e2;
        e = this._allReactions.keys();
        while (e.hasMoreElements()){
            id = e.nextElement();
            // Reactions are built only for known scene ids. A reaction whose item id is not in
            // _allItems is skipped, while an unknown topic in its enable or disable list throws.
            if (_allScenes.containsKey(id)){
                e2 = this._allReactions.get(id).keys();
                while (e2.hasMoreElements()){
                    it = e2.nextElement();
                    if (_allItems.containsKey(it)){
                        //Create the reaction element
                        r = new Reaction(_allItems.get(it), _allReactions.get(id).get(it), 
                                _allReactionsFlags.get(id).get(it).equalsIgnoreCase("extinguish"));
                        //Link to related topics
                        if (this._reactionEnableRel.containsKey(id) && this._reactionEnableRel.get(id).containsKey(it)){
                            i = _reactionEnableRel.get(id).get(it).iterator();
                            while (i.hasNext()){
                                String t = i.next();
                                // Each topic a reaction switches must exist; the topic is added
                                // with true for enable-topic and false for disable-topic.
                                if (!_allTopics.containsKey(t))
                                    throw new InvalidGameDefinitionException("Error establishing links: Topic "
                                            + t + " unexistant");
                                r.addRelated(this._allTopics.get(t), true);
                            }
                        }
                        if (this._reactionDisableRel.containsKey(id) && this._reactionDisableRel.get(id).containsKey(it)){
                            i = _reactionDisableRel.get(id).get(it).iterator();
                            while (i.hasNext()){
                                String t = i.next();
                                if (!_allTopics.containsKey(t))
                                    throw new InvalidGameDefinitionException("Error establishing links: Topic "
                                            + t + " unexistant");
                                r.addRelated(this._allTopics.get(t), false);
                            }
                        }
                        //Add reaction to given scene
                        this._allScenes.get(id).addReaction(r);
                    }
                }
            }
        }
    }
    
    /**
     * Particular parse methods, used by the general parse methods.
     */
    
    /**
     * Gets a string separated by the character '"'.
     * @param token the token in which is going to search the string (string).
     * @param id the string's title(string).
     * @return String, the string it need to get (string).
     * @throws InvalidGameDefinitionException using the specific error string message for 
     * an invalid string (exception).
     * @throws IOException if there was an error while parsing the string (exception).
     */
    private String getString(String token, String id)throws InvalidGameDefinitionException, IOException{
        // Consumes exactly one token and returns its text, accepting a bare word or a
        // double-quoted string; a number, a single character or end of input throws. Example:
        // "Dark hall" in quotes yields Dark hall without the quotes.
        st.nextToken();
        if (st.ttype == StreamTokenizer.TT_WORD || st.ttype == STRING_SEPARATOR){
            return st.sval;
        }
        else if (st.ttype == StreamTokenizer.TT_EOF){
            throw new InvalidGameDefinitionException("Error in Token [" + token + "]: Expected description, file ended!! Line " + st.lineno());
        }
        else {
            throw new InvalidGameDefinitionException("Error in Token [" + token + "]: Expected " + id + ", got another thing!! Line " + st.lineno());
        }
    }
    
    /**
     * Gets a single word, quoted strings are not accepted.
     * @param token the token in which is going to search the string(string).
     * @param id the string's title(string).
     * @return String, word read from the file. (string)
     * @throws InvalidGameDefinitionException using the specific error string message for 
     * an invalid string.
     * @throws IOException if there was an error while parsing the string.
     */
    private String getWord(String token, String id) throws IOException, InvalidGameDefinitionException{
        // Like getString, but only a bare word passes, so ids read here cannot be quoted or
        // contain spaces.
        st.nextToken();
        if (st.ttype == StreamTokenizer.TT_WORD){
            return st.sval;
        }
        else if (st.ttype == StreamTokenizer.TT_EOF){
            throw new InvalidGameDefinitionException("Error in Token [" + token + "]: Expected " + id + ", file ended!! Line " + st.lineno());
        }
        else {
            throw new InvalidGameDefinitionException("Error in Token [" + token + "]: Expected " + id + ", got another thing!! Line " + st.lineno());
        }
    }
    
    /**
     * Gets a number, parsing and checking the being integer.
     * @param token the token in which is going to search the string(string)
     * @param id the string's title(string).
     * @return integer, the file's given number(integer).
     * @throws IOException if there was an error while parsing the string.
     * @throws InvalidGameDefinitionException using the specific error string message for 
     * an invalid string.
     */
    private int getInt(String token, String id) throws IOException, InvalidGameDefinitionException{
        // The tokenizer parses numbers as double, and the cast truncates toward zero: 3.7 gives 3
        // and -2.5 gives -2.
        st.nextToken();
        if (st.ttype == StreamTokenizer.TT_NUMBER){
            return (int) st.nval;
        }
        else if (st.ttype == StreamTokenizer.TT_EOF){
            throw new InvalidGameDefinitionException("Error in Token [ITEM]: Expected value, file ended!! Line " + st.lineno());
        }
        else {
            throw new InvalidGameDefinitionException("Error in Token [ITEM]: Expected value, got another thing!! Line " + st.lineno());
        }
    }
    
    /**
     * Gets a real number.
     * @param token the token in which is going to search the string(string).
     * @param id the string's title(string).
     * @return float, the file's given number(float).
     * @throws IOException if there was an error while parsing the string.
     * @throws InvalidGameDefinitionException using the specific error string message for 
     * an invalid string.
     */
    private float getFloat(String token, String id) throws IOException, InvalidGameDefinitionException{
        // Narrows the double parsed by the tokenizer to float.
        st.nextToken();
        if (st.ttype == StreamTokenizer.TT_NUMBER){
            return (float) st.nval;
        }
        else if (st.ttype == StreamTokenizer.TT_EOF){
            throw new InvalidGameDefinitionException("Error in Token [ITEM]: Expected value, file ended!! Line " + st.lineno());
        }
        else {
            throw new InvalidGameDefinitionException("Error in Token [ITEM]: Expected value, got another thing!! Line " + st.lineno());
        }
    }
    
    /**
     * Get the given word, and check if it may be true or false, for a boolean.
     * @param token the token in which is going to search the string(string).
     * @param id the string's title(string).
     * @return boolean, true or false (boolean).
     * @throws InvalidGameDefinitionException 
     */
    private boolean getBoolean(String token, String id)throws InvalidGameDefinitionException, IOException{
        // Only the words true and false, in any letter case, are accepted; a quoted true is not a
        // word token and throws.
        st.nextToken();
        if (st.ttype == StreamTokenizer.TT_WORD){
            if (st.sval.compareToIgnoreCase("true")==0) return true;
            if (st.sval.compareToIgnoreCase("false")==0) return false;
            throw new InvalidGameDefinitionException("Error in Token [EXIT OBSTACLE]: Expected obstacle state, got another thing!! Line " + st.lineno());
        }
        else if (st.ttype == StreamTokenizer.TT_EOF){
            throw new InvalidGameDefinitionException("Error in Token [EXIT OBSTACLE]: Expected obstacle state, file ended!! Line " + st.lineno());
        }
        else {
            throw new InvalidGameDefinitionException("Error in Token [EXIT OBSTACLE]: Expected obstacle state, got another thing!! Line " + st.lineno());
        }
    }
    
    /**
     * Sets the player initial location in the list of given locations.
     * 
     * @throws InvalidGameDefinitionException 
     */
    private void setInitialLocation() throws InvalidGameDefinitionException{
        // Runs after all passes, so the ego id may name a location declared anywhere in the file.
        if (this._allLocs.containsKey(_initialId)
                && this._allLocs.get(_initialId) != null){
            _initialLocation = _allLocs.get(_initialId);
            _unassignedInitialLocation = false;
        }
        else throw new InvalidGameDefinitionException("Error: Ego provided a fake initial Location!!");
    }
    
    /**
     * Checks whether a given string is a reserved word.
     * 
     * @param s string we are going to check is reserved or not.
     * @return the check's answer (boolean).
     */
    private boolean isReservedWord(String s){
        // Returns false for null, which is the sval of number and single-character tokens, so
        // callers can pass sval without checking the token type. Direction words count as reserved
        // through Game.Direction.valueOfKeyword.
        return s != null && (s.equalsIgnoreCase("music")
                || s.equalsIgnoreCase("location")
                || s.equalsIgnoreCase("item")
                || s.equalsIgnoreCase("scene")
                || Game.Direction.valueOfKeyword(s)!=null);
    }
}
