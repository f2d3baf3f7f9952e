package es.ucm.fdi.lps.p3.command;

import es.ucm.fdi.lps.p3.Game;
import es.ucm.fdi.lps.p3.Item;

import java.util.Properties;
import java.util.Set;

/**
 * Go command that implements the "go direction" command for moving between
 * locations.
 *
 */
public class GoCommand extends Command {

	/**
	 * The platform line separator is used, so the result text ends lines with "\r\n" on Windows
	 * and "\n" elsewhere.
	 */
	private static final String LINE_SEPARATOR = 
			System.getProperty("line.separator");

  
	/**
	 * Constructs a <code>GoCommand</code> instance with default configuration
	 * values for the keywords, the help command fixed message strings.
	 * @param game the reference to the <code>Game</code> instance
	 */
  public GoCommand(Game game) { 
    // The superclass must have created config before this point, since every following line writes
    // default keywords and messages into it.
    super(game);
    
    // initialize the default keyword for the "go" command
    config.setProperty(KEYWORD_GOCOMMAND, KEYWORD_GOCOMMAND_DEFAULTVALUE);
    
    // initialize the abbreviation default value for the "go" command
    config.setProperty(KEYWORD_GOCOMMAND_ABBREV, 
    		KEYWORD_GOCOMMAND_ABBREV_DEFAULTVALUE);
    
    // initialize the alternative form default
    config.setProperty(KEYWORD_GOCOMMAND_ALT, 
    		KEYWORD_GOCOMMAND_ALT_DEFAULTVALUE);
    
    // initialize the "north" keyword default value
    config.setProperty(KEYWORD_GOCOMMAND_NORTH, 
    		KEYWORD_GOCOMMAND_NORTH_DEFAULTVALUE);
    
    // initialize the "north" keyword abbreviation default value
    config.setProperty(KEYWORD_GOCOMMAND_NORTH_ABBREV, 
    		KEYWORD_GOCOMMAND_NORTH_ABBREV_DEFAULTVALUE);
    
    // initialize the "northeast" keyword default value
    config.setProperty(KEYWORD_GOCOMMAND_NORTHEAST, 
    		KEYWORD_GOCOMMAND_NORTHEAST_DEFAULTVALUE);
    
    // initialize the "northeast" keyword abbreviation default value
    config.setProperty(KEYWORD_GOCOMMAND_NORTHEAST_ABBREV, 
    		KEYWORD_GOCOMMAND_NORTHEAST_ABBREV_DEFAULTVALUE);
    
    // initialize the "east" keyword default value
    config.setProperty(KEYWORD_GOCOMMAND_EAST, 
    		KEYWORD_GOCOMMAND_EAST_DEFAULTVALUE);
    
    // initialize the "east" keyword abbreviation default value
    config.setProperty(KEYWORD_GOCOMMAND_EAST_ABBREV, 
    		KEYWORD_GOCOMMAND_EAST_ABBREV_DEFAULTVALUE);
    
    // initialize the "southeast" keyword default value
    config.setProperty(KEYWORD_GOCOMMAND_SOUTHEAST, 
    		KEYWORD_GOCOMMAND_SOUTHEAST_DEFAULTVALUE);
    
    // initialize the "southeast" keyword abbreviation default value
    config.setProperty(KEYWORD_GOCOMMAND_SOUTHEAST_ABBREV, 
    		KEYWORD_GOCOMMAND_SOUTHEAST_ABBREV_DEFAULTVALUE);
    
    // initialize the "south" keyword default value
    config.setProperty(KEYWORD_GOCOMMAND_SOUTH, 
    		KEYWORD_GOCOMMAND_SOUTH_DEFAULTVALUE);
    
    // initialize the "south" keyword abbreviation default value
    config.setProperty(KEYWORD_GOCOMMAND_SOUTH_ABBREV, 
    		KEYWORD_GOCOMMAND_SOUTH_ABBREV_DEFAULTVALUE);
    
    // initialize the "southwest" keyword default value
    config.setProperty(KEYWORD_GOCOMMAND_SOUTHWEST, 
    		KEYWORD_GOCOMMAND_SOUTHWEST_DEFAULTVALUE);
    
    // initialize the "southwest" keyword abbreviation default value
    config.setProperty(KEYWORD_GOCOMMAND_SOUTHWEST_ABBREV, 
    		KEYWORD_GOCOMMAND_SOUTHWEST_ABBREV_DEFAULTVALUE);
    
    // initialize the "west" keyword default value
    config.setProperty(KEYWORD_GOCOMMAND_WEST, 
    		KEYWORD_GOCOMMAND_WEST_DEFAULTVALUE);
    
    // initialize the "west" keyword abbreviation default value
    config.setProperty(KEYWORD_GOCOMMAND_WEST_ABBREV, 
    		KEYWORD_GOCOMMAND_WEST_ABBREV_DEFAULTVALUE);
    
    // initialize the "northwest" keyword default value
    config.setProperty(KEYWORD_GOCOMMAND_NORTHWEST, 
    		KEYWORD_GOCOMMAND_NORTHWEST_DEFAULTVALUE);
    
    // initialize the "northwest" keyword abbreviation default value
    config.setProperty(KEYWORD_GOCOMMAND_NORTHWEST_ABBREV, 
    		KEYWORD_GOCOMMAND_NORTHWEST_ABBREV_DEFAULTVALUE);
    
    // initialize the "up" keyword default value
    config.setProperty(KEYWORD_GOCOMMAND_UP, 
    		KEYWORD_GOCOMMAND_UP_DEFAULTVALUE);
    
    // initialize the "up" keyword abbreviation default value
    config.setProperty(KEYWORD_GOCOMMAND_UP_ABBREV, 
    		KEYWORD_GOCOMMAND_UP_ABBREV_DEFAULTVALUE);
    
    // initialize the "down" keyword default value
    config.setProperty(KEYWORD_GOCOMMAND_DOWN, 
    		KEYWORD_GOCOMMAND_DOWN_DEFAULTVALUE);
    
    // initialize the "down" keyword abbreviation default value
    config.setProperty(KEYWORD_GOCOMMAND_DOWN_ABBREV, 
    		KEYWORD_GOCOMMAND_DOWN_ABBREV_DEFAULTVALUE);
    
    // initialize the "in" keyword default value
    config.setProperty(KEYWORD_GOCOMMAND_IN, 
    		KEYWORD_GOCOMMAND_IN_DEFAULTVALUE);
    
    // initialize the "in" keyword abbreviation default value
    config.setProperty(KEYWORD_GOCOMMAND_IN_ABBREV, 
    		KEYWORD_GOCOMMAND_IN_ABBREV_DEFAULTVALUE);
    
    // initialize the "out" keyword default value
    config.setProperty(KEYWORD_GOCOMMAND_OUT, 
    		KEYWORD_GOCOMMAND_OUT_DEFAULTVALUE);
    
    // initialize the "out" keyword abbreviation default value
    config.setProperty(KEYWORD_GOCOMMAND_OUT_ABBREV, 
    		KEYWORD_GOCOMMAND_OUT_ABBREV_DEFAULTVALUE);
    
    // initialize the help message default value
    config.setProperty(MESSAGE_GOCOMMAND_HELP, 
    		MESSAGE_GOCOMMAND_HELP_DEFAULTVALUE);
    
    // initialize the failure message default value
    config.setProperty(MESSAGE_GOCOMMAND_FAILURE, 
    		MESSAGE_GOCOMMAND_FAILURE_DEFAULTVALUE);
    
    // initialize the undo failure message default value
    config.setProperty(MESSAGE_GOCOMMAND_UNDOFAILURE,
    		MESSAGE_GOCOMMAND_UNDOFAILURE_DEFAULTVALUE);
  }


