package es.ucm.fdi.hysteria.console.command;

import es.ucm.fdi.hysteria.exception.UnparsedCommandException;
import es.ucm.fdi.hysteria.game.Game;
import es.ucm.fdi.hysteria.game.Item;

import java.io.Serializable;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Class representing a Hysteria USE Command.
 * <p>
 * When this command is executed, it invokes Game's useItem method, with one Item or with
 * a reactive one, when possible.
 * <p>
 * There are many error situations in which this Command may fail, such as referencing an
 * Item (or a reactive one) that is not in the Player's Inventory, or one that is not usable...
 * <p>
 * The Use command's syntax goes like this:
 * <p>
 * <code>USE &lt;itemName%&gt;</code>
 * <p>
 * Or with a reactive Item:
 * <p>
 * <code>USE &lt;itemName%&gt; WITH &lt;itemName%&gt</code>
 * <p>
 * For example, if an Item named "Cat" is not in the Player's Inventory and the Player writes "USE Cat", the
 * Command would fail.
 *
 */
public class UseCommand extends Command implements Cloneable, Serializable
{
	/**
	 * Class' ID.
	 */
	private static final long serialVersionUID = 3296573242569398777L;

	/**
	 * Configuration variables keys.
	 */
	final static String KEYWORD_USECOMMAND     = "keyword.useCommand";
	final static String KEYWORD_USECOMMAND_AB  = "keyword.useCommand.abbrev";
	final static String KEYWORD_USECOMMAND_ALT = "keyword.useCommand.alt";
	final static String MESSAGE_USECOMMAND_HELP   = "message.useCommand.help";
	final static String MESSAGE_USECOMMAND_SUCCESS = "message.useCommand.success";
	final static String MESSAGE_USECOMMAND_FAILURE = "message.useCommand.failure";
	final static String MESSAGE_USECOMMAND_FIRSTITEMNOTEXISTS = "message.useCommand.firstItemNotExists";
	final static String MESSAGE_USECOMMAND_SECONDITEMNOTEXISTS = "message.useCommand.secondItemNotExists";
	final static String MESSAGE_USECOMMAND_ITEMNOTUSABLEWITH = "message.useCommand.itemNotUsableWith";
	final static String MESSAGE_USECOMMAND_ITEMNOTUSABLE = "message.useCommand.itemNotUsable";

	/**
	 * String representing the name of the Item that is specified for the Use command.
	 */
	protected String _origin;

	/**
	 * Boolean indicating if the use was with a specified Item.
	 */
	protected boolean _withItem = false;

	/**
	 * String representing the name of the secondary Item that is specified
	 * for the USE command.
	 */
	protected String _reactive;

	/**
	 * Generates a new Use Command with the given game. The game is needed
	 * to create first temporal inventories, limits or other structures that need
	 * a Game to work.
	 * <p>
	 * Note that this constructor uses a default properties file for message i18n.
	 *
	 * @param theGame is the Game this Command is associated with.
	 * @throws IllegalArgumentException when the received Game is null.
	 */
	public UseCommand(Game theGame) throws IllegalArgumentException
	{
		super(theGame);
	}

	/**
	 * Generates a new Use Command with the given Game. The Game is needed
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
	public UseCommand(Game theGame, Properties config)
			throws IllegalArgumentException
	{
		super(theGame, config);
	}

    /*
     * This method tries to create a new copy, deep or shallow, of this object. This behavior is
     * enabled through the implementation of this method as well as the Cloneable interface.
     *
     * @return A Object cloned from this Command.
     * @see java.lang.Object#clone()
     */
    public Object clone() 
    {
        UseCommand com = null;

        com = (UseCommand) super.clone();

        // The three parse results are copied explicitly so the clone keeps the parsed arguments.
        com._origin = _origin;
        com._reactive = _reactive;
        com._withItem = _withItem;

        return com;
    }

	/*
     * This method returns a description of what the command does; for making a successful UseCommand,
     * the Item must be in the Player's Inventory, and if its used with another Item, that one must be too.
     * The method doesn't need any parameter, and returns the String mentioned above.
     *
     * @return A String containing a description of the command for the Player.
	 *
	 * @see es.ucm.fdi.hysteria.console.command.Command#getHelp()
     */
	@Override
	public String getHelp() 
	{
		return _config.getProperty(MESSAGE_USECOMMAND_HELP);
	}

