package es.ucm.fdi.hysteria.console.command;

import es.ucm.fdi.hysteria.exception.NoCommandResultException;
import es.ucm.fdi.hysteria.exception.UnexecutedCommandException;
import es.ucm.fdi.hysteria.exception.UnparsedCommandException;
import es.ucm.fdi.hysteria.game.Game;
import es.ucm.fdi.hysteria.game.GameConfig;

import java.io.Serializable;
import java.util.Properties;

/**
 * The abstract class of the commands.
 */
public abstract class Command implements Cloneable, Serializable{	
	
	private static final long serialVersionUID = 8252326219273197580L;
	
	/** The Constant MESSAGE_COMMANDFAILURE. */
	static final String MESSAGE_COMMANDFAILURE = "message.command.failure";
	
	/** The Constant MESSAGE_UNDOSUCCESS. */
	static final String MESSAGE_UNDOSUCCESS = "message.command.undoSuccess";
	
	/** The _game. */
	protected Game _game;
	
	/** The _successful. */
	protected boolean _successful;
	
	/** The _parsed. */
	protected boolean _parsed;
	
	/** The _executed. */
	protected boolean _executed;
	
	/** The _result. */
	protected String _result;
	
	/** The file containing the configuration */
	protected Properties _config;
	
	/**
	 * The command constructor 
	 * 
	 * @param theGame The game that the command will alterate
	 * @throws IllegalArgumentException Thrown if the game is null
	 */
	public Command(Game theGame) throws IllegalArgumentException {
		if(theGame == null) throw new IllegalArgumentException();
		_game = theGame;
		_successful = false;
		_parsed = false;
		_executed = false;
		_config = GameConfig.getConfig();
		_result = "Nothing";
	}
	
	/**
	 * The command constructor 
	 * 
	 * @param theGame the game that the command will alterate
	 * @param config the configuration of the game
	 * @throws IllegalArgumentException Thrown if the game or the config is null
	 */
	public Command(Game theGame, Properties config) throws IllegalArgumentException
	{
		this(theGame);
		if(config == null) throw new IllegalArgumentException();
		_config = config;
	}
		
	@Override
	public Object clone() {
		Command com;
		try {
			com = (Command)super.clone();
			com._game = _game;
			com._successful = _successful;
			com._executed = _executed;
			com._result = _result;
		} catch (CloneNotSupportedException e) {
			throw new Error();
		}
		return com;
	}
	
	/**
	 * Executes an action in the game
	 * @return True if the command could complete its action, false in other case
	 */
	public boolean execute()  throws UnparsedCommandException { 
		if(!_parsed) throw new UnparsedCommandException("ERROR: Command has not been parsed");
		_result = _config.getProperty(MESSAGE_COMMANDFAILURE);
		_executed = true;
		_successful = false;
		return true;
	}

	/**
	 * Abstract method. 
	 * Gets the help of a command
	 * @return the instructions of the command
	 */
	public abstract String getHelp();

	/**
	 * Return the result of the command execution like a message 
	 * @return the result of the command execution
	 * @throws UnexecutedCommandException
	 */
	public String getResult()
	{
		if(!_parsed)
			throw new UnparsedCommandException("");
		if(!_executed) 
			throw new UnexecutedCommandException("");
		return _result;
	}
	
	/**
	 * Returns true if the command has been executed
	 * @return true if the command has been executed
	 * @throws UnparsedCommandException, UnexecutedCommandException, NoCommandResultException
	 */
	public boolean hasResult() throws UnparsedCommandException, UnexecutedCommandException, NoCommandResultException
	{
		if(!_parsed)
			throw new UnparsedCommandException("");
		if(!_executed) 
			throw new UnexecutedCommandException("");
		return _executed;
	}
	
	/**
	 * Reads a line and turns into a command object
	 * @param line The line to be parsed
	 * @return True if the line was recognized and parsed
	 */
	public abstract boolean parse(String line);

	/**
	 * Sets the game that the command will alterate
	 * @param theGame the new game
	 * @throws IllegalArgumentException Thrown if the game is null
	 */
	public void setGame(Game theGame) throws IllegalArgumentException
	{
		if(theGame == null)
			throw new IllegalArgumentException();
		_game = theGame;
	}
	
	/**
	 * Sets the configuration
	 * @param config The new configuration
	 * @throws IllegalArgumentException Thrown if the configuration is null
	 */
	public void setConfig(Properties config) throws IllegalArgumentException
	{
		if(config == null)
			throw new IllegalArgumentException();
		_config = config;
	}
	
	@Override
	public abstract String toString();
	
	
}
