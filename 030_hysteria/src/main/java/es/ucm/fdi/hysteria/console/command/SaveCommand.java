package es.ucm.fdi.hysteria.console.command;

import es.ucm.fdi.hysteria.console.Engine;
import es.ucm.fdi.hysteria.exception.UnparsedCommandException;
import es.ucm.fdi.hysteria.game.Game;

import java.io.IOException;
import java.io.Serializable;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Class representing a Hysteria Save Command.
 * <p>
 * When this command is executed, it invokes Engine's saveGame method with the
 * path specified on the command.
 * <p>
 * The saveGame command's syntax goes like this:
 * <p>
 * <code>SAVE %FILENAME</code>
 *
 */
public class SaveCommand extends Command implements Cloneable, Serializable
{
	/**
	 * Class' ID.
	 */
	private static final long serialVersionUID = 8440339249917311889L;

	/**
	 * Configuration variables keys.
	 */
	final static String KEYWORD_SAVECOMMAND     = "keyword.saveCommand";
	final static String KEYWORD_SAVECOMMAND_AB  = "keyword.saveCommand.abbrev";
	final static String KEYWORD_SAVECOMMAND_ALT = "keyword.saveCommand.alt";
	final static String MESSAGE_SAVECOMMAND_HELP    = "message.saveCommand.help";
	final static String MESSAGE_SAVECOMMAND_SUCCESS = "message.saveCommand.success";
	final static String MESSAGE_SAVECOMMAND_FAILURE = "message.saveCommand.failure";

	/**
	 * Engine the command is associated to.
	 */
	protected Engine _engine;

	/**
	 * String representing the path of the affected object.
	 */
	protected String _path;

	/**
	 * Generates a new Save Command with the given game. The game is needed
	 * to create first temporal inventories, limits or other structures that need
	 * a Game to work.
	 * <p>
	 * Note that this constructor uses a default properties file for message i18n.
	 *
	 * @param theGame is the game this Command is associated with.
	 * @param theEngine is the Engine this Command is associated with.
	 * @throws IllegalArgumentException when the received Game is null.
	 */
	public SaveCommand(Game theGame, Engine theEngine) throws IllegalArgumentException
	{
		super(theGame);

		// theEngine is not checked here. execute dereferences it, and only IOException and
		// ClassNotFoundException are caught there.
		_engine = theEngine;
	}

	/**
	 * Generates a new Save Command with the given game. The game is needed
	 * to create first temporal inventories, limits or other structures that need
	 * a Game to work.
	 *
	 * @param theGame is the game this Command is associated with.
	 * @param theEngine is the Engine this Command is associated with.
	 * @param config is a Property object that contains all the configuration
	 * strings needed to identify this command. It is meant to support translations,
	 * and as such, the properties file should contain translations of all the key words,
	 * or simply their translation into other language.
	 * @throws IllegalArgumentException when the received Game is null.
	 */
	public SaveCommand(Game theGame, Engine theEngine, Properties config)
			throws IllegalArgumentException
	{
		super(theGame, config);

		_engine = theEngine;
	}

    /*
     * This method tries to create a new copy, deep or shallow, of this object. This behavior is
     * enabled through the implementation of this method as well as the Cloneable interface.
     *
     * @see java.lang.Object#clone()
     */
    public Object clone() 
    {
        SaveCommand com = null;

        // _engine and _path are not reassigned here, so the copy holds whatever super.clone gives
        // them.
        com = (SaveCommand) super.clone();

        return com;
    }

	/*
     * This method returns a description of what the command does; a SaveCommand
     * saves the game in the specified output file. The method doesn't
     * need any parameter, and returns the String mentioned above.
     *
     * @return A String containing a description of the command for the Player.
	 *
	 * @see es.ucm.fdi.hysteria.console.command.Command#getHelp()
     */
	@Override
	public String getHelp() 
	{
		return _config.getProperty(MESSAGE_SAVECOMMAND_HELP);
	}

	/**
	 * This method receives a String and tries to parse it as a Save Command. If successful, the
	 * parsed attribute is set and true is returned. Otherwise, a 'false' is
	 * returned and the class attributes remain unset.
	 *
	 * @param line is the string that is going to be checked if it is a correct SaveCommand command.
	 * @return true if the line is a SaveCommand command, false if not.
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
			StringTokenizer st = new StringTokenizer(line, " ");

			// An empty or all-space line makes nextToken throw NoSuchElementException, which the
			// catch below turns into false.
			String s = st.nextToken(); // Should be "SAVE"

			// The first word must match one of three configured keywords, ignoring case. A missing
			// key makes getProperty return null and the comparison throw, which the catch below
			// also turns into false.
			if( !(s.compareToIgnoreCase(_config.getProperty(KEYWORD_SAVECOMMAND)   )==0) &&
				!(s.compareToIgnoreCase(_config.getProperty(KEYWORD_SAVECOMMAND_AB))==0) &&
				!(s.compareToIgnoreCase(_config.getProperty(KEYWORD_SAVECOMMAND_ALT))==0) )
				return false;

			else
			 // Parse the path, if present.
			 if(st.hasMoreTokens())
			 {
				 _parsed = true;
				 // Tokens are concatenated with no separator, unlike the other commands, so "SAVE
				 // my game" stores the path "mygame".
				 _path = st.nextToken();

				 // If there were spaces between the words, add them all.
				 while( st.hasMoreTokens() )
				 	_path += st.nextToken();
			 }

			 else
				_parsed = false;

			return _parsed;
		}
		catch (Throwable t)
		{
			return false;
		}
	}

	/**
	 * This method executes the changes associated to the command. If the Save worked, the
	 * successful attribute is set. If it fails, the successful attribute remains unset and
	 * the result attribute notifies the Player about it.
	 *
	 * @return always false.
	 * @throws UnparsedCommandException If the command has not been previously parsed.
	 * @see es.ucm.fdi.hysteria.console.command.Command#execute()
	 */
	@Override
	public boolean execute() throws UnparsedCommandException
	{
		// Comprobamos que se ha parseado y generar el resultado por defecto
		super.execute();

		try
		{
			// Check for extension in the path
			if( !_path.endsWith(".sav") )
				_path = _path + ".sav";

			if (_engine.saveGame(_path)) {
				_result = _config.getProperty(MESSAGE_SAVECOMMAND_SUCCESS);
				_successful = true;
			}
		}
		catch (IOException e)
		{
			// The failure text is appended to the default result left by super.execute(). The
			// exception message follows it directly, with no space between.
			_result += " " + _config.getProperty(MESSAGE_SAVECOMMAND_FAILURE) +
					e.getMessage();
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}

		// This method returns false on every path. Callers learn whether the save worked only
		// through _successful.
		return false;
	}

	/**
	 * Returns the save command name -- SAVE.
	 *
	 * @return A string with the name of the class.
	 */
	@Override
	public String toString()
	{
		return "SAVE";
	}
}