	/**
	 * This method receives a String and tries to parse it as a Use Command. If successful, the
	 * parsed attribute is set and true is returned. Otherwise, a 'false' is
	 * returned and the class attributes remain unset.
	 *
	 * @param line is the string that is going to be checked if it is a correct UseCommand command.
	 * @return true if the line is a UseCommand command, false if not.
	 *
	 * @see es.ucm.fdi.hysteria.console.command.Command#parse(java.lang.String)
	 */
	@Override
	public boolean parse(String line) 
	{
		try
		{
			_successful = false;
			_executed   = false;
			_parsed     = false;

			_withItem   = false;

			 // The names reset to "" rather than null, so toString after a failed parse prints
			 // "USE ".
			 _origin = "";
			 _reactive = "";

			StringTokenizer st = new StringTokenizer(line, " ");

			String s = st.nextToken(); // Should be "USE"

			if( !(s.compareToIgnoreCase(_config.getProperty(KEYWORD_USECOMMAND)   )==0) &&
				!(s.compareToIgnoreCase(_config.getProperty(KEYWORD_USECOMMAND_AB))==0) &&
				!(s.compareToIgnoreCase(_config.getProperty(KEYWORD_USECOMMAND_ALT))==0) )
				return false;

			else
			{
			 // Parse the item name.
			 _origin  = st.nextToken();
			 // aux starts empty so the loop runs at least once while tokens remain.
			 String aux = "";


			 // If there were spaces between the words, add them all.
			 while( st.hasMoreTokens() && !aux.equalsIgnoreCase("WITH") )
			 {
				 // The first "WITH", in any case, ends the first name and is not added to it. "USE
				 // red key with door" gives "red key" and "door". A bare "USE" throws in nextToken
				 // above and is caught as false.
				 aux = st.nextToken();
				 if( !aux.equalsIgnoreCase("WITH"))
					 _origin += (" " + aux);
			 }

			 // If it's with another Item (Specified in the same Command)
			 if(aux.equalsIgnoreCase("WITH"))
			 {
				 _withItem = true;

				 // "USE key WITH" with nothing after sets _withItem but leaves _parsed false.
				 if(st.hasMoreTokens())
				 {
					 // Later tokens, including a second "with", all go into the second name: "USE
					 // a with b with c" gives "b with c".
					 _reactive = st.nextToken();
					 // If there were spaces between the words, add them all.
					 while( st.hasMoreTokens() )
						 _reactive += (" " + st.nextToken());
					 _parsed = true;
				 }
			 }
			 else
				 _parsed = true;

			 return _parsed;
			}
		}
		catch (Throwable t)
		{
			return false;
		}
	}

	/**
	 * This method executes the changes associated to the Command. If the Player uses the specified Item,
	 * it returns true and the successful attribute is set. If not, it checks for errors -i.e.
	 * the Item is not in the Inventory- if one of these thrown, the result attribute gets filled with
	 * descriptions of these errors in order to notify the Player.
	 *
	 * @return true if the Player uses the Item.
	 * @throws UnparsedCommandException If the Command has not been previously parsed.
	 * @see es.ucm.fdi.hysteria.console.command.Command#execute()
	 */
	@Override
	public boolean execute() throws UnparsedCommandException {

		// Comprobamos que se ha parseado y generar el resultado por defecto
		super.execute();

		try
		{

			 // Nothing is used unless the first name matches something in the inventory. The
			 // second name is checked only after that.
			 if(_game.getItemsFromInventory(_origin).size() > 0)
			 {
				 // The Player specified a second Item
				 if(_withItem)
				 {
					 if(_game.getItemsFromInventory(_reactive).size() > 0)
					 {
						 // Warning!! If there are more than one, we always get the first one.
						 Item aux = _game.getItemsFromInventory(_origin).iterator().next();
						 // Only the first match for each name is used, in iterator order.
						 Item aux2 = _game.getItemsFromInventory(_reactive).iterator().next();

						 // If it's usable
						 if (aux.isUsableWith(aux2))
						 {
							// useItem is reached only after isUsableWith returns true.
							_game.useItem(aux,aux2);
							// Success replaces the default result, while every failure appends to
							// it.
							_result = _config.getProperty(MESSAGE_USECOMMAND_SUCCESS);
							_successful = true;
						 }
						 else
						 {
							_result += (" " +_config.getProperty(MESSAGE_USECOMMAND_ITEMNOTUSABLEWITH));
						 }

					 }
					 else
					 {
						_result += (" " +_config.getProperty(MESSAGE_USECOMMAND_SECONDITEMNOTEXISTS));
					 }
				 }

				 // Use the Item Himself
				 else
				 {

					 Item aux = _game.getItemsFromInventory(_origin).iterator().next();

					 if (aux.isUsable()){
					 	_game.useItem(aux);
					 	_result = _config.getProperty(MESSAGE_USECOMMAND_SUCCESS);
					 	_successful = true;
					 }
					 else
					 {
						 _result += (" " +_config.getProperty(MESSAGE_USECOMMAND_ITEMNOTUSABLE));
					 }

				 }
			 }

			 else
			 {
				_result += (" " +_config.getProperty(MESSAGE_USECOMMAND_FIRSTITEMNOTEXISTS));
			 }

		}
		catch (IllegalArgumentException e)
		{
			// This text is fixed English and is not read from the configuration.
			_result += (" " + "The obstacle was null!");
		}

		return _successful;
	}

	/**
	 * Returns the use command name followed by the Item names.
	 *
	 * @return A string representing this Command.
	 */
	@Override
	public String toString()
	{
		String aux = "USE " + _origin;

		// " WITH " is printed in upper case whatever case the player typed.
		if(_withItem)
			aux += " WITH " + _reactive;

		return aux;
	}
}
