package es.ucm.fdi.hysteria.console.command;

import es.ucm.fdi.hysteria.console.Parser;
import es.ucm.fdi.hysteria.exception.UnparsedCommandException;
import es.ucm.fdi.hysteria.game.Game;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Class representing a Hysteria Talk Command.
 * <p>
 * When this command is executed, it reads and returns a topic from a Story in the current Scene.
 * <p>
 * There are two possible failure situations in which this Command may fail, such as not having
 * an active Scene at the Game, or trying to read a topic that was not previously encountered.
 * <p>
 * The Talk command's syntax goes like this:
 * <p>
 * <code>TALK [&lt;topicID>|&lt;topicName%>]</code>
 * <p>
 * For example, if a topic is the first one in the story queue and the player writes
 * "TALK Peace", the Command would return the first read topic. However, if the player
 * writes just "TALK" it will return the list of possible topics. Note that the topic
 * will be returned only once, with a successful execution. If an attempt is made to read
 * a topic without having an active Scene or reading a topic which is not yet in context,
 * the Game will not lose status.
 *
 */
public class TalkCommand extends Command implements Cloneable, Serializable
{
	/**
	 * Class' ID.
	 */
	private static final long serialVersionUID = -2780211196846894508L;

	/**
	 * Configuration variables keys.
	 */
	final static String KEYWORD_TALKCOMMAND     = "keyword.talkCommand";
	final static String KEYWORD_TALKCOMMAND_AB  = "keyword.talkCommand.abbrev";
	final static String KEYWORD_TALKCOMMAND_ALT = "keyword.talkCommand.alt";
	final static String MESSAGE_TALKCOMMAND_HELP    = "message.talkCommand.help";
	final static String MESSAGE_TALKCOMMAND_SUCCESS_GENERIC = "message.talkCommand.success.generic";
	final static String MESSAGE_TALKCOMMAND_SUCCESS = "message.talkCommand.success";
	final static String MESSAGE_TALKCOMMAND_FAILURE = "message.talkCommand.failure";
	final static String MESSAGE_TALKCOMMAND_NOACTIVESCENE = "message.talkCommand.noActiveScene";

	/**
	 * String representing the topic of the affected object.
	 */
	protected String _stringTopic;

	/**
	 * Integer representing the topic of the affected object.
	 */
	protected int _numberTopic;

	/**
	 * Flag indicating whether this Talk is generic.
	 */
	protected boolean _generic;

	/**
	 * Flag indicating whether this selected topic is a number.
	 */
	protected boolean _isNumber;

	/**
	 * Generates a new Talk Command with the given game. The game is needed
	 * to create first temporal inventories, limits or other structures that need
	 * a Game to work.
	 * <p>
	 * Note that this constructor uses a default properties file for message i18n.
	 *
	 * @param theGame is the Game this Command is associated with.
	 * @throws IllegalArgumentException when the received Game is null.
	 */
	public TalkCommand(Game theGame) throws IllegalArgumentException
	{
		super(theGame);
	}

	/**
	 * Generates a new Talk Command with the given game. The game is needed
	 * to create first temporal inventories, limits or other structures that need
	 * a Game to work.
	 *
	 * @param theGame is the Game this Command is associated with.
	 * @param config is a Property object that contains all the configuration
	 * strings needed to identify this Command. It is meant to support translations,
	 * and as such, the properties file should contain translations of all the key words,
	 * or simply their translation into other language.
	 * @throws IllegalArgumentException when the received Game is null.
	 */
	public TalkCommand(Game theGame, Properties config)
			throws IllegalArgumentException
	{
		super(theGame, config);
	}

    /*
     * This method tries to create a new copy, deep or shallow, of this Object. This behavior is
     * enabled through the implementation of this method as well as the Cloneable interface.
     *
     * @return An Object cloned from this Command.
     * @see java.lang.Object#clone()
     */
    public Object clone() 
    {
        TalkCommand com = null;

        com = (TalkCommand) super.clone();

        return com;
    }

	/*
     * This method returns a description of what the command does; for making a successful TalkCommand,
     * the Player must have an active Scene and a valid topic for the active Story. The TalkCommand
     * is parsed once the topic is as specified. The method doesn't
     * need any parameter, and returns the String mentioned above.
     *
     * @return A String containing a description of the command for the Player.
	 *
	 * @see es.ucm.fdi.hysteria.console.command.Command#getHelp()
     */
	@Override
	public String getHelp() 
	{
		return _config.getProperty(MESSAGE_TALKCOMMAND_HELP);
	}

