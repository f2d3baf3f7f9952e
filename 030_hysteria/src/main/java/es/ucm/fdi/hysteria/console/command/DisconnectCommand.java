package es.ucm.fdi.hysteria.console.command;

import es.ucm.fdi.hysteria.console.Engine;
import es.ucm.fdi.hysteria.game.Game;

import java.util.Properties;
import java.util.StringTokenizer;

/**
 * The class DisconnectCommand
 */
public class DisconnectCommand extends Command {

	private static final long serialVersionUID = 8776139511355765405L;
	
	/** The Constant HOST. */
	static final String HOST = "server.address";
	
	/** The Constant PORT. */
	static final String PORT = "server.port";
	
	/** The Constant KEYWORD_DISCONNECTCOMMAND. */
	static final String KEYWORD_DISCONNECTCOMMAND = "keyword.disconnectCommand";
	
	/** The Constant KEYWORD_DISCONNECTCOMMAND_AB. */
	static final String KEYWORD_DISCONNECTCOMMAND_AB = "keyword.disconnectCommand.abbrev";	
	
	/** The Constant KEYWORD_DISCONNECTCOMMAND_ALT. */
	static final String KEYWORD_DISCONNECTCOMMAND_ALT = "keyword.disconnectCommand.alt";
	
	/** The Constant MESSAGE_DISCONNECTCOMMAND_HELP. */
	static final String MESSAGE_DISCONNECTCOMMAND_HELP = "message.disconnectCommand.help";
	
	/** The Constant MESSAGE_DISCONNECTCOMMAND_SUCCESS. */
	static final String MESSAGE_DISCONNECTCOMMAND_SUCCESS = "message.disconnectCommand.success";
	
	/** The Constant MESSAGE_DISCONNECTCOMMAND_FAILURE. */
	static final String MESSAGE_DISCONNECTCOMMAND_FAILURE = "message.disconnectCommand.failure";
	
	/** The user name. */
	String _user;
	
	/** The _pass */
	String _pass;
	
	/** The engine */
	Engine _engine;
	
	/**
	 * Instantiates a new disconnect command.
	 *
	 * @param theGame the game
	 * @param theEngine the engine
	 * @throws IllegalArgumentException Thrown if the game is null
	 */
	public DisconnectCommand(Game theGame, Engine theEngine) throws IllegalArgumentException {
		super(theGame);
		_engine = theEngine;
	}
	
	/**
	 * Instantiates a new disconnect command.
	 *
	 * @param theGame the game
	 * @param theEngine the engine 
	 * @param theConfig the config
	 * @throws IllegalArgumentException Thrown if the game or the config is null
	 */
	public DisconnectCommand(Game theGame, Engine theEngine, Properties theConfig) throws IllegalArgumentException
	{
		super(theGame, theConfig);
		_engine = theEngine;
	}
	
	
	@Override
	public String getHelp() {
		return _config.getProperty(MESSAGE_DISCONNECTCOMMAND_HELP);
	}

	
	@Override
	public boolean execute() {
		super.execute();
		
		try {
			//checks if Engine was connected to server
			if(_engine.isOnline())
			{
				_engine.setSocket(null, null, null);
				_result = _config.getProperty(MESSAGE_DISCONNECTCOMMAND_SUCCESS);
			}
			else
				_result += _config.getProperty(MESSAGE_DISCONNECTCOMMAND_FAILURE);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean parse(String line) {
		StringTokenizer st;
		try {
			
			_successful = false;
			_executed = false;
			_parsed = false;
			_user = "";
			_pass = "";
			st = new StringTokenizer(line," ");
			String s = st.nextToken();
			if(s.compareToIgnoreCase(_config.getProperty(
					KEYWORD_DISCONNECTCOMMAND))!= 0
					&& s.compareToIgnoreCase(_config.getProperty(
							KEYWORD_DISCONNECTCOMMAND_AB))!= 0
					&& s.compareToIgnoreCase(_config.getProperty(
							KEYWORD_DISCONNECTCOMMAND_ALT))!= 0)
				return false;
			_parsed = !st.hasMoreTokens();
			return _parsed;
		} catch(Throwable t)
		{
			return false;
		}
	}
	
	@Override
	public String toString() {
		return null;
	}
	
	
	
}
