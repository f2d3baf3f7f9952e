package es.ucm.fdi.hysteria.console.command;

import es.ucm.fdi.hysteria.exception.UnparsedCommandException;
import es.ucm.fdi.hysteria.game.Game;
import es.ucm.fdi.hysteria.game.Item;

import java.io.Serializable;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Class that represents the PresentCommand, a Command that allows the PlayerCharacter to present an
 * Item he has in the Inventory if so.
 */
public class PresentCommand extends Command implements Cloneable, Serializable {

	/**
	 * Serial version UID to identify the Serializable version of the Object
	 */
	private static final long serialVersionUID = 7286849622343155712L;

	/**
	 * Constant key in Game configuration file for keyword to use PresentCommand in a text based game
	 */
	static final String KEYWORD_PRESENTCOMMAND = "keyword.presentCommand";

	/**
	 * Constant key in Game configuration file for keyword abbreviation to use PresentCommand in a text based game
	 */
	static final String KEYWORD_PRESENTCOMMAND_AB = "keyword.presentCommand.abbrev";

	/**
	 * Constant key in Game configuration file for keyword alternative to use PresentCommand in a text based game
	 */
	static final String KEYWORD_PRESENTCOMMAND_ALT = "keyword.presentCommand.alt";

	/**
	 * Constant key in Game configuration file for message with information on how to use PresentCommand
	 */
	static final String MESSAGE_PRESENTCOMMAND_HELP = "message.presentCommand.help";

	/**
	 * Constant key in Game configuration file for message of failure to find an Item in the Inventory with the specified name
	 */
	static final String MESSAGE_PRESENTCOMMAND_ITEMNAMENOTININVENTORY = "message.presentCommand.itemNameNotInInventory";
	
	/**
	 * Constant key in Game configuration file for message of failure to find a specific Item in the Inventory with the specified name as several Items with this name exist
	 */
	static final String MESSAGE_PRESENTCOMMAND_ITEMNAMEREPEATEDININVENTORY = "message.presentCommand.itemNameRepeatedInInventory";

	/**
	 * Constant key in Game configuration file for message of successfully ending the execution of PresentCommand
	 */
	static final String MESSAGE_PRESENTCOMMAND_SUCCESS = "message.presentCommand.success";

	/**
	 * Constant key in Game configuration file for message of unsuccessfully ending the execution of PresentCommand
	 */
	static final String MESSAGE_PRESENTCOMMAND_FAILURE = "message.presentCommand.failure";

	/**
	 * Constant key in Game configuration file for flag property that allows presenting the first Item found in the
	 * Inventory when several Items share the name given as a parameter
	 */
	static final String FLAG_PRESENTCOMMAND_ALLOWFIFODISAMBIGUATION = "flag.presentCommand.allowFIFODisambiguationForItemNameRepeatedInInventory";

	/*
	 * PRESENTCOMMAND COMMAND PARAMETERS
	 */

	/**
	 * The name of the Item to be presented, given by the parameter passed in the command
	 */
	protected String _itemName = null;

	/**
	 * Constructor that creates a PresentCommand.
	 * 
	 * @param theGame the Game where the PresentCommand will be executed.
	 * @throws IllegalArgumentException if the game where the Command will be executed is null.
	 */
	public PresentCommand(Game theGame) throws IllegalArgumentException{

		super(theGame); // call super constructor before anything else

	}

	/**
	 * Constructor that creates a PresentCommand.
	 * 
	 * @param theGame the Game where the PresentCommand will be executed.
	 * @param config the configuration file with specific implementation parameters given.
	 * @throws IllegalArgumentException if the game where the Command will be executed is null.
	 */
	public PresentCommand(Game theGame, Properties config) throws IllegalArgumentException {

		super(theGame, config); // call super constructor before anything else

	}