  /**
   * Constructs a <code>GoCommand</code> instance with the specified 
   * configuration attributes. The specified <code>Properties</code> instance 
   * should be a reference to a large properties list containing all the game's 
   * configuration.
   * @param game the reference to the <code>Game</code> instance
   * @param config the reference to the configuration <code>Properties</code>
   */
  public GoCommand(Game game, Properties config) { 
    // The defaults are stored before the null check because a this(...) call must be the first
    // statement of a Java constructor. If config is null, the exception is raised after the
    // defaults were written, but the instance is never returned.
    this(game); // uses the previous constructor
    if (config == null) {
      throw new IllegalArgumentException("The argument 'config' cannot be " +
            "null.");
    }    
    // Only a non-null config reaches setConfig.
    setConfig(config);
  }


  /**
   * Executes the actual command, moving the game's player in the direction
   * specified in the parse process. If this direction is available from the
   * current player's location, the command is executed and the result will be
   * the name and description of the new location, along with the current
   * location's item, if any. If there is no link to go in the specified 
   * direction, the command is not executed and an appropriate message is
   * stored as the result. 
   * @return true if the player moved, false otherwise
   */
  @Override
  public boolean execute() {
	  
	  // The superclass step runs before the move. hasResult is set first, so both the failure and
	  // the success paths leave a result for the caller.
	  super.execute();
	  this.hasResult = true;
	  
	  // check if it's possible to move to the specified direction
	  if (!game.hasConnectedLocation(direction)) {
		  // no connected location in the specified direction
		  this.result = config.getProperty(MESSAGE_GOCOMMAND_FAILURE); 
		  // The player is not moved on failure, and the result holds only the failure message.
		  return false;
	  }
	  
	  // move to the connected location in the specified direction
	  game.movePlayer(direction);
	  
	  // get the name and the description of the new current location
	  this.result = game.reportLocationName();
	  // The result layout is the location name, a separator, the description and a separator. The
	  // undo method builds the same layout, so the two must be changed together.
	  this.result += LINE_SEPARATOR;
	  this.result += game.reportLocationDescription();
	  
	  this.result += LINE_SEPARATOR;
		
	  // Boolean.parseBoolean gives false for a missing key or any text other than "true" (case
	  // ignored), so items are shown only when the flag is set explicitly.
	  if(Boolean.parseBoolean(config.getProperty("flag.showLocationItems"))) {
			Set<Item> setItems = game.reportAllLocationItems();
			
			// This extra separator leaves a blank line between the description and the item line.
			this.result += LINE_SEPARATOR;
				
			// An empty set goes to the else branch, which appends the "without items" message
			// instead of a list.
			if(setItems.size() >= 1 ) {
				// These message keys get no default in the constructor. If the configuration lacks
				// them, string concatenation appends the text "null".
				this.result += config.getProperty("message.locationWithItems");
				boolean firstItem = true;
						
				// Items come out in the set's iteration order. For items "key" of value 5 and
				// "lamp" of value 3, with values shown, the list reads "key (5), lamp (3)."
				for(Item item : setItems) {
					// The separator ", " is written before every item except the first, so the
					// list has no leading or trailing comma.
					if(firstItem)
						firstItem = false;
					else
						this.result += ", ";
										
					this.result += item.getName();
					if(Boolean.parseBoolean(config.getProperty("flag.showItemValues")))
						this.result += " (" + item.getValue() + ")";
				}
						
			// The closing period is added only after a non-empty list.
			this.result += ".";
			}
			
			else //Si no hay objetos:
				this.result += config.getProperty("message.locationWithoutItems");
	    	}
	  
	  return true;
  }


