package es.ucm.fdi.hysteria.console.command;

import es.ucm.fdi.hysteria.exception.UnparsedCommandException;
import es.ucm.fdi.hysteria.game.Game;
import es.ucm.fdi.hysteria.game.Item;

import java.io.Serializable;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Class representing a Hysteria Take Command.
 * <p>
 * When this command is executed, it invokes Game's moveItemFromLocationToInventory
 * method (When possible).
 * <p>
 * There are many error situations in which this Command may fail, such as not specifying
 * an Item, searching for an Item that is not at the current location of the Game, having
 * several Items with that name at the current location....
 * <p>
 * If there is no Item in the Player's current Location or an Item with the specified name but currently
 * not at the Player's current Location, this method will cause no change and will be marked as failed.
 * <p>
 * If there are more than one Item at the Player's current Location, by default that is also marked as
 * a critic failure -as we lack any "disambiguation algorithm" to know the "correct" Item- but that
 * can be changed to make this Command assume it is the <b>first</b> found Item in the Player's
 * current Location (by simply setting the {@code flag.takeCommand.allowFIFODisambiguationForItemNameRepeatedInLocation}
 * key in the properties file to {@code true}).
 * <p>
 * If an Item with the same name inside the Player's Inventory already exists, this method will change
 * nothing and be marked as failed. However, this too can be changed by setting the
 * {@code flag.takeCommand.allowRepetitionsInInventoryItemNames} key in the properties file to {@code true}.
 * If this happens, please take notice that the {@code inventory.findItem} command won't have any
 * disambiguation algorithm, thus leaving the game in an uncertain state.
 * <p>
 * The take command's syntax goes like this:
 * <p>
 * <code>TAKE &lt;itemName%&gt;</code>
 * <p>
 * For example, if an Item named "Cat" is in the player's inventory and the player writes
 * "TAKE Cat", the Command would fail. However if an Item named "Dog" is in the Player's
 * current Location and he or her writes "TAKE Dog", the Command would succeed, moving the
 * "Dog" Item from the Player's Location to the Inventory.
 *
 */
public class TakeCommand extends Command implements Cloneable, Serializable
{
	/**
	 * Class' ID.
	 */
	private static final long serialVersionUID = -8383210277610050489L;

	/**
	 * Configuration variables keys.
	 */
	final static String KEYWORD_TAKECOMMAND     = "keyword.takeCommand";
	final static String KEYWORD_TAKECOMMAND_AB  = "keyword.takeCommand.abbrev";
	final static String KEYWORD_TAKECOMMAND_ALT = "keyword.takeCommand.alt";
	final static String MESSAGE_TAKECOMMAND_HELP             = "message.takeCommand.help";
	final static String MESSAGE_TAKECOMMAND_ITEMNAMENOTINLOCATION = "message.takeCommand.itemNameNotInLocation";
	final static String MESSAGE_TAKECOMMAND_ITEMNAMEREPEATEDINLOCATION = "message.takeCommand.itemNameRepeatedInLocation";
	final static String MESSAGE_TAKECOMMAND_ITEMNAMEALREADYININVENTORY = "message.takeCommand.itemNameAlreadyInInventory";
	final static String MESSAGE_TAKECOMMAND_SUCCESS = "message.takeCommand.success";
	final static String MESSAGE_TAKECOMMAND_FAILURE = "message.takeCommand.failure";
	final static String MESSAGE_TAKECOMMAND_UNDOSUCCESS = "message.takeCommand.undoSuccess";
	final static String MESSAGE_TAKECOMMAND_UNDOFAILURE = "message.takeCommand.undoFailure";
	final static String FLAG_TAKECOMMAND_ALLOWFIFODISAMBIGUATION = "flag.takeCommand.allowFIFODisambiguationForItemNameRepeatedInLocation";
	final static String FLAG_TAKECOMMAND_ALLOWREPETITIONS = "flag.takeCommand.allowRepetitionsInInventoryItemNames";
	final static String MESSAGE_TAKECOMMAND_ITEMTOOHEAVY = "message.takeCommand.itemTooHeavy";

