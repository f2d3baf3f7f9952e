package es.ucm.fdi.hysteria.console.command;

import es.ucm.fdi.hysteria.exception.NoConnectedLocationException;
import es.ucm.fdi.hysteria.exception.UnparsedCommandException;
import es.ucm.fdi.hysteria.game.Game;

import java.io.Serializable;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Defines the <code>go</code> command.
 * <p>
 * Attempts to move the player in the specified direction.
 */
public class GoCommand
	extends Command
    implements Cloneable, Serializable {

   // Expected properties constants
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 3059090789196801356L;

	/** The Constant KEYWORD_GOCOMMAND. */
	final static String KEYWORD_GOCOMMAND = "keyword.goCommand";
    
    /** The Constant KEYWORD_GOCOMMAND_AB. */
    final static String KEYWORD_GOCOMMAND_AB = KEYWORD_GOCOMMAND+".abbrev";
	
	/** The Constant KEYWORD_GOCOMMAND_ALT. */
	final static String KEYWORD_GOCOMMAND_ALT = KEYWORD_GOCOMMAND+".alt";
    
    /** The Constant KEYWORD_GOCOMMAND_UP. */
    final static String KEYWORD_GOCOMMAND_UP = "keyword.goCommand.up";
    
    /** The Constant KEYWORD_GOCOMMAND_UP_AB. */
    final static String KEYWORD_GOCOMMAND_UP_AB = "keyword.goCommand.up.abbrev";
    
    /** The Constant KEYWORD_GOCOMMAND_DOWN. */
    final static String KEYWORD_GOCOMMAND_DOWN = "keyword.goCommand.down";
    
    /** The Constant KEYWORD_GOCOMMAND_DOWN_AB. */
    final static String KEYWORD_GOCOMMAND_DOWN_AB = "keyword.goCommand.down.abbrev";
    
    /** The Constant KEYWORD_GOCOMMAND_IN. */
    final static String KEYWORD_GOCOMMAND_IN = "keyword.goCommand.in";

    /** The Constant KEYWORD_GOCOMMAND_IN_AB. */
    final static String KEYWORD_GOCOMMAND_IN_AB = "keyword.goCommand.in.abbrev";
    
    /** The Constant KEYWORD_GOCOMMAND_OUT. */
    final static String KEYWORD_GOCOMMAND_OUT = "keyword.goCommand.out";

    /** The Constant KEYWORD_GOCOMMAND_OUT_AB. */
    final static String KEYWORD_GOCOMMAND_OUT_AB = "keyword.goCommand.out.abbrev";
    
    /** The Constant KEYWORD_GOCOMMAND_NORTH. */
    final static String KEYWORD_GOCOMMAND_NORTH = "keyword.goCommand.north";
    
    /** The Constant KEYWORD_GOCOMMAND_NORTH_AB. */
    final static String KEYWORD_GOCOMMAND_NORTH_AB = "keyword.goCommand.north.abbrev";
    
    /** The Constant KEYWORD_GOCOMMAND_NORTHEAST. */
    final static String KEYWORD_GOCOMMAND_NORTHEAST = "keyword.goCommand.northeast";
    
    /** The Constant KEYWORD_GOCOMMAND_NORTHEAST_AB. */
    final static String KEYWORD_GOCOMMAND_NORTHEAST_AB = "keyword.goCommand.northeast.abbrev";
    
    /** The Constant KEYWORD_GOCOMMAND_EAST. */
    final static String KEYWORD_GOCOMMAND_EAST = "keyword.goCommand.east";
    
    /** The Constant KEYWORD_GOCOMMAND_EAST_AB. */
    final static String KEYWORD_GOCOMMAND_EAST_AB = "keyword.goCommand.east.abbrev";
    
    /** The Constant KEYWORD_GOCOMMAND_SOUTHEAST. */
    final static String KEYWORD_GOCOMMAND_SOUTHEAST = "keyword.goCommand.southeast";
    
    /** The Constant KEYWORD_GOCOMMAND_SOUTHEAST_AB. */
    final static String KEYWORD_GOCOMMAND_SOUTHEAST_AB = "keyword.goCommand.southeast.abbrev";
    
    /** The Constant KEYWORD_GOCOMMAND_SOUTH. */
    final static String KEYWORD_GOCOMMAND_SOUTH = "keyword.goCommand.south";
    
    /** The Constant KEYWORD_GOCOMMAND_SOUTH_AB. */
    final static String KEYWORD_GOCOMMAND_SOUTH_AB = "keyword.goCommand.south.abbrev";
    
    /** The Constant KEYWORD_GOCOMMAND_SOUTHWEST. */
    final static String KEYWORD_GOCOMMAND_SOUTHWEST = "keyword.goCommand.southwest";
    
    /** The Constant KEYWORD_GOCOMMAND_SOUTHWEST_AB. */
    final static String KEYWORD_GOCOMMAND_SOUTHWEST_AB = "keyword.goCommand.southwest.abbrev";
    
    /** The Constant KEYWORD_GOCOMMAND_WEST. */
    final static String KEYWORD_GOCOMMAND_WEST = "keyword.goCommand.west";
    
    /** The Constant KEYWORD_GOCOMMAND_WEST_AB. */
    final static String KEYWORD_GOCOMMAND_WEST_AB = "keyword.goCommand.west.abbrev";
    
    /** The Constant KEYWORD_GOCOMMAND_NORTHWEST. */
    final static String KEYWORD_GOCOMMAND_NORTHWEST = "keyword.goCommand.northwest";
    
    /** The Constant KEYWORD_GOCOMMAND_NORTHWEST_AB. */
    final static String KEYWORD_GOCOMMAND_NORTHWEST_AB = "keyword.goCommand.northwest.abbrev";

    /** The Constant MESSAGE_GOCOMMAND_HELP. */
    final static String MESSAGE_GOCOMMAND_HELP = "message.goCommand.help";
    
    /** The Constant MESSAGE_GOCOMMAND_FAILURE. */
    final static String MESSAGE_GOCOMMAND_FAILURE = "message.goCommand.failure";
	
	/** The Constant MESSAGE_GOCOMMAND_UNDOFAILURE. */
	final static String MESSAGE_GOCOMMAND_UNDOFAILURE = "message.goCommand.undoFailure";

   	/** The Constant MESSAGE_GOCOMMAND_OBSTACLEFAIL. */
	final static String MESSAGE_GOCOMMAND_OBSTACLEFAIL = "message.goCommand.obstacleFail";
   
    //########################## Instance variables definition ... ##########################
   /** The dir. */
   protected Game.Direction _dir = null;
  

    //########################## Constructors ... ##########################

    /**
     * Instantiates a new go command.
     *
     * @param theGame Game where the command is going to be executed
     * @throws IllegalArgumentException if the theGame is null
     */
    public GoCommand(Game theGame)
	throws IllegalArgumentException {
        super(theGame);
        // We don't need to do anything more here
    }

	/**
	 * Constructor using specific configuration file.
	 * Instantiates a new go command.
	 *
	 * @param theGame Game where the command is going to be executed
	 * @param config Properties object with configuration strings
	 * @throws IllegalArgumentException if the theGame is null
	 */
	public GoCommand(Game theGame, Properties config)
	throws IllegalArgumentException {
       super(theGame, config);
       // We don't need to do anything more here
    }
    
    //########################## Command methods impl ... ##########################
    /**
     * Actually executes the go command.
     * Attempts moving player to the indicated location.
     * @return true if the player moved
     */
    @Override
    public boolean execute() throws UnparsedCommandException {
		super.execute();
		try {
			// hasConnectedLocation is asked first, so a false from movePlayer is read as an
			// obstacle in that direction rather than a missing exit.
			if(_game.hasConnectedLocation(_dir)){
				// check obstacle by trying to move
				if(_game.movePlayer(_dir)){
					// The result becomes the new location's report, replacing any earlier text. It
					// is taken before end() runs when the move has finished the game.
					_result = _game.reportLocationInfo();
					if (_game.hasEnded())
						_game.end();
					_successful = true;
				}
				// there IS an obstacle that prevents
				// moving to the connected location.
				else {
					// Failure texts here and below are appended, after a space, to what the base
					// execute left in _result.
					_result += " "+_game.reportObstacleInfo(_dir);
				}
			}
			else {
				_result += " "+_config.getProperty(MESSAGE_GOCOMMAND_FAILURE);
			}
		} catch(IllegalArgumentException iae){
			// Any IllegalArgumentException from the game calls is reported as a null direction.
			_result += " "+"The direction was null!";
		} catch(NoConnectedLocationException ncle){
			// A NoConnectedLocationException gets the same text as an absent exit.
			_result += " "+_config.getProperty(MESSAGE_GOCOMMAND_FAILURE);
		}
		// _successful is set true here only after movePlayer succeeds.
		return _successful;
    }

    /**
     * Return a string description of the command.
     * @return Help String
     */
    @Override
    public String getHelp() {
       return _config.getProperty(MESSAGE_GOCOMMAND_HELP);
    }

    /**
     * Try parsing an input line.
     * 
     * @param line a <code>String</code> to parse
     * 
     * @return true if a known command
     */
    @Override
    public boolean parse(String line) {    	
		//search direction
    	try {
    		// State is reset first, so a rejected line leaves no earlier direction or flags
    		// behind.
    		_successful = false;
    		_executed = false;
    		_parsed = false;
    		_dir = null;
    		String s;
    		
    		StringTokenizer st = new StringTokenizer(line, " ");
    		
    		s = st.nextToken();
    		// All three keyword properties must be defined; a missing one throws once the earlier
    		// forms fail to match.
    		if ((s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND)) == 0) ||
    				(s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_AB)) == 0) ||
    				(s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_ALT)) == 0)) {
					
    			// The direction must be the second token. "go" alone throws here, and the catch
    			// returns false.
    			s = st.nextToken();
    			if(translateDir(s)){
    				// Exactly one direction token is accepted. With trailing tokens the parse
    				// fails, but _dir keeps the translated direction, which toString then shows.
    				_parsed = !st.hasMoreTokens();
    			}
    		}
    		return _parsed;
    	}
    	catch(Throwable t){
    		return false;
    	}
    }

	/**
	 * Translate next token into a direction
	 * @return true if it can be translated
	 */
	private boolean translateDir(String s) {
		// Keyword pairs are tried in a fixed order and the first match wins, so a word configured
		// for two directions goes to the earlier one. Each pair must be defined before a later
		// pair can match. Reaching out compares against the 22 keys of the eleven directions
		// before it, and a missing key throws, which the catch in parse turns into false.
		_dir = null;
		// North
        if ((s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_NORTH)) ==0) ||
            (s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_NORTH_AB)) ==0))
           _dir = Game.Direction.NORTH;
        // Northeast
        else if ((s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_NORTHEAST)) ==0) ||
            (s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_NORTHEAST_AB)) ==0))
           _dir = Game.Direction.NORTHEAST;
        // East
        else if ((s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_EAST)) ==0) ||
            (s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_EAST_AB)) ==0))
           _dir = Game.Direction.EAST;
        // Southeast
        else if ((s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_SOUTHEAST)) ==0) ||
            (s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_SOUTHEAST_AB)) ==0))
           _dir = Game.Direction.SOUTHEAST;
        // South
        else if ((s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_SOUTH)) ==0) ||
            (s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_SOUTH_AB)) ==0))
           _dir = Game.Direction.SOUTH;
        // Southwest
        else if ((s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_SOUTHWEST)) ==0) ||
            (s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_SOUTHWEST_AB)) ==0))
           _dir = Game.Direction.SOUTHWEST;
        // West
        else if ((s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_WEST)) ==0) ||
            (s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_WEST_AB)) ==0))
           _dir = Game.Direction.WEST;
        // Northwest
        else if ((s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_NORTHWEST)) ==0) ||
            (s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_NORTHWEST_AB)) ==0))
           _dir = Game.Direction.NORTHWEST;
        // Up
        else if ((s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_UP)) ==0) ||
            (s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_UP_AB)) ==0))
           _dir = Game.Direction.UP;
        // Down
        else if ((s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_DOWN)) ==0) ||
            (s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_DOWN_AB)) ==0))
           _dir = Game.Direction.DOWN;
        // In
        else if ((s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_IN)) ==0) ||
            (s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_IN_AB)) ==0))
           _dir = Game.Direction.IN;
        // Out
        else if ((s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_OUT)) ==0) ||
            (s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_OUT_AB)) ==0))
           _dir = Game.Direction.OUT;
       // False exactly when no pair matched, in which case _dir stays null.
       if (_dir != null)
          return true;
       return false;
	}
    
	
	/* (non-Javadoc)
	 * @see Command#toString()
	 */
	@Override
	public String toString() {
		// A command that was never parsed, or whose direction did not translate, prints "GO NULL".
		if (_dir == null)
			return "GO NULL";
		return "GO "+_dir.toString();
	}
	
	/* (non-Javadoc)
	 * @see Command#clone()
	 */
	@Override
	public Object clone() 
    {
	    GoCommand com = (GoCommand)super.clone();
        com._dir = _dir;
        return com;      
    }
 }
