package es.ucm.fdi.hysteria.console.command;

import es.ucm.fdi.hysteria.console.Engine;
import es.ucm.fdi.hysteria.exception.UnexecutedCommandException;
import es.ucm.fdi.hysteria.exception.UnparsedCommandException;
import es.ucm.fdi.hysteria.game.Game;

import java.io.Serializable;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Class representing a Hysteria UNDO Command.
 * <p>
 * When this Command is executed, it invokes the Engine's undo method, if none of the
 * executed have been parsed or they have not been executed, it throws an Exception, which is caught
 * and the result of the Command is changed in order to notify the Player about it.
 * <p>
 * The UNDO command's syntax goes like this:
 * <p>
 * <code>UNDO</code>
 *
 */
public class UndoCommand extends Command implements Cloneable, Serializable
{
	/**
	 * Class' ID.
	 */
	private static final long serialVersionUID = 4169716167186037518L;

	/**
	 * Configuration variables keys.
	 */
	final static String KEYWORD_UNDOCOMMAND     = "keyword.undoCommand";
	final static String KEYWORD_UNDOCOMMAND_AB  = "keyword.undoCommand.abbrev";
	final static String KEYWORD_UNDOCOMMAND_ALT = "keyword.undoCommand.alt";
	final static String MESSAGE_UNDOCOMMAND_HELP = "message.undoCommand.help";
	final static String MESSAGE_UNDOCOMMAND_NOEXECUTEDCOMMANDS = "message.undoCommand.noExecutedCommands";

	/**
	 * Engine the Command is associated to.
	 */
	Engine _engine;

	/**
	 * Generates a new UNDO Command with the given game. The game is needed
	 * to create first temporal Inventories, Limits or other structures that need
	 * a Game to work.
	 * <p>
	 * Note that this constructor uses a default properties file for message i18n.
	 *
	 * @param theGame is the Game this Command is associated with.
	 * @param theEngine is the Engine this Command is associated with.
	 * @throws IllegalArgumentException when the received Game is null.
	 */
	public UndoCommand(Game theGame, Engine theEngine) throws IllegalArgumentException
	{
		super(theGame);

		// theEngine is not checked here. execute calls undo on it outside any NullPointerException
		// handling.
		_engine = theEngine;
	}

	/**
	 * Generates a new Undo Command with the given Game and Engine. The game is needed
	 * to create first temporal Inventories, Limits or other structures that need
	 * a Game to work.
	 *
	 * @param theGame is the Game this Command is associated with.
	 * @param theEngine is the Engine this Command is associated with.
	 * @param config is a Property object that contains all the configuration
	 * strings needed to identify this command. It is meant to support translations,
	 * and as such, the properties file should contain translations of all the key words,
	 * or simply their translation into other language.
	 * @throws IllegalArgumentException when the received game is null.
	 */
	public UndoCommand(Game theGame, Engine theEngine, Properties config)
			throws IllegalArgumentException
	{
		super(theGame, config);

		_engine = theEngine;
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
        UndoCommand com = null;

        com = (UndoCommand) super.clone();

        return com;
    }

	/*
     * This method returns a description of what the command does; for making a successful UndoCommand,
     * there must be a previously executed command to undo. The method doesn't
     * need any parameter, and returns the String mentioned above.
     *
     * @return A String containing a description of the command for the Player.
	 *
	 * @see es.ucm.fdi.hysteria.console.command.Command#getHelp()
     */
	@Override
	public String getHelp() 
	{
		return _config.getProperty(MESSAGE_UNDOCOMMAND_HELP);
	}

	/**
	 * This method receives a String and tries to parse it as a UNDO Command. If successful, the
	 * parsed attribute is set and true is returned. Otherwise, a 'false' is
	 * returned and the class attributes remain unset.
	 *
	 * @param line is the string that is going to be checked if it is a correct UndoCommand command.
	 * @return true if the line is a UndoCommand command, false if not.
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

			String s = st.nextToken(); // Should be "UNDO"

			if( !(s.compareToIgnoreCase(_config.getProperty(KEYWORD_UNDOCOMMAND)   )==0) &&
				!(s.compareToIgnoreCase(_config.getProperty(KEYWORD_UNDOCOMMAND_AB))==0) &&
				!(s.compareToIgnoreCase(_config.getProperty(KEYWORD_UNDOCOMMAND_ALT))==0) )
				return false;

			// UNDO takes no arguments.
			if(st.hasMoreTokens())
				_parsed = false;

			else
				_parsed = true;

			return _parsed;

		}
		catch (Throwable t)
		{
			return false;
		}
	}

	/**
	 * This method executes the changes associated to the command. If the last command has been
	 * undone, the successful attribute is set. If not, the successful attribute remains unset
	 * and the result attribute notifies the Player about it.
	 *
	 * @return false.
	 * @throws UnparsedCommandException if the command has not been parsed.
	 * @see es.ucm.fdi.hysteria.console.command.Command#execute()
	 */
	@Override
	public boolean execute() throws UnparsedCommandException
	{
		// Comprobamos que se ha parseado y generar el resultado por defecto
		super.execute();

		try
		{
			// _successful is exactly what Engine.undo returns.
			_successful = _engine.undo();

			if(_successful)
				_result = _config.getProperty("message.command.undoSuccess");

			else
				_result += " " + _config.getProperty(MESSAGE_UNDOCOMMAND_NOEXECUTEDCOMMANDS);

		}
		catch (UnparsedCommandException e)
		{
			// These exception messages replace the result and are fixed English. _successful keeps
			// the false that parse set, because the assignment above never ran.
			_result = "You cannot undo an unparsed command!";
		}
		catch (UnexecutedCommandException e)
		{
			_result = "You cannot undo an unexecuted command!";
		}

		// This method returns false on every path. Callers read success through _successful.
		return false;
	}

	/**
	 * Returns the Undo Command name -- UNDO.
	 *
	 * @return The name of the class.
	 */
	@Override
	public String toString()
	{
		return "UNDO";
	}
}