	/**
	 * String representing the name of the Item that is specified for the Take.
	 */
	protected String _itemName;

	/**
	 * Generates a new Take Command with the given game. The game is needed
	 * to create first temporal Inventories, Limits or other structures that need
	 * a Game to work.
	 *
	 * @param theGame is the game this Command is associated with.
	 * @throws IllegalArgumentException when the received Game is null.
	 */
	public TakeCommand(Game theGame) throws IllegalArgumentException
	{
		super(theGame);
	}

	/**
	 * Generates a new Take Command with the given Game. The Game is needed
	 * to create first temporal Inventories, Limits or other structures that need
	 * a Game to work.
	 *
	 * @param theGame is the Game this Command is associated with.
	 * @param config is a Property object that contains all the configuration
	 * strings needed to identify this Command. It is meant to support translations,
	 * and as such, the properties file should contain translations of all the key words,
	 * or simply their translation into other language.
	 * @throws IllegalArgumentException when the received Game is null.
	 */
	public TakeCommand(Game theGame, Properties config)
			throws IllegalArgumentException
	{
		super(theGame, config);
	}

    /*
     * This method tries to create a new copy, deep or shallow, of this Object. This behavior is
     * enabled through the implementation of this method as well as the Cloneable interface.
     *
     * @return A Object cloned from this command.
     * @see java.lang.Object#clone()
     */
    public Object clone() 
    {
        TakeCommand com = null;

        com = (TakeCommand) super.clone();

        // _itemName is copied explicitly after super.clone.
        com._itemName = _itemName;

        return com;
    }

	/*
     * This method returns a description of what the command does; for making a successful TakeCommand,
     * the specified Item must be in the Player's current Location. The method doesn't
     * need any parameter, and returns the String mentioned above.
     *
     * @return A String containing a description of the command for the Player.
	 *
	 * @see es.ucm.fdi.hysteria.console.command.Command#getHelp()
     */
	@Override
	public String getHelp() 
	{
		return _config.getProperty(MESSAGE_TAKECOMMAND_HELP);
	}

	/**
	 * This method receives a String and tries to parse it as a Take Command. If successful, the
	 * parsed attribute is set and true is returned. Otherwise, a 'false' is
	 * returned and the class attributes remain unset.
	 *
	 * @param line is the string that is going to be checked if it is a correct TakeCommand command.
	 * @return true if the line is a TakeCommand command, false if not.
	 *
	 * @see es.ucm.fdi.hysteria.console.command.Command#parse(java.lang.String)
	 */
	@Override
	public boolean parse(String line) {
		try
		{
			_successful = false;
			_executed   = false;
			_parsed     = false;
			 // The name is cleared first so that a line with no name cannot leave an earlier name
			 // in place.
			 _itemName  = null; // Reset the item name
			StringTokenizer st = new StringTokenizer(line, " ");

			String s = st.nextToken(); // Should be "TAKE"

			if( !(s.compareToIgnoreCase(_config.getProperty(KEYWORD_TAKECOMMAND)   )==0) &&
				!(s.compareToIgnoreCase(_config.getProperty(KEYWORD_TAKECOMMAND_AB))==0) &&
				!(s.compareToIgnoreCase(_config.getProperty(KEYWORD_TAKECOMMAND_ALT))==0) )
				return false;

			else
			{
			 _itemName = null;

			 // Parse the item name, if present.
			 if(st.hasMoreTokens())
			 {
				 _itemName = st.nextToken();

				 // If there were spaces between the words, add them all.
				 while( st.hasMoreTokens() )
					 _itemName += (" " + st.nextToken());
			 }

			 // A bare "TAKE" leaves _itemName null, so parse reports false.
			 _parsed = ( _itemName != null );

			 return _parsed;
			}
		}
		catch (Throwable t)
		{
			return false;
		}
	}

