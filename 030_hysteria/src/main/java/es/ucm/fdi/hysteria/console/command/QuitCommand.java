package es.ucm.fdi.hysteria.console.command;

import es.ucm.fdi.hysteria.exception.UnparsedCommandException;
import es.ucm.fdi.hysteria.game.Game;

import java.io.Serializable;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Class that represents the QuitCommand, a Command that allows the player to quit the game.
 */
public class QuitCommand extends Command implements Cloneable, Serializable {

	/**
	 * Serial version UID to identify the Serializable version of the Object
	 */
	private static final long serialVersionUID = -3197051055580592806L;

	/**
	 * Constant key in Game configuration file for keyword to use QuitCommand in a text based game
	 */
	static final String KEYWORD_QUITCOMMAND = "keyword.quitCommand";

	/**
	 * Constant key in Game configuration file for keyword abbreviation to use QuitCommand in a text based game
	 */
	static final String KEYWORD_QUITCOMMAND_AB = "keyword.quitCommand.abbrev";

	/**
	 * Constant key in Game configuration file for keyword alternative to use QuitCommand in a text based game
	 */
	static final String KEYWORD_QUITCOMMAND_ALT = "keyword.quitCommand.alt";

	/**
	 * Constant key in Game configuration file for message with information on how to use QuitCommand
	 */
	static final String MESSAGE_QUITCOMMAND_HELP = "message.quitCommand.help";

	/**
	 * Constructor that creates a QuitCommand with no argument other than the game where will be executed.
	 * 
	 * @param theGame the Game where the QuitCommand will be executed.
	 * @throws IllegalArgumentException if the game where the Command will be executed is null.
	 */
	public QuitCommand(Game theGame) throws IllegalArgumentException {

		super(theGame); // call super constructor before anything else

	}

	/**
	 * Constructor that creates a QuitCommand.
	 * 
	 * @param theGame the Game where the Command will be executed.
	 * @param config the configuration file with specific implementation parameters given.
	 * @throws IllegalArgumentException if the game where the Command will be executed is null.
	 */
	public QuitCommand(Game theGame, Properties config) throws IllegalArgumentException {

		super(theGame, config); // call super constructor before anything else

	}

	/**
	 * Overriding of method execute() of Command. Ends the Game and sets the result of the Command. It is always
	 * executed successfully.
	 * 
	 * @throws UnparsedCommandException if the command has not been parsed before.
	 * @see es.ucm.fdi.hysteria.console.command.Command#execute()
	 * @see es.ucm.fdi.hysteria.game.Game#end()
	 */
	@Override
	public boolean execute() throws UnparsedCommandException {

		// This throws UnparsedCommandException before the Game is ended, so an unparsed
		// QuitCommand leaves the Game running.
		super.execute();
		// succeed by default
		_successful = true;
		// finished
		_game.end();
		// Fixed English text, not read from the configuration.
		_result = "Game ended";

		// It returns _executed rather than _successful, so the return value depends on what
		// Command's execute left in _executed.
		return _executed;

	}

	/**
	 * Overriding of method getHelp() of Command. Returns the message stored in the configuration file using the constant
	 * key defined as a field of QuitCommand class that contains information about what the command does and
	 * how to use it.
	 * 
	 * @return the information to be given to users on what the command does and how to use it.
	 */
	@Override
	public String getHelp() {

		// message stored in configuration file
		return _config.getProperty(MESSAGE_QUITCOMMAND_HELP);

	}

	/**
	 * Overriding of method parse(String) of Command. Checks whether the string received equals the quit command and the
	 * proper format in order to parse the command.
	 * 
	 * @return true if the string has been parsed successfully, false if not.
	 * @param line the line to parse in order to execute the command.
	 */
	@Override
	public boolean parse(String line) {

		// Any exception, such as the NoSuchElementException from an empty line, makes parse return
		// false.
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
			// A missing keyword property makes compareToIgnoreCase throw NullPointerException,
			// which the catch turns into false.
			if ((s.compareToIgnoreCase(_config.getProperty(KEYWORD_QUITCOMMAND)) != 0) && (s.compareToIgnoreCase(_config.getProperty(KEYWORD_QUITCOMMAND_AB)) != 0) && (s.compareToIgnoreCase(_config.getProperty(KEYWORD_QUITCOMMAND_ALT)) != 0)) {

				// MAL PRIMER LITERAL -> ¡NO ES UN QUITCOMMAND!
				return false;

			}

			// ***************************************** 

			_parsed = !st.hasMoreTokens();

			// Only the keyword on its own parses, so "quit now" is rejected.
			return _parsed;

		} catch (Throwable t) {

			// @TODO loggear que es lo que da verdadero error

			return false;

		}

	}

	/**
	 * Overriding of method toString() of Command.
	 * 
	 * @return the String representation of the QuitCommand (e.g. "QUIT")
	 */
	@Override
	public String toString() {

		return "QUIT";

	}

	/**
	 * Overriding of method clone() of Command.
	 * 
	 * @return a copy of the QuitCommand
	 */
	@Override
	public Object clone() {

		// QuitCommand has no fields of its own to copy.
		QuitCommand com = (QuitCommand) super.clone();

		return com;

	}

}