  /**
   * Returns a help message for the command including the keyword and the
   * optional objects that can appear after the command.
   * @return the help message string specified in the configuration attributes 
   */
  @Override
  public String getHelp() {
    // The default help text names the default keywords literally. It does not follow keywords
    // changed in the configuration.
    return config.getProperty(MESSAGE_GOCOMMAND_HELP);
  }


  /**
   * Parses a <code>String</code> containing a game command to check if
   * it is the "go" command.
   * @return true the string is a valid "go" command, false in other case
   * @param line the string with the command to be parsed
   */
  @Override
  public boolean parse(String line) {
	  
	  // The line is split on single spaces only, so tabs stay inside a word. A null line throws
	  // from split.
	  String[] words = line.split(" ");
	  // parsed is reset on every call because the instance can be parsed more than once, and the
	  // check below relies on it starting false.
	  parsed = false;
	  boolean flagGoParsed = false;
		
	  // For example, "go  n" splits into "go", "" and "n" and parses as NORTH. "go n s" and "go"
	  // alone both return false.
	  for(int i =0 ; i < words.length; i++) {
		  //comprobar espacios con buen criterio
		  if(!words[i].equals("")) {
			  // The first non-empty word must be the go keyword, its abbreviation or its
			  // alternative form. Any other first word ends the parse with false.
			  if(!flagGoParsed) {
				  // Matching ignores case, so "GO North" is accepted. If a configured keyword is
				  // missing, getProperty gives null, equalsIgnoreCase(null) is false, and that
				  // keyword simply never matches.
				  if(words[i].equalsIgnoreCase(config.getProperty(KEYWORD_GOCOMMAND))
						  || words[i].equalsIgnoreCase(config.getProperty(KEYWORD_GOCOMMAND_ABBREV))
						  || words[i].equalsIgnoreCase(config.getProperty(KEYWORD_GOCOMMAND_ALT)))
					  flagGoParsed = true;
				  else {
					  parsed = false;
					  break;
				  }
			  }
			  else {
				  // Once a direction has been recognised, any further non-empty word makes the
				  // whole line invalid.
				  if(parsed) {
					  //solo debe haber una palabra mas que go
					  parsed = false;
					  break;
				  }
				  else {
					  String cadena = words[i]; 
					  
					  // The direction checks are not chained with else. If two directions share a
					  // configured keyword, the later check wins the assignment.
					  if (cadena.equalsIgnoreCase(config.getProperty(KEYWORD_GOCOMMAND_NORTH)) || cadena.equalsIgnoreCase(config.getProperty(KEYWORD_GOCOMMAND_NORTH_ABBREV))) {
						  direction = Game.Direction.NORTH;
						  parsed = true;
					  }
					  if (cadena.equalsIgnoreCase(config.getProperty(KEYWORD_GOCOMMAND_NORTHEAST)) || cadena.equalsIgnoreCase(config.getProperty(KEYWORD_GOCOMMAND_NORTHEAST_ABBREV))) {
						  direction = Game.Direction.NORTHEAST;
						  parsed = true;
					  }
					  if (cadena.equalsIgnoreCase(config.getProperty(KEYWORD_GOCOMMAND_EAST)) || cadena.equalsIgnoreCase(config.getProperty(KEYWORD_GOCOMMAND_EAST_ABBREV))) {
						  direction = Game.Direction.EAST;
						  parsed = true;
					  }
					  if (cadena.equalsIgnoreCase(config.getProperty(KEYWORD_GOCOMMAND_SOUTHEAST)) || cadena.equalsIgnoreCase(config.getProperty(KEYWORD_GOCOMMAND_SOUTHEAST_ABBREV))) {
						  direction = Game.Direction.SOUTHEAST;
						  parsed = true;
					  }
					  if (cadena.equalsIgnoreCase(config.getProperty(KEYWORD_GOCOMMAND_SOUTH)) || cadena.equalsIgnoreCase(config.getProperty(KEYWORD_GOCOMMAND_SOUTH_ABBREV))) {
						  direction = Game.Direction.SOUTH;
						  parsed = true;
					  }	  
					  if (cadena.equalsIgnoreCase(config.getProperty(KEYWORD_GOCOMMAND_SOUTHWEST)) || cadena.equalsIgnoreCase(config.getProperty(KEYWORD_GOCOMMAND_SOUTHWEST_ABBREV))) {
						  direction = Game.Direction.SOUTHWEST;
						  parsed = true;
					  }
					  if (cadena.equalsIgnoreCase(config.getProperty(KEYWORD_GOCOMMAND_WEST)) || cadena.equalsIgnoreCase(config.getProperty(KEYWORD_GOCOMMAND_WEST_ABBREV))) {
						  direction = Game.Direction.WEST;
						  parsed = true;
					  }
					  if (cadena.equalsIgnoreCase(config.getProperty(KEYWORD_GOCOMMAND_NORTHWEST)) || cadena.equalsIgnoreCase(config.getProperty(KEYWORD_GOCOMMAND_NORTHWEST_ABBREV))) {
						  direction = Game.Direction.NORTHWEST;
						  parsed = true;
					  }
					  if (cadena.equalsIgnoreCase(config.getProperty(KEYWORD_GOCOMMAND_UP)) || cadena.equalsIgnoreCase(config.getProperty(KEYWORD_GOCOMMAND_UP_ABBREV))) {
						  direction = Game.Direction.UP;
						  parsed = true;
					  }
					  if (cadena.equalsIgnoreCase(config.getProperty(KEYWORD_GOCOMMAND_DOWN)) || cadena.equalsIgnoreCase(config.getProperty(KEYWORD_GOCOMMAND_DOWN_ABBREV))) {
						  direction = Game.Direction.DOWN;
						  parsed = true;
					  }
					  if (cadena.equalsIgnoreCase(config.getProperty(KEYWORD_GOCOMMAND_IN)) || cadena.equalsIgnoreCase(config.getProperty(KEYWORD_GOCOMMAND_IN_ABBREV))) {
						  direction = Game.Direction.IN;
						  parsed = true;
					  }
					  if (cadena.equalsIgnoreCase(config.getProperty(KEYWORD_GOCOMMAND_OUT)) || cadena.equalsIgnoreCase(config.getProperty(KEYWORD_GOCOMMAND_OUT_ABBREV))) {
						  direction = Game.Direction.OUT;
						  parsed = true;
					  }
					  if (!parsed)
						  break;
				  }
			  }
		  }
	  }

	  // Only a line with the go keyword followed by a recognised direction returns true. direction
	  // is written only when a match occurs.
	  return parsed;
	  
  }
  
  
  /**
   * Undoes the execution of the "go direction" command.
   * @see Command#undo()
   */
  @Override
  public boolean undo() {
	  
	  // undo needs a direction from an earlier successful parse. A null direction would throw when
	  // its opposite is requested.
	  super.undo();
	  
	  // check if it's possible to move to the specified opposite direction
	  if(!game.hasConnectedLocation(direction.getOppositeDirection())) {
		  // hasResult is set on both paths, matching execute.
		  hasResult = true;
		  
		  // On failure the player stays where they are and only the undo failure message is
		  // stored.
		  this.result = config.getProperty(MESSAGE_GOCOMMAND_UNDOFAILURE);
		  return false;
	  }
	  
	  // move to the connected location in the specified direction
	  game.movePlayer(direction.getOppositeDirection());
	  hasResult = true;
	  
	  // get the name and the description of the new current location
	  this.result = game.reportLocationName();
	  // This output repeats the execute layout: name, separator, description, separator, then the
	  // optional item block.
	  this.result += LINE_SEPARATOR; 
	  this.result += game.reportLocationDescription();
	  
	  this.result += LINE_SEPARATOR;
	  
	  // The same flags and message keys as execute control this block, with the same behaviour for
	  // missing keys and for an empty item set.
	  if(Boolean.parseBoolean(config.getProperty("flag.showLocationItems"))) {
			Set<Item> setItems = game.reportAllLocationItems();
			
			this.result += LINE_SEPARATOR;
				
			if(setItems.size() >= 1 ) {
				this.result += config.getProperty("message.locationWithItems");
				boolean firstItem = true;
						
				for(Item item : setItems) {
					if(firstItem)
						firstItem = false;
					else
						this.result += ", ";
										
					this.result += item.getName();
					if(Boolean.parseBoolean(config.getProperty("flag.showItemValues")))
						this.result += " (" + item.getValue() + ")";
				}
						
			this.result += ".";
			}
			
			else //si no hay objetos:
				this.result += config.getProperty("message.locationWithoutItems");
    	}
	  
	  return true;
  }
  
  
  @Override
  public String toString() {
    // direction is null until a parse has recognised one, so the bracket is left empty in that
    // case.
    if (direction != null)
      return getClass().getSimpleName() + "[" +  direction + "]";
    else 
      return getClass().getSimpleName() + "[]";
  }
  