	/**
	 * This method executes the changes associated to the Command. If the Player takes the specified Item,
	 * it returns true and the successful attribute is set. If not, it checks for errors -i.e.
	 * the Item is not in the Player's current Location, or there are many Items with that name
	 * in the Player's current Location-. If one of these errors is thrown, the result
	 * attribute gets filled with descriptions of these errors in order to notify the Player. If there
	 * aren't errors, but the Player's inventory already has an Item with this name, its result attribute
	 * will notify the Player about it, unless the appropriate flag has been set in the properties file.
	 *
	 * @return true if the Player takes the Item.
	 * @throws UnparsedCommandException If the Command has not been previously parsed.
	 * @see es.ucm.fdi.hysteria.console.command.Command#execute()
	 */
	@Override
	public boolean execute() throws UnparsedCommandException
	{
		// Comprobamos que se ha parseado y generar el resultado por defecto
		super.execute();

		/*
		 *   Error checking. Abort if no items are in the Location.
		 */
		if( _game.getItemsFromLocation(_itemName).isEmpty() )
		{
			// This replaces the default result, while the other failures below append to it.
			_result = _config.getProperty(MESSAGE_TAKECOMMAND_ITEMNAMENOTINLOCATION);
		}
		else
		{
			// From here on at least one matching item is in the location, because the empty case
			// is handled above.
			try {

				// Check if there are more than one object in the Location's CResponsiveInventory
				// with this Name, or we have passed the flag for it
				if( (_game.getItemsFromLocation(_itemName).size() != 1) &&
						(_config.getProperty( FLAG_TAKECOMMAND_ALLOWFIFODISAMBIGUATION ).compareToIgnoreCase( "true" ) != 0) )
				{
					_result += " " + _config.getProperty(MESSAGE_TAKECOMMAND_ITEMNAMEREPEATEDINLOCATION);
				}

				// The Item name is unique, or the first one found is taken
				else
				{
					// Check if there is overlapping of Items
					if( (_config.getProperty( FLAG_TAKECOMMAND_ALLOWREPETITIONS ).compareToIgnoreCase( "true" ) != 0) &&
							(!_game.getItemsFromInventory(_itemName).isEmpty()) )
					{
						_result += " " + _config.getProperty(MESSAGE_TAKECOMMAND_ITEMNAMEALREADYININVENTORY);
					}

					// No overlapping of Items
					else {

						// Check the size of the inventory with the size of the moving Item
						if( (_game.getInventoryWeight()+
							_game.getItemsFromLocation(_itemName).iterator().next().getWeight())
							<= Float.valueOf(_config.getProperty("limit.inventoryCapacity")) )
						{
							// Try to get the Item from the Location's Inventory to the Player's Inventory
							_successful = _game.moveItemFromLocationToInventory( _game.getItemsFromLocation(_itemName).iterator().next() );

							if(_successful)
								_result = _config.getProperty(MESSAGE_TAKECOMMAND_SUCCESS);

							else
								_result += (" " + _config.getProperty(MESSAGE_TAKECOMMAND_FAILURE));
						}
						else
						{
							_result += (" " + _config.getProperty(MESSAGE_TAKECOMMAND_ITEMTOOHEAVY));
						}
					}

				}
			} catch (IllegalArgumentException e) {
				// This text is fixed English and is not read from the configuration.
				_result += (" " + "The item was null!!");
			}
		}

		return _successful; // The result is whatever the successful flag has at this moment
	}

	/**
	 * Returns the take command name followed by the Item name.
	 *
	 * @return A string representing this Command.
	 */
	@Override
	public String toString()
	{
		// Before a successful parse _itemName is null, and this prints "TAKE null".
		return "TAKE " + _itemName;
	}

}
