package es.ucm.fdi.hysteria.console.command;

import es.ucm.fdi.hysteria.exception.UnparsedCommandException;
import es.ucm.fdi.hysteria.game.Game;
import es.ucm.fdi.hysteria.game.Item;

import java.io.Serializable;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Drop item command.
 * <p>
 * Attempts to move an item from the player's inventory
 * to his current location.
 */
public class DropCommand
	extends Command
    implements Cloneable, Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 7286849622343155712L;

	// Expected properties constants

	/** The Constant KEYWORD_DROPCOMMAND. */
	final static String KEYWORD_DROPCOMMAND = "keyword.dropCommand";
    
    /** The Constant KEYWORD_DROPCOMMAND_AB. */
    final static String KEYWORD_DROPCOMMAND_AB = KEYWORD_DROPCOMMAND+".abbrev";
	
	/** The Constant KEYWORD_DROPCOMMAND_ALT. */
	final static String KEYWORD_DROPCOMMAND_ALT = KEYWORD_DROPCOMMAND+".alt";
    
    /** The Constant MESSAGE_DROPCOMMAND_HELP. */
    final static String MESSAGE_DROPCOMMAND_HELP = "message.dropCommand.help";
    
    /** The Constant MESSAGE_DROPCOMMAND_ITEMNAMENOTININVENTORY. */
    final static String MESSAGE_DROPCOMMAND_ITEMNAMENOTININVENTORY = 
	  "message.dropCommand.itemNameNotInInventory";
    
    /** The Constant MESSAGE_DROPCOMMAND_ITEMNAMEREPEATEDININVENTORY. */
    final static String MESSAGE_DROPCOMMAND_ITEMNAMEREPEATEDININVENTORY = 
	  "message.dropCommand.itemNameRepeatedInInventory";

	/** The Constant MESSAGE_DROPCOMMAND_ITEMNAMEALREADYINLOCATION. */
	final static String MESSAGE_DROPCOMMAND_ITEMNAMEALREADYINLOCATION = 
	  "message.dropCommand.itemNameAlreadyInLocation";
    
    /** The Constant MESSAGE_DROPCOMMAND_SUCCESS. */
    final static String MESSAGE_DROPCOMMAND_SUCCESS = "message.dropCommand.success";
	
	/** The Constant MESSAGE_DROPCOMMAND_FAILURE. */
	final static String MESSAGE_DROPCOMMAND_FAILURE = "message.dropCommand.failure";
    
    /** The Constant MESSAGE_DROPCOMMAND_UNDOSUCCESS. */
    final static String MESSAGE_DROPCOMMAND_UNDOSUCCESS = "message.dropCommand.undoSuccess";
	
	/** The Constant MESSAGE_DROPCOMMAND_UNDOFAILURE. */
	final static String MESSAGE_DROPCOMMAND_UNDOFAILURE = "message.dropCommand.undoFailure";

	/** The Constant FLAG_DROPCOMMAND_ALLOWFIFODISAMBIGUATION. */
	final static String FLAG_DROPCOMMAND_ALLOWFIFODISAMBIGUATION =
	   "flag.dropCommand.allowFIFODisambiguationForItemNameRepeatedInInventory";

	/** The Constant FLAG_DROPCOMMAND_ALLOWREPETITIONS. */
	final static String FLAG_DROPCOMMAND_ALLOWREPETITIONS =
	   "flag.dropCommand.allowRepetitionsInLocationItemNames";
    
    
    //########################## Instance variables definition ... ##########################

	/** The item name. */
	protected String _itemName = null;

    //########################## Constructors ... ##########################

    /**
     * Instantiates a new drop command.
     *
     * @param theGame Game where the command is going to be executed
     * @throws IllegalArgumentException if the theGame is null
     */
    public DropCommand(Game theGame)
	throws IllegalArgumentException {
        super(theGame);
        // We don't need to do anything more here
    }	

	/**
	 * Constructor using specific configuration file.
	 * Instantiates a new drop command.
	 *
	 * @param theGame Game where the command is going to be executed
	 * @param config Properties object with configuration strings
	 * @throws IllegalArgumentException if the theGame is null
	 */
	public DropCommand(Game theGame, Properties config)
	throws IllegalArgumentException {
       super(theGame, config);
       // We don't need to do anything more here
    }

    
    //########################## Command methods impl ... ##########################
    
    /**
     * Try moving an item from the inventory to
     * the current location.
     * 
     * Flags control if the disambiguations should be used and the
     * name repetition on the location.
     * 
     * @return true if possible
     */
    @Override
    public boolean execute() throws UnparsedCommandException {
		// Failure messages below are appended, after a space, to whatever _result holds after the
		// base execute. Only the not-in-inventory and success paths overwrite it.
		super.execute();
        // _successful is not set on this path, so the return keeps its earlier value, which parse
        // resets to false.
        if(_game.getItemsFromInventory(_itemName).isEmpty())
              _result = _config.getProperty(MESSAGE_DROPCOMMAND_ITEMNAMENOTININVENTORY);
        else {
           // If multiple items with name reported, FIFO disambiguation must be allowed.
           try {
              // A single match is dropped directly and the FIFO flag is never read. With several
              // matches the flag must be defined and equal "true" in any case, and then the first
              // item the inventory collection yields is dropped.
              if (_game.getItemsFromInventory(_itemName).size() == 1 ||
                  _config.getProperty(FLAG_DROPCOMMAND_ALLOWFIFODISAMBIGUATION).compareToIgnoreCase("true")==0) 
              {
					  
					  // if repetitions allowed or
					  // there isn't any item with that name in the location.
					  if(_config.getProperty(FLAG_DROPCOMMAND_ALLOWREPETITIONS).compareToIgnoreCase("true")==0
						 || _game.getItemsFromLocation(_itemName).isEmpty()){

						  _successful = _game.moveItemFromInventoryToLocation(
								  _game.getItemsFromInventory(_itemName).iterator().next());
						  if (_successful)
							 _result = _config.getProperty(MESSAGE_DROPCOMMAND_SUCCESS);
						  else
							 _result += " "+_config.getProperty(MESSAGE_DROPCOMMAND_FAILURE);
					  }
					  // else, not allowed to have items with the same name in the location
					  else {
						  _result += " "+_config.getProperty(MESSAGE_DROPCOMMAND_ITEMNAMEALREADYINLOCATION);
					  }
					  
              } else {
                 _result += " "+_config.getProperty(MESSAGE_DROPCOMMAND_ITEMNAMEREPEATEDININVENTORY);
              }
           } catch (IllegalArgumentException iae) {
              // Catches an IllegalArgumentException from any game call in the block, not only from
              // the move.
              _result += " "+"The item was null!!";
           }
        }
		return _successful;
    }
    
    /**
     * Return a string description of the command.
     * @return Help String
     */
    @Override
    public String getHelp() {
       return _config.getProperty(MESSAGE_DROPCOMMAND_HELP);       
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
    	
    	// State is reset before anything can fail, so a rejected line never keeps a name or flags
    	// from an earlier parse.
    	try {
    		_successful = false;
    		_executed = false;
    		_parsed = false;
    		_itemName = null;
    		String s;
    		
    		// Splits on spaces only. Runs of spaces give no empty tokens, but tabs stay inside
    		// tokens.
    		StringTokenizer st = new StringTokenizer(line, " ");
    		
    		s = st.nextToken();
    		// All three keyword properties must be defined. Once the earlier forms fail to match,
    		// a missing one makes compareToIgnoreCase throw, and the catch below turns that into a
    		// plain false.
    		if ((s.compareToIgnoreCase(_config.getProperty(KEYWORD_DROPCOMMAND)) == 0) ||
    				(s.compareToIgnoreCase(_config.getProperty(KEYWORD_DROPCOMMAND_AB)) == 0) ||
    				(s.compareToIgnoreCase(_config.getProperty(KEYWORD_DROPCOMMAND_ALT)) == 0)) {
    			
    			// item name can be composed of 1 or more tokens
    			if(st.hasMoreTokens()){
	    			// Remaining tokens are rejoined with one space each, so "drop  old   lamp"
	    			// yields the name "old lamp".
	    			_itemName = st.nextToken();
	    			while(st.hasMoreTokens()){
	    				_itemName += " "+st.nextToken();
	    			}
    			}
    			
    			/* 
    			 * If we have reached this point without problems, then
    			 * the item name could be null.
    			 */
    			_parsed = (_itemName != null);
    		}
    		return _parsed;
    	}
    	catch(Throwable t){
    		// Reached for a null or empty line, which has no first token, and for missing keyword
    		// properties; all of these count as not recognised.
    		return false;
    	}
    }
        
   /**
    * toString.
    *
    * @return "DROP "+_itemName
    */
   @Override
   public String toString() {
      // With no parsed name this prints "DROP null".
      return "DROP "+_itemName;
   }
   
   
	/* (non-Javadoc)
	 * @see Command#clone()
	 */
	@Override
	public Object clone() 
    {
	    DropCommand com = (DropCommand)super.clone();
        com._itemName = _itemName;
        return com;
    }
}