  /** The player's movement direction */
  private Game.Direction direction;
  
  
  // constants
  
  /** Default KEYWORD_GOCOMMAND configuration attribute */
  private static final String KEYWORD_GOCOMMAND = "keyword.goCommand";
  
  /** Default KEYWORD_GOCOMMAND_DEFAULTVALUE value */
  private static final String KEYWORD_GOCOMMAND_DEFAULTVALUE = "go";
  
  /** Default KEYWORD_GOCOMMAND_ABBREV configuration attribute */
  private static final String KEYWORD_GOCOMMAND_ABBREV = 
		  "keyword.goCommand.abbrev";
  
  /** Default KEYWORD_GOCOMMAND_ABBREV_DEFAULTVALUE value */
  private static final String KEYWORD_GOCOMMAND_ABBREV_DEFAULTVALUE = "g";
  
  /** Default KEYWORD_GOCOMMAND_ALT configuration attribute */
  private static final String KEYWORD_GOCOMMAND_ALT = 
		  "keyword.goCommand.alt";
  
  /** Default KEYWORD_GOCOMMAND_ALT_DEFAULTVALUE value */
  private static final String KEYWORD_GOCOMMAND_ALT_DEFAULTVALUE = "move";
  
  // north keyword:
  
  /** Default KEYWORD_GOCOMMAND_NORTH configuration attribute */
  private static final String KEYWORD_GOCOMMAND_NORTH = 
		  "keyword.goCommand.north";
  
