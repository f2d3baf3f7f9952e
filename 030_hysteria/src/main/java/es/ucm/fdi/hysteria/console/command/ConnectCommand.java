/*
 * Logs in to a remote server: parse takes a user name and password, and execute opens a socket to
 * the configured host and port and runs a three-step handshake. Each step reads a Message and
 * continues only when its result is ACK, replying first with the user name, then with the
 * password. After the third ACK the socket and both object streams are handed to the Engine, which
 * owns them from then on. On a rejection or an exception the half-open connection is closed here,
 * and nothing is attempted while the engine reports itself online.
 */
package es.ucm.fdi.hysteria.console.command;

import es.ucm.fdi.hysteria.console.Engine;
import es.ucm.fdi.hysteria.console.Parser;
import es.ucm.fdi.hysteria.game.Game;
import es.ucm.fdi.hysteria.network.Message;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * The class ConnectCommand used to connect to the server 
 */
public class ConnectCommand extends Command {

	private static final long serialVersionUID = 8776139511355765405L;
	
	/** The Constant HOST. */
	static final String HOST = "server.address";
	
	/** The Constant PORT. */
	static final String PORT = "server.port";
	
	/** The Constant KEYWORD_CONNECTCOMMAND. */
	static final String KEYWORD_CONNECTCOMMAND = "keyword.connectCommand";
	
	/** The Constant KEYWORD_CONNECTCOMMAND_AB. */
	static final String KEYWORD_CONNECTCOMMAND_AB = "keyword.connectCommand.abbrev";	
	
	/** The Constant KEYWORD_CONNECTCOMMAND_ALT. */
	static final String KEYWORD_CONNECTCOMMAND_ALT = "keyword.connectCommand.alt";
	
	/** The Constant MESSAGE_CONNECTCOMMAND_HELP. */
	static final String MESSAGE_CONNECTCOMMAND_HELP = "message.connectCommand.help";
	
	/** The Constant MESSAGE_CONNECTCOMMAND_SUCCESS. */
	static final String MESSAGE_CONNECTCOMMAND_SUCCESS = "message.connectCommand.success";
	
	/** The Constant MESSAGE_CONNECTCOMMAND_FAILURE_ALREADYCONNECTED. */
	static final String MESSAGE_CONNECTCOMMAND_FAILURE_ALREADYCONNECTED = "message.connectCommand.failure.alreadyConnected";
	
	/** The Constant MESSAGE_CONNECTCOMMAND_FAILURE_TIMEOUT. */
	static final String MESSAGE_CONNECTCOMMAND_FAILURE_TIMEOUT = "message.connectCommand.failure.timeout";

	/** The user name. */
	String _user;
	
	/** The _pass */
	String _pass;
	
	/** The engine */
	Engine _engine;
	
	/** The socket */
	Socket s;
	
	/** The input stream */
	ObjectInputStream in;
	
	/** The output stream */
	ObjectOutputStream out;
	
	/** The last message received from the server */
	Message _lastMessage;
	
	/**
	 * Instantiates a new connect command.
	 *
	 * @param theGame the game
	 * @param theEngine the engine
	 * @throws IllegalArgumentException Thrown if the game is null
	 */
	public ConnectCommand(Game theGame, Engine theEngine) throws IllegalArgumentException {
		// This engine is queried for online state and receives the socket after a completed login.
		super(theGame);
		_engine = theEngine;
	}
	