	/**
	 * Overriding of method execute() of Command. If there is an active Scene, calls the method from the Game that
	 * handles the presentation of the first Item in the Inventory with the given name and sets the "success message"
	 * of the PresentCommand along with the outcome of the presentation as the result of the Command. If several
	 * Items share the given name and the disambiguation flag is not enabled, the Item is not presented. If there
	 * is no such Item or no active Scene, the corresponding failure message is added to the result of the Command.
	 * 
	 * @throws UnparsedCommandException if the command has not been parsed before.
	 * @see es.ucm.fdi.hysteria.console.command.Command#execute()
	 * @see es.ucm.fdi.hysteria.game.Game#getItemsFromInventory(String)
	 * @see es.ucm.fdi.hysteria.game.Game#presentItem(Item)
	 * @see es.ucm.fdi.hysteria.game.Game#hasActiveScene()
	 */
	@Override
	public boolean execute() throws UnparsedCommandException {

		// check if command has been parsed before executing
		super.execute();

		// An active Scene is required before the inventory is even consulted. Without one the
		// generic failure message is appended whatever the player holds.
		if (_game.hasActiveScene()) {

			// restrinciones
			if (!_game.getItemsFromInventory(_itemName).isEmpty()) {

				// se permite el fifo disambiguation
				if (_config.getProperty(FLAG_PRESENTCOMMAND_ALLOWFIFODISAMBIGUATION).equalsIgnoreCase("true")) {

					// When the flag property equals "true" ignoring case, the first Item returned
					// is presented even if several share the name. The property must exist,
					// because equalsIgnoreCase is called on it directly.
					_successful = true;
					// The result is replaced by the success message, a space, and whatever
					// presentItem returns.
					_result = _config.getProperty(MESSAGE_PRESENTCOMMAND_SUCCESS) + " " + _game.presentItem(_game.getItemsFromInventory(_itemName).iterator().next());

				} else {

					// With disambiguation off, exactly one matching Item is required. Two or more
					// give the repeated-name message and nothing is presented.
					if (_game.getItemsFromInventory(_itemName).size() > 1) {

						_successful = false;
						_result += " " + _config.getProperty(MESSAGE_PRESENTCOMMAND_ITEMNAMEREPEATEDININVENTORY);

					} else {

						_successful = true;
						// Exactly one Item matches here, so the first one returned is that Item.
						_result = _config.getProperty(MESSAGE_PRESENTCOMMAND_SUCCESS) + " " + _game.presentItem(_game.getItemsFromInventory(_itemName).iterator().next());

					}

				}

			} else {

				_successful = false;
				// An empty lookup means no Item in the Inventory has the given name.
				_result += " " + _config.getProperty(MESSAGE_PRESENTCOMMAND_ITEMNAMENOTININVENTORY);

			}

		} else {

			_successful = false;
			// There is no active Scene to present to.
			_result += " " + _config.getProperty(MESSAGE_PRESENTCOMMAND_FAILURE);

		}

		// It is false on every path that appends a failure message, and true only when presentItem
		// was called.
		return _successful;

	}

	/**
	 * Overriding of method getHelp() of Command. Returns the message stored in the configuration file using the constant
	 * key defined as a field of PresentCommand class that contains information about what the command does and
	 * how to use it.
	 * 
	 * @return the information to be given to users on what the command does and how to use it.
	 */
	@Override
	public String getHelp() {

		return _config.getProperty(MESSAGE_PRESENTCOMMAND_HELP);

	}

	/**
	 * Overriding of method parse(String) of Command. Checks whether the string received equals the present command
	 * and contains an item name parameter and the proper format in order to parse the command.
	 * 
	 * @return true if the string has been parsed successfully, false if not.
	 * @param line the line to parse in order to execute the command.
	 */
	@Override
	public boolean parse(String line) { 

		try {

			// *****************************************
			// ESTABLECER LA ORDEN POR DEFECTO
			_successful = false; // default command is wrong

			// UNPARSED COMMAND W HITHERTO KNOWN
			_executed = false;
			// These are reset so a failed parse does not leave the previous Item name in place.
			_parsed = false;
			_itemName = null;

			// ***************************************** 

			// DESCOMPONER EL STRING
			StringTokenizer st = new StringTokenizer(line, " ");

			// PRIMER LITERAL
			String s = st.nextToken();
			// The first token must equal one of the three configured keywords, ignoring case. A
			// missing property throws into the catch below.
			if ((s.compareToIgnoreCase(_config.getProperty(KEYWORD_PRESENTCOMMAND)) != 0) && (s.compareToIgnoreCase(_config.getProperty(KEYWORD_PRESENTCOMMAND_AB)) != 0) && (s.compareToIgnoreCase(_config.getProperty(KEYWORD_PRESENTCOMMAND_ALT)) != 0)) {

				// MAL PRIMER LITERAL -> ¡NO ES UN PRESENTCOMMAND!
				return false;

			}

			// ***************************************** 

			if (st.hasMoreTokens()) {

				// The Item name is every remaining token joined by single spaces, e.g. "present
				// old   map" gives "old map".
				_itemName = st.nextToken();

				while (st.hasMoreTokens()) {

					_itemName += " " + st.nextToken();						

				}						

			}						

			// The keyword alone leaves _itemName null, so "present" with no name does not parse.
			_parsed = _itemName != null;

			return _parsed;

		} catch (Throwable t) {

			// @TODO loggear que es lo que da verdadero error

			return false;

		}		

	}

	/**
	 * Overriding of method toString() of Command.
	 * 
	 * @return the String representation of the PresentCommand (e.g. "PRESENT brown").
	 */
	@Override
	public String toString() {

		// This shows "PRESENT null" before a name has been parsed.
		return "PRESENT " + _itemName;

	}

	/**
	 * Overriding of method clone() of Command.
	 * 
	 * @return a copy of the PresentCommand
	 */
	@Override
	public Object clone() {

		PresentCommand com = (PresentCommand) super.clone();

		// Only the name is assigned explicitly on the copy.
		com._itemName = _itemName;

		return com;

	}

}