  /** Default KEYWORD_GOCOMMAND_NORTH_DEFAULTVALUE value */
  private static final String KEYWORD_GOCOMMAND_NORTH_DEFAULTVALUE = "north";
  
  /** Default KEYWORD_GOCOMMAND_NORTH_ABBREV configuration attribute */
  private static final String KEYWORD_GOCOMMAND_NORTH_ABBREV =
		  "keyword.goCommand.north.abbrev";
  
  /** Default KEYWORD_GOCOMMAND_NORTH_ABBREV_DEFAULTVALUE value */
  private static final String KEYWORD_GOCOMMAND_NORTH_ABBREV_DEFAULTVALUE = "n";
  
  // northeast keyword:
  
  /** Default KEYWORD_GOCOMMAND_NORTHEAST configuration attribute */
  private static final String KEYWORD_GOCOMMAND_NORTHEAST = 
		  "keyword.goCommand.northeast";
  
  /** Default KEYWORD_GOCOMMAND_NORTHEAST_DEFAULTVALUE value */
  private static final String KEYWORD_GOCOMMAND_NORTHEAST_DEFAULTVALUE = "northeast";
  
  /** Default KEYWORD_GOCOMMAND_NORTHEAST_ABBREV configuration attribute */
  private static final String KEYWORD_GOCOMMAND_NORTHEAST_ABBREV =
		  "keyword.goCommand.northeast.abbrev";
  