	/**
	 * Instantiates a new connect command.
	 *
	 * @param theGame the game
	 * @param theEngine the engine 
	 * @param theConfig the config
	 * @throws IllegalArgumentException Thrown if the game or the config is null
	 */
	public ConnectCommand(Game theGame, Engine theEngine, Properties theConfig) throws IllegalArgumentException
	{
		super(theGame, theConfig);
		_engine = theEngine;
	}
	
	
	@Override
	public String getHelp() {
		return _config.getProperty(MESSAGE_CONNECTCOMMAND_HELP);
	}

	
	@Override
	public boolean execute() {
		// Throws if parse has not succeeded and presets _result to the generic failure text, to
		// which the timeout and already-connected messages are appended.
		super.execute();
		boolean opened = false;
		boolean connected = false;
		
		try {
			if(!_engine.isOnline())
			{
				in = null;
				out = null;
				s = new Socket();
				// Set before connecting so the finally block also closes the socket when connect
				// itself throws.
				opened = true;
				// A missing or non-numeric port entry makes Integer.valueOf throw
				// NumberFormatException; connect gives up after 10000 ms with
				// SocketTimeoutException.
				s.connect(new InetSocketAddress(_config.getProperty(HOST),Integer.valueOf(_config.getProperty(PORT))), 10000);
				out = new ObjectOutputStream(s.getOutputStream());
				// The output stream is created and flushed first because the ObjectInputStream
				// constructor blocks until it reads the peer's stream header.
				out.flush();
				in = new ObjectInputStream(s.getInputStream());
				_lastMessage = (Message)(in.readObject());
				if(_lastMessage.getResult().equals("ACK")){
					// Each server prompt is copied into the result followed by the value sent in
					// reply; this first one replaces the failure text.
					_result = _lastMessage.getMessage()+" "+_user;
					out.writeObject(new Message("ACK",_user));
					out.flush();
					_lastMessage = (Message)(in.readObject());
					if(_lastMessage.getResult().equals("ACK")){
						_result += Parser.LINE_SEPARATOR+_lastMessage.getMessage()+" "+_pass;
						out.writeObject(new Message("ACK", _pass));
						out.flush();
						_lastMessage = (Message)(in.readObject());
						if(_lastMessage.getResult().equals("ACK")){
							_result +=Parser.LINE_SEPARATOR+ _lastMessage.getMessage()+Parser.LINE_SEPARATOR+_config.getProperty(MESSAGE_CONNECTCOMMAND_SUCCESS);
							// The engine now owns the socket and streams; setting connected keeps
							// the finally block from closing them.
							_engine.setSocket(s, in, out);
							connected = true;
						}else{
							_result +=Parser.LINE_SEPARATOR+ _lastMessage.getMessage();
							in.close();
							out.close();
							s.close();
						}
					}else{
						_result +=Parser.LINE_SEPARATOR+ _lastMessage.getMessage();
						in.close();
						out.close();
						s.close();
					}
				}else{
					_result +=Parser.LINE_SEPARATOR+ _lastMessage.getMessage();
					in.close();
					out.close();
					s.close();
				}
			}
			else
				_result += " "+_config.getProperty(MESSAGE_CONNECTCOMMAND_FAILURE_ALREADYCONNECTED);
		} catch (NumberFormatException e) {
			// These failures only print a stack trace and keep whatever result text was built so
			// far.
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			// Connection timeout
			_result += " "+_config.getProperty(MESSAGE_CONNECTCOMMAND_FAILURE_TIMEOUT);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			// Runs on every exit, including exceptions, so a socket opened here stays open only
			// when the engine took it.
			if (opened && !connected)
				closeConnection();
		}
		// Returns false on every path, including a completed login, so callers learn the outcome
		// from the result text.
		return false;
	}

	private void closeConnection() {
		// Each close has its own try so one failure does not skip the rest; the null checks cover
		// an attempt that stopped before the streams existed.
		try { if (in != null) in.close(); } catch (IOException e) { }
		try { if (out != null) out.close(); } catch (IOException e) { }
		try { if (s != null) s.close(); } catch (IOException e) { }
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
					KEYWORD_CONNECTCOMMAND))!= 0
					&& s.compareToIgnoreCase(_config.getProperty(
							KEYWORD_CONNECTCOMMAND_AB))!= 0
					&& s.compareToIgnoreCase(_config.getProperty(
							KEYWORD_CONNECTCOMMAND_ALT))!= 0)
				return false;
			// Exactly three tokens are accepted, e.g. "connect user1 pass1"; with fewer, nextToken
			// throws and parse returns false, and with more _parsed stays false.
			_user = st.nextToken();
			_pass = st.nextToken();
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
