package es.ucm.fdi.hysteria.console.command;

import es.ucm.fdi.hysteria.console.Parser;
import es.ucm.fdi.hysteria.exception.UnparsedCommandException;
import es.ucm.fdi.hysteria.game.Game;
import es.ucm.fdi.hysteria.game.Item;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Examine command.
 * <p>
 * Attempts to describe an item in the player's inventory or, if no
 * item specified, to describe the player's complete inventory.
 */
public class ExamineCommand
	extends Command
    implements Cloneable, Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 499906777031872861L;
	
	// Expected properties constants

	/** The Constant KEYWORD_EXAMINECOMMAND. */
	final static String KEYWORD_EXAMINECOMMAND = "keyword.examineCommand";
    
    /** The Constant KEYWORD_EXAMINECOMMAND_AB. */
    final static String KEYWORD_EXAMINECOMMAND_AB = KEYWORD_EXAMINECOMMAND+".abbrev";
	
	/** The Constant KEYWORD_EXAMINECOMMAND_ALT. */
	final static String KEYWORD_EXAMINECOMMAND_ALT = KEYWORD_EXAMINECOMMAND+".alt";
    
    /** The Constant MESSAGE_EXAMINECOMMAND_HELP. */
    final static String MESSAGE_EXAMINECOMMAND_HELP = "message.examineCommand.help";
    
    /** The Constant MESSAGE_EXAMINECOMMAND_INVENTORYWITHITEMS. */
    final static String MESSAGE_EXAMINECOMMAND_INVENTORYWITHITEMS = 
	  "message.examineCommand.inventoryWithItems";
    
    /** The Constant MESSAGE_EXAMINECOMMAND_INVENTORYWITHOUTITEMS. */
    final static String MESSAGE_EXAMINECOMMAND_INVENTORYWITHOUTITEMS = 
	  "message.examineCommand.inventoryWithoutItems";
    
    /** The Constant MESSAGE_EXAMINECOMMAND_ITEMNAMENOTININVENTORY. */
    final static String MESSAGE_EXAMINECOMMAND_ITEMNAMENOTININVENTORY = 
	  "message.examineCommand.itemNameNotInInventory";
    
    /** The Constant MESSAGE_EXAMINECOMMAND_ITEMNAMEREPEATEDININVENTORY. */
    final static String MESSAGE_EXAMINECOMMAND_ITEMNAMEREPEATEDININVENTORY = 
	  "message.examineCommand.itemNameRepeatedInInventory";
    
    /** The Constant MESSAGE_EXAMINECOMMAND_TOTALWEIGHT. */
    final static String MESSAGE_EXAMINECOMMAND_TOTALWEIGHT =
	  "message.examineCommand.totalWeight";
    
    /** The Constant MESSAGE_EXAMINECOMMAND_TOTALPOINTS. */
    final static String MESSAGE_EXAMINECOMMAND_TOTALPOINTS = 
	  "message.examineCommand.totalPoints";

    
    //########################## Instance variables definition ... ##########################
    
	/** The examine inventory. */
	protected boolean _examineInventory; // ExamineCommand has 2 varieties,
										// examine item or examine inventory.

	/** The item name. */
	protected String  _itemName = null;

    //########################## Constructors ... ##########################

    /**
     * Instantiates a new examine command.
     *
     * @param theGame Game where the command is going to be executed
     * @throws IllegalArgumentException if the theGame is null
     */
    public ExamineCommand(Game theGame)
	throws IllegalArgumentException {
        super(theGame);
		// Initialise variables.
		_examineInventory = false;
    }	
    
	/**
	 * Constructor using specific configuration file.
	 * Instantiates a new examine command.
	 *
	 * @param theGame Game where the command is going to be executed
	 * @param config Properties object with configuration strings
	 * @throws IllegalArgumentException if the theGame is null
	 */
	public ExamineCommand(Game theGame, Properties config)
	throws IllegalArgumentException {
       super(theGame, config);
	   // Initialise variables.
	   _examineInventory = false;
    }
    
            
    //########################## Command methods impl ... ##########################
    /**
     * Describe an item in the inventory or list
     * the player's complete inventory.
     * @return false
     */
    @Override
    public boolean execute() throws UnparsedCommandException {
		super.execute();
		_successful = true;
        if(_examineInventory){
           // (If no inventory...)
           Iterator<String> it = _game.reportAllInventoryItems().iterator();
           // The with-items header is set first and is swapped for the empty message when the
           // iterator has nothing. Item lines then follow, one per line.
           _result = _config.getProperty(MESSAGE_EXAMINECOMMAND_INVENTORYWITHITEMS);
           if (!it.hasNext())
              _result = _config.getProperty(MESSAGE_EXAMINECOMMAND_INVENTORYWITHOUTITEMS);
           while(it.hasNext())
              _result += Parser.LINE_SEPARATOR+it.next();
		   // Totals are appended even when the inventory is empty. With value 30 and weight 12 the
		   // line is the totalPoints text, " 30 ", unit.points.ab, ". ", the totalWeight text, "
		   // 12 ", unit.weight.ab and ".".
		   _result += Parser.LINE_SEPARATOR+
			   _config.getProperty(MESSAGE_EXAMINECOMMAND_TOTALPOINTS)+" "+
			   		_game.reportInventoryValue()+" "+_config.getProperty("unit.points.ab")+". "+
			   _config.getProperty(MESSAGE_EXAMINECOMMAND_TOTALWEIGHT)+" "+
			   		_game.getInventoryWeight() +" "+_config.getProperty("unit.weight.ab")+".";
        }
        else {
           if(_game.getItemsFromInventory(_itemName).isEmpty())
              _result = _config.getProperty(MESSAGE_EXAMINECOMMAND_ITEMNAMENOTININVENTORY);
           else {
              // Unlike drop, several items with the same name are always refused here, since no
              // FIFO flag is consulted.
              if (_game.getItemsFromInventory(_itemName).size() > 1)
                 // Multiple items with name reported...
                 _result = _config.getProperty(MESSAGE_EXAMINECOMMAND_ITEMNAMEREPEATEDININVENTORY);
              else {
                 Item i = _game.getItemsFromInventory(_itemName).iterator().next();
                 _result = i.getName()+": "+i.getDescription();
                 // Both display flags must be defined and are compared to "true" ignoring case.
                 // These lines use the full unit names, not the abbreviations.
                 if (_config.getProperty("flag.showItemValues").compareToIgnoreCase("true")==0)
                    _result += Parser.LINE_SEPARATOR+"It's worth "+i.getValue()+" "+_config.getProperty("unit.points");
                 if (_config.getProperty("flag.showItemWeights").compareToIgnoreCase("true")==0)
                    _result += Parser.LINE_SEPARATOR+"It weights "+i.getWeight()+" "+_config.getProperty("unit.weight");                 
              }
           }
        }
		// Returns false on every path, independent of _successful, which this method sets to true
		// on every path.
		return false;
    }
    
    /**
     * Return a string description of the command.
     * @return Help String
     */
    @Override
    public String getHelp() {
       return _config.getProperty(MESSAGE_EXAMINECOMMAND_HELP);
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
    	
    	try {
    		_successful = false;
    		_executed = false;
    		_parsed = false;
    		// _itemName is cleared so that inventory mode prints as plain "EXAMINE".
    		// _examineInventory is only set once the keyword matches, so a rejected line keeps the
    		// previous mode.
    		_itemName = null;
    		
    		String s;
    		
    		StringTokenizer st = new StringTokenizer(line, " ");
    		
    		s = st.nextToken();
    		// All three keyword properties must be defined. A missing one throws once the earlier
    		// forms fail to match, and the catch turns that into false.
    		if ((s.compareToIgnoreCase(_config.getProperty(KEYWORD_EXAMINECOMMAND)) == 0) || 
    				(s.compareToIgnoreCase(_config.getProperty(KEYWORD_EXAMINECOMMAND_AB)) == 0) ||
    				(s.compareToIgnoreCase(_config.getProperty(KEYWORD_EXAMINECOMMAND_ALT)) == 0)) {
    			
    			// Examine inventory (without more tokens)
    			_examineInventory = true; 	// examine inventory
    										// else, examine item

    			_parsed = true;	// just by seeing "examineCommand" it's ok
    			
    			// But if we have name...
    			if(st.hasMoreTokens()){
    				// Any token after the keyword switches to item mode. The keyword alone
    				// examines the inventory and still parses.
    				_examineInventory = false;
        			// Tokens are rejoined with single spaces, so runs of spaces inside the item
        			// name collapse to one.
        			_itemName = st.nextToken();
        			while(st.hasMoreTokens()){
        				_itemName += " "+st.nextToken();
        			}
    			}
    			
    			/* 
    			 * If we have reached this point without problems, then
    			 * examine the inventory or the item name is correct.
    			 */
    			 
    		}
    		return _parsed;
    	}
    	catch(Throwable t){
    		// An empty or null line, or a missing keyword property, ends up here.
    		return false;
    	}
    }
    
	
	/* (non-Javadoc)
	 * @see Command#toString()
	 */
	@Override
	public String toString() {
		if (_itemName != null)
			return "EXAMINE "+_itemName;
		return "EXAMINE";
	}
	
    
	/* (non-Javadoc)
	 * @see Command#clone()
	 */
	@Override
	public Object clone() 
    {
	    ExamineCommand com = (ExamineCommand)super.clone();
        com._itemName = _itemName;
        // Both fields are copied, so the clone keeps the same mode as well as the same name.
        com._examineInventory = _examineInventory;
        return com;
    }

}