  /** Default KEYWORD_GOCOMMAND_NORTHEAST_ABBREV_DEFAULTVALUE value */
  private static final String KEYWORD_GOCOMMAND_NORTHEAST_ABBREV_DEFAULTVALUE = "ne";
  
  // east keyword:
  
  /** Default KEYWORD_GOCOMMAND_EAST configuration attribute */
  private static final String KEYWORD_GOCOMMAND_EAST = 
		  "keyword.goCommand.east";
  
  /** Default KEYWORD_GOCOMMAND_EAST_DEFAULTVALUE value */
  private static final String KEYWORD_GOCOMMAND_EAST_DEFAULTVALUE = "east";
  
  /** Default KEYWORD_GOCOMMAND_EAST_ABBREV configuration attribute */
  private static final String KEYWORD_GOCOMMAND_EAST_ABBREV =
		  "keyword.goCommand.east.abbrev";
  
  /** Default KEYWORD_GOCOMMAND_EAST_ABBREV_DEFAULTVALUE value */
  private static final String KEYWORD_GOCOMMAND_EAST_ABBREV_DEFAULTVALUE = "e";
  
  // southeast keyword:
  
  /** Default KEYWORD_GOCOMMAND_SOUTHEAST configuration attribute */
  private static final String KEYWORD_GOCOMMAND_SOUTHEAST = 
		  "keyword.goCommand.southeast";
  
  /** Default KEYWORD_GOCOMMAND_SOUTHEAST_DEFAULTVALUE value */
  private static final String KEYWORD_GOCOMMAND_SOUTHEAST_DEFAULTVALUE = "southeast";
  
  /** Default KEYWORD_GOCOMMAND_SOUTHEAST_ABBREV configuration attribute */
  private static final String KEYWORD_GOCOMMAND_SOUTHEAST_ABBREV =
		  "keyword.goCommand.southeast.abbrev";
  
  /** Default KEYWORD_GOCOMMAND_SOUTHEAST_ABBREV_DEFAULTVALUE value */
  private static final String KEYWORD_GOCOMMAND_SOUTHEAST_ABBREV_DEFAULTVALUE = "se";
  
  
  // south keyword:
  
  /** Default KEYWORD_GOCOMMAND_SOUTH configuration attribute */
  private static final String KEYWORD_GOCOMMAND_SOUTH = 
		  "keyword.goCommand.south";
  