	/**
	 * This method receives a String and tries to parse it as a Talk Command. If successful, the
	 * parsed attribute is set and true is returned. Otherwise, a 'false' is
	 * returned and the class attributes remain unset.
	 *
	 * @param line is the string that is going to be checked if it is a correct TalkCommand command.
	 * @return true if the line is a TalkCommand command, false if not.
	 *
	 * @see es.ucm.fdi.hysteria.console.command.Command#parse(java.lang.String)
	 */
	@Override
	public boolean parse(String line)
	{
		try
		{
			_successful  = false;
			_executed    = false;
			_parsed      = false;

			// Both flags start true. A bare "TALK" keeps _generic, and _isNumber stays true only
			// if the topic parses as an int.
			_isNumber    = true;
			_generic     = true;
			_numberTopic = 0;

			StringTokenizer st = new StringTokenizer(line, " ");

			String s = st.nextToken(); // Should be "TALK"

			if( !(s.compareToIgnoreCase(_config.getProperty(KEYWORD_TALKCOMMAND)   )==0) &&
				!(s.compareToIgnoreCase(_config.getProperty(KEYWORD_TALKCOMMAND_AB))==0) &&
				!(s.compareToIgnoreCase(_config.getProperty(KEYWORD_TALKCOMMAND_ALT))==0) )
				return false;

			else
			 // Parse the topic, if present.
			 if(st.hasMoreTokens())
			 {
				 _generic     = false;
				 _stringTopic = st.nextToken();

				 // If there were spaces between the words, add them all.
				 while( st.hasMoreTokens() )
					 _stringTopic += " " + st.nextToken();

				 // Check if the topic is a simple number
				 try
				 {
				 	// Players number topics from 1, but they are stored zero-based. "TALK 2" gives
				 	// 1, and "TALK 0" gives -1, which execute rejects. Multi-word or out-of-range
				 	// text such as "2 3" or "99999999999" fails to parse and is treated as a topic
				 	// name.
				 	_numberTopic = (Integer.valueOf(_stringTopic) - 1 );
				 }
				 catch (NumberFormatException e)
				 {
					 _isNumber = false;
				 }

				 _parsed = true;
			 }
			 else
			 {
				// Convert to generic talk
				_parsed = true;
			 }

			return _parsed;
		}
		catch (Throwable t)
		{
			return false;
		}
	}

	/**
	 * This method executes the changes associated to the Command. If the story result is valid
	 * it returns true and the successful attribute is set, and changes the result attribute to
	 * store it. If it fails, it returns false and the successful attribute returns unset.
	 * If the topic selected it is not legal, either because it never appeared before or it is
	 * because there is no active topic, it changes the result attribute to notify the Player
	 * about it.
	 *
	 * @return true if result is selected by the Player.
	 * @throws UnparsedCommandException If the command has not been previously parsed.
	 * @see es.ucm.fdi.hysteria.console.command.Command#execute()
	 */
	@Override
	public boolean execute() throws UnparsedCommandException
	{
		// Comprobamos que se ha parseado y generar el resultado por defecto
		super.execute();

		// Check if the Game has an active Scene
		if( !_game.hasActiveScene() )
		{
			// With no active scene every form fails here, including numbered and named topics.
			_successful = false;
			_result = _config.getProperty(MESSAGE_TALKCOMMAND_NOACTIVESCENE);
		}
		else
		{
			// Check if the Player simply wants to know the possible topics
			if( _generic )
			{
				// The list starts at 1 to match the 1-based numbers that parse accepts.
				int count = 1;

				_successful = true;
				_result = _config.getProperty(MESSAGE_TALKCOMMAND_SUCCESS_GENERIC);

				Iterator<String> i = _game.getAvailableTopics().iterator();

				// "Nothing." is fixed English, appended to the generic message without a
				// separator.
				if(!i.hasNext())
					_result += "Nothing.";

				while( i.hasNext() )
				{
					// Each topic goes on its own line, prefixed by its 1-based number, for example
					// "1. Peace".
					_result += Parser.LINE_SEPARATOR +
							count++ + ". " + i.next();
				}
			}

			// Check if the Player selects a number as result
			else
			{
				if( _isNumber)
				{
					// Check if the Player does not exceed the bounds of the topics
					if( (_numberTopic >= 0) && (_numberTopic < _game.getAvailableTopics().size()) )
					{
						_successful = true;
						_result = _game.getTopic(_numberTopic);
					}
					else
					{
						_successful = false;
						_result = _config.getProperty(MESSAGE_TALKCOMMAND_FAILURE);
					}
				}
				// Then it must be a topic
				else
				{
					// Check if the topic is legal, hence part of the Game
					if( _game.hasTopic(_stringTopic) )
					{
						_successful = true;
						_result = _config.getProperty(MESSAGE_TALKCOMMAND_SUCCESS) +
							" " + _game.getTopic(_stringTopic);
					}
					else
					{
						_successful = false;
						_result = _config.getProperty(MESSAGE_TALKCOMMAND_FAILURE);
					}
				}
			}
		}

		return _successful; // The result is whatever the successful flag has at this moment
	}

	/**
	 * Returns the Talk Command name -- TALK.
	 *
	 * @return The name of the class.
	 */
	@Override
	public String toString()
	{
		return "TALK";
	}
}
