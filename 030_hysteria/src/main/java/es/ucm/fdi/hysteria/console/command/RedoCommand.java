package es.ucm.fdi.hysteria.console.command;

import es.ucm.fdi.hysteria.console.Engine;
import es.ucm.fdi.hysteria.exception.UnexecutedCommandException;
import es.ucm.fdi.hysteria.exception.UnparsedCommandException;
import es.ucm.fdi.hysteria.game.Game;

import java.io.Serializable;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Class that represents the RedoCommand, a Command that allows the player to redo the last Command previously undone.
 */
public class RedoCommand extends Command implements Cloneable, Serializable {

	/**
	 * Serial version UID to identify the Serializable version of the Object
	 */
	private static final long serialVersionUID = 1990469288283646535L;

	/**
	 * Constant key in Game configuration file for keyword to use RedoCommand in a text based game
	 */
	static final String KEYWORD_REDOCOMMAND = "keyword.redoCommand";

	/**
	 * Constant key in Game configuration file for keyword abbreviation to use RedoCommand in a text based game
	 */
	static final String KEYWORD_REDOCOMMAND_AB = "keyword.redoCommand.abbrev";

	/**
	 * Constant key in Game configuration file for keyword alternative to use RedoCommand in a text based game
	 */
	static final String KEYWORD_REDOCOMMAND_ALT = "keyword.redoCommand.alt";

	/**
	 * Constant key in Game configuration file for message with information on how to use RedoCommand
	 */
	static final String MESSAGE_REDOCOMMAND_HELP = "message.redoCommand.help";

	/**
	 * Constant key in Game configuration file for message that is returned when there are no Commands to redo
	 */
	static final String MESSAGE_REDOCOMMAND_NOEXECUTEDCOMMANDS = "message.redoCommand.noExecutedCommands";

	/**
	 * The Engine that is asked to redo the last undone Command
	 */
	Engine _engine;

	/**
	 * Constructor that creates a RedoCommand.
	 * 
	 * @param theGame the Game where the RedoCommand will be executed.
	 * @param theEngine the Engine which will be asked to redo the last undone Command.
	 * @throws IllegalArgumentException if the game where the Command will be executed is null.
	 */
	public RedoCommand(Game theGame, Engine theEngine) throws IllegalArgumentException {

		super(theGame); // call super constructor before anything else

		// The Engine is stored as given and execute calls redo on it directly, so it must be set
		// before execute runs.
		_engine = theEngine;

	}

	/**
	 * Constructor that creates a RedoCommand.
	 * 
	 * @param theGame the Game where the RedoCommand will be executed.
	 * @param theEngine the Engine which will be asked to redo the last undone Command.
	 * @param config the configuration file with specific implementation parameters given.
	 * @throws IllegalArgumentException if the game where the Command will be executed is null.
	 */
	public RedoCommand(Game theGame, Engine theEngine, Properties config) throws IllegalArgumentException {

		super(theGame, config); // call super constructor before anything else

		// The Engine is stored as given, as in the other constructor.
		_engine = theEngine;

	}

	/**
	 * Overriding of method execute() of Command. Tells the engine to redo the last Command successfully undone (if so).
	 * If there is no last Command undone, the "noExecutedCommands message" is set to the result of the Command.
	 * 
	 * @throws UnparsedCommandException if the command has not been parsed before.
	 * @see es.ucm.fdi.hysteria.console.command.Command#execute()
	 * @see es.ucm.fdi.hysteria.console.Engine#redo()
	 */
	@Override
	public boolean execute() throws UnparsedCommandException {

		// check if command has been parsed before executing
		super.execute();

		// Only the exception from super.execute leaves this method. The same exception types
		// raised while redoing are caught below and become result text.
		try {

			// redo returning false is read as having no undone Command to redo.
			_successful = _engine.redo();

			if (_successful) {

				// Fixed English text, not read from the configuration.
				_result = "Command redone";

			} else {

				_result = _config.getProperty(MESSAGE_REDOCOMMAND_NOEXECUTEDCOMMANDS);

			}		

		} catch (UnparsedCommandException e) {		

			// Fixed English text, not read from the configuration.
			_result = "You cannot undo an unparsed command!";

		} catch (UnexecutedCommandException e) {

			// Fixed English text, not read from the configuration.
			_result = "You cannot undo an unexecuted command!";

		}

		// This always returns false whatever the outcome; the real outcome is kept in _successful.
		return false;

	}

	/**
	 * Overriding of method getHelp() of Command. Returns the message stored in the configuration file using the constant
	 * key defined as a field of RedoCommand class that contains information about what the command does and
	 * how to use it.
	 * 
	 * @return the information to be given to users on what the command does and how to use it.
	 */
	@Override
	public String getHelp() {

		// message stored in configuration file
		return _config.getProperty(MESSAGE_REDOCOMMAND_HELP);

	}

	/**
	 * Overriding of method parse(String) of Command. Checks whether the string received equals the redo command and
	 * the proper format in order to parse the command.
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
			// This is reset so a failed parse cannot leave an earlier parsed state behind.
			_parsed = false;

			// ***************************************** 

			// DESCOMPONER EL STRING
			StringTokenizer st = new StringTokenizer(line, " ");

			// PRIMER LITERAL
			String s = st.nextToken();
			// The first token must equal one of the three configured keywords, ignoring case. A
			// missing property throws into the catch below.
			if ((s.compareToIgnoreCase(_config.getProperty(KEYWORD_REDOCOMMAND)) != 0) && (s.compareToIgnoreCase(_config.getProperty(KEYWORD_REDOCOMMAND_AB)) != 0) && (s.compareToIgnoreCase(_config.getProperty(KEYWORD_REDOCOMMAND_ALT)) != 0)) {

				// MAL PRIMER LITERAL -> ¡NO ES UN REDOCOMMAND!
				return false;

			}

			// ***************************************** 

			_parsed = !st.hasMoreTokens();

			// It is true only when the keyword is the whole line, so "redo twice" is rejected.
			return _parsed;

		} catch (Throwable t) {

			// @TODO loggear que es lo que da verdadero error

			return false;

		}

	}

	/**
	 * Overriding of method toString() of Command.
	 * 
	 * @return the String representation of the RedoCommand (e.g. "REDO")
	 */
	@Override
	public String toString() {

		return "REDO";

	}

	/**
	 * Overriding of method clone() of Command.
	 * 
	 * @return a copy of the RedoCommand
	 */
	@Override
	public Object clone() {

		// Nothing is assigned on the copy here, and _engine is not reassigned.
		RedoCommand com = (RedoCommand) super.clone();

		return com;

	}

}