  /** Default KEYWORD_GOCOMMAND_SOUTH_DEFAULTVALUE value */
  private static final String KEYWORD_GOCOMMAND_SOUTH_DEFAULTVALUE = "south";
  
  /** Default KEYWORD_GOCOMMAND_SOUTH_ABBREV configuration attribute */
  private static final String KEYWORD_GOCOMMAND_SOUTH_ABBREV =
		  "keyword.goCommand.south.abbrev";
  
  /** Default KEYWORD_GOCOMMAND_SOUTH_ABBREV_DEFAULTVALUE value */
  private static final String KEYWORD_GOCOMMAND_SOUTH_ABBREV_DEFAULTVALUE = "s";
  
  // southwest keyword:
  
  /** Default KEYWORD_GOCOMMAND_SOUTHWEST configuration attribute */
  private static final String KEYWORD_GOCOMMAND_SOUTHWEST = 
		  "keyword.goCommand.southwest";
  
  /** Default KEYWORD_GOCOMMAND_SOUTHWEST_DEFAULTVALUE value */
  private static final String KEYWORD_GOCOMMAND_SOUTHWEST_DEFAULTVALUE = "southwest";
  
  /** Default KEYWORD_GOCOMMAND_SOUTHWEST_ABBREV configuration attribute */
  private static final String KEYWORD_GOCOMMAND_SOUTHWEST_ABBREV =
		  "keyword.goCommand.southwest.abbrev";
  
  /** Default KEYWORD_GOCOMMAND_SOUTHWEST_ABBREV_DEFAULTVALUE value */
  private static final String KEYWORD_GOCOMMAND_SOUTHWEST_ABBREV_DEFAULTVALUE = "sw";
  
  // west keyword:
  
  /** Default KEYWORD_GOCOMMAND_WEST configuration attribute */
  private static final String KEYWORD_GOCOMMAND_WEST = 
		  "keyword.goCommand.west";
  
  /** Default KEYWORD_GOCOMMAND_WEST_DEFAULTVALUE value */
  private static final String KEYWORD_GOCOMMAND_WEST_DEFAULTVALUE = "west";
  
  /** Default KEYWORD_GOCOMMAND_WEST_ABBREV configuration attribute */
  private static final String KEYWORD_GOCOMMAND_WEST_ABBREV =
		  "keyword.goCommand.west.abbrev";
  
  /** Default KEYWORD_GOCOMMAND_WEST_ABBREV_DEFAULTVALUE value */
  private static final String KEYWORD_GOCOMMAND_WEST_ABBREV_DEFAULTVALUE = "w";
  
  // northwest keyword:
  
  /** Default KEYWORD_GOCOMMAND_NORTHWEST configuration attribute */
  private static final String KEYWORD_GOCOMMAND_NORTHWEST = 
		  "keyword.goCommand.northwest";
  
  /** Default KEYWORD_GOCOMMAND_NORTHWEST_DEFAULTVALUE value */
  private static final String KEYWORD_GOCOMMAND_NORTHWEST_DEFAULTVALUE = "northwest";
  
  /** Default KEYWORD_GOCOMMAND_NORTHWEST_ABBREV configuration attribute */
  private static final String KEYWORD_GOCOMMAND_NORTHWEST_ABBREV =
		  "keyword.goCommand.northwest.abbrev";
  
  /** Default KEYWORD_GOCOMMAND_NORTHWEST_ABBREV_DEFAULTVALUE value */
  private static final String KEYWORD_GOCOMMAND_NORTHWEST_ABBREV_DEFAULTVALUE = "nw";
  
  // up keyword:
  
  /** Default KEYWORD_GOCOMMAND_UP configuration attribute */
  private static final String KEYWORD_GOCOMMAND_UP = 
		  "keyword.goCommand.up";
  
  /** Default KEYWORD_GOCOMMAND_UP_DEFAULTVALUE value */
  private static final String KEYWORD_GOCOMMAND_UP_DEFAULTVALUE = "up";
  
  /** Default KEYWORD_GOCOMMAND_UP_ABBREV configuration attribute */
  private static final String KEYWORD_GOCOMMAND_UP_ABBREV =
		  "keyword.goCommand.up.abbrev";
  
  /** Default KEYWORD_GOCOMMAND_UP_ABBREV_DEFAULTVALUE value */
  private static final String KEYWORD_GOCOMMAND_UP_ABBREV_DEFAULTVALUE = "u";
  
  // down keyword:
  
  /** Default KEYWORD_GOCOMMAND_DOWN configuration attribute */
  private static final String KEYWORD_GOCOMMAND_DOWN = 
		  "keyword.goCommand.down";
  
  /** Default KEYWORD_GOCOMMAND_DOWN_DEFAULTVALUE value */
  private static final String KEYWORD_GOCOMMAND_DOWN_DEFAULTVALUE = "down";
  
  /** Default KEYWORD_GOCOMMAND_DOWN_ABBREV configuration attribute */
  private static final String KEYWORD_GOCOMMAND_DOWN_ABBREV =
		  "keyword.goCommand.down.abbrev";
  
  /** Default KEYWORD_GOCOMMAND_DOWN_ABBREV_DEFAULTVALUE value */
  private static final String KEYWORD_GOCOMMAND_DOWN_ABBREV_DEFAULTVALUE = "d";
  
  // in keyword:
  
  /** Default KEYWORD_GOCOMMAND_IN configuration attribute */
  private static final String KEYWORD_GOCOMMAND_IN = 
		  "keyword.goCommand.in";
  
  /** Default KEYWORD_GOCOMMAND_IN_DEFAULTVALUE value */
  private static final String KEYWORD_GOCOMMAND_IN_DEFAULTVALUE = "in";
  
  /** Default KEYWORD_GOCOMMAND_IN_ABBREV configuration attribute */
  private static final String KEYWORD_GOCOMMAND_IN_ABBREV =
		  "keyword.goCommand.in.abbrev";
  
  /** Default KEYWORD_GOCOMMAND_IN_ABBREV_DEFAULTVALUE value */
  private static final String KEYWORD_GOCOMMAND_IN_ABBREV_DEFAULTVALUE = "i";
  
  // out keyword:
  
  /** Default KEYWORD_GOCOMMAND_OUT configuration attribute */
  private static final String KEYWORD_GOCOMMAND_OUT = 
		  "keyword.goCommand.out";
  
  /** Default KEYWORD_GOCOMMAND_OUT_DEFAULTVALUE value */
  private static final String KEYWORD_GOCOMMAND_OUT_DEFAULTVALUE = "out";
  
  /** Default KEYWORD_GOCOMMAND_OUT_ABBREV configuration attribute */
  private static final String KEYWORD_GOCOMMAND_OUT_ABBREV =
		  "keyword.goCommand.out.abbrev";
  
  /** Default KEYWORD_GOCOMMAND_OUT_ABBREV_DEFAULTVALUE value */
  private static final String KEYWORD_GOCOMMAND_OUT_ABBREV_DEFAULTVALUE = "o";
  
  // more constants:
  
  /** Default MESSAGE_GOCOMMAND_HELP configuration attribute */
  private static final String MESSAGE_GOCOMMAND_HELP = 
		  "message.goCommand.help";
  
  /** Default MESSAGE_GOCOMMAND_HELP_DEFAULTVALUE value */
  private static final String MESSAGE_GOCOMMAND_HELP_DEFAULTVALUE =
		  "(go|g|move) <direction>";
  
  /** Default MESSAGE_GOCOMMAND_FAILURE configuration attribute */
  private static final String MESSAGE_GOCOMMAND_FAILURE = 
		  "message.goCommand.failure";
  
  /** Default MESSAGE_GOCOMMAND_FAILURE_DEFAULTVALUE value */
  private static final String MESSAGE_GOCOMMAND_FAILURE_DEFAULTVALUE =
		  "There is no way in that direction.";
  
  /** Default MESSAGE_GOCOMMAND_UNDOFAILURE configuration attribute */
  private static final String MESSAGE_GOCOMMAND_UNDOFAILURE = 
		  "message.goCommand.undoFailure";
  
  /** Default MESSAGE_GOCOMMAND_UNDOFAILURE_DEFAULTVALUE value */
  private static final String MESSAGE_GOCOMMAND_UNDOFAILURE_DEFAULTVALUE =
		  "There is no return to the previous location.";


}
