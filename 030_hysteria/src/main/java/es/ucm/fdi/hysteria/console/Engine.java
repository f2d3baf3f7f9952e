package es.ucm.fdi.hysteria.console;

import es.ucm.fdi.hysteria.console.command.Command;
import es.ucm.fdi.hysteria.exception.NoCommandResultException;
import es.ucm.fdi.hysteria.exception.NoExecutedCommandsException;
import es.ucm.fdi.hysteria.exception.NoGameEventsException;
import es.ucm.fdi.hysteria.exception.NoNextCommandException;
import es.ucm.fdi.hysteria.exception.UnexecutedCommandException;
import es.ucm.fdi.hysteria.exception.UnparsedCommandException;
import es.ucm.fdi.hysteria.game.Game;
import es.ucm.fdi.hysteria.game.GameConfig;
import es.ucm.fdi.hysteria.game.MP3Player;
import es.ucm.fdi.hysteria.network.Message;
import es.ucm.fdi.hysteria.network.UserFileData;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.util.Deque;
import java.util.LinkedList;
import java.util.Properties;
import java.util.Vector;

/**
 * The game engine, responsible for launching and running the game
 * 
 * 
 */
public class Engine {

    public static final String UNIT_WEIGHT = "unit.weight";

    public static final String UNIT_WEIGHT_AB = "unit.weight.ab";

    public static final String UNIT_POINTS = "unit.points";

    public static final String UNIT_POINTS_AB = "unit.points.ab";

    public static final String FLAG_AUTODESCRIBEFIRSTLOCATION = "flag.autodescribeFirstLocation";

    public static final String FLAG_SHOWENGINEINFO = "flag.showEngineInfo";

    public static final String FLAG_SHOWGAMEINFO = "flag.showGameInfo";

    public static final String FLAG_SHOWITEMVALUES = "flag.showItemValues";

    public static final String FLAG_SHOWITEMWEIGHTS = "flag.showItemWeights";

    public static final String FLAG_SHOWLOCATIONITEMS = "flag.showLocationItems";

    public static final String FLAG_PLAYMUSIC = "flag.playMusic";

    public static final String LIMIT_COMMANDHISTORYSIZE = "limit.commandHistorySize";

    public static final String LIMIT_INVENTORYCAPACITY = "limit.inventoryCapacity";

    public static final String MESSAGE_ENGINEHELP = "message.engineHelp";

    public static final String MESSAGE_GAMEOVER = "message.gameOver";

    public static final String MESSAGE_LOCATIONWITHITEMS = "message.locationWithItems";

    public static final String MESSAGE_LOCATIONWITHOUTITEMS = "message.locationWithoutItems";

    public static final String MESSAGE_PLAYERSCORE = "message.playerScore";

    public static final String MESSAGE_PROMPT = "message.prompt";

    public static final String MESSAGE_UNKNOWNCOMMAND = "message.unknownCommand";

    public static final String FLAG_SHOWCONNECTIONS = "flag.showConnections";

    public static final String FLAG_SHOWCONNECTIONS_STATE = "flag.showConnections.state";

    public static final String MESSAGE_LOCATIONWITHEXITS = "message.locationWithExits";

    public static final String MESSAGE_LOCATIONWITHOUTEXITS = "message.locationWithoutExits";

    public static final String MESSAGE_OBSTACLE_OPEN = "message.obstacle.open";

    public static final String MESSAGE_OBSTACLE_CLOSED = "message.obstacle.closed";

    public static final String MESSAGE_OBSTACLE_FREE = "message.obstacle.free";

    protected Game _game;

    protected Game _gameCopy;

    protected Parser _parser;

    protected InputStream _in;

    protected PrintStream _out;

    protected Properties _config;

    protected Deque<Game> _history;

    protected Deque<Game> _future;

    protected MP3Player _player;

    protected Socket _socket;

    protected boolean _online;

    protected ObjectOutputStream _onlineOos;

    protected ObjectInputStream _onlineIos;

    protected Message _lastMessage;

    /**
     * Initializes the engine with default configuration values, using
     * System.in and System.out as input and output streams
     * 
     * @param game
     *            the game to load
     * 
     * @throws IllegalArgumentException
     *             if game is null
     */
    public Engine(Game game) throws IllegalArgumentException {
	if (game == null) {
	    throw new IllegalArgumentException();
	}

	_game = game;
	_gameCopy = (Game) game.clone();
	setInput(System.in);
	setOutput(System.out);
	setConfig(GameConfig.getConfig());

	_history = new LinkedList<Game>();
	_future = new LinkedList<Game>();
	_player = new MP3Player();
    }

    /**
     * Initializes the engine with default configuration values, using the
     * specified input stream and System.out as output stream
     * 
     * @param game
     *            the game to load
     * @param input
     *            the command stream
     * 
     * @throws IllegalArgumentException
     *             if game is null or input is null
     */
    public Engine(Game game, InputStream input) throws IllegalArgumentException {
	this(game);
	setInput(input);
    }

    /**
     * Initializes the engine with default configuration values, using the
     * specified streams as input and output stream
     * 
     * @param game
     *            the game to load
     * @param input
     *            the command stream stream
     * @param output
     *            the user interaction stream
     * 
     * @throws IllegalArgumentException
     *             if game, input or output is null
     */
    public Engine(Game game, InputStream input, OutputStream output)
	    throws IllegalArgumentException {
	this(game, input);
	setOutput(output);
    }

    /**
     * Initializes the engine with default configuration values, using System.in
     * and the specified output stream
     * 
     * @param game
     *            the game to load
     * @param output
     *            the user interaction stream
     * 
     * @throws IllegalArgumentException
     *             if game or output is null
     */
    public Engine(Game game, OutputStream output)
	    throws IllegalArgumentException {
	this(game);
	setOutput(output);
    }

    /**
     * Initializes the engine with custom configuration values and System.in as
     * input, and System.out as output stream
     * 
     * @param game
     *            the game to load
     * @param config
     *            the configuration settings to use
     * 
     * @throws IllegalArgumentException
     *             if game or config are null
     * 
     * @see es.ucm.fdi.hysteria.console.Engine#setConfig(Properties)
     */
    public Engine(Game game, Properties config)
	    throws IllegalArgumentException {
	this(game);
	setConfig(config);
    }

    /**
     * Initializes the engine with custom configuration values, taking commands
     * from the specified input stream and using System.out as output stream
     * 
     * @param game
     *            the game to load
     * @param config
     *            the configuration settings to use
     * @param input
     *            the command stream
     * 
     * @throws IllegalArgumentException
     *             if game, config or input are null
     * 
     * @see es.ucm.fdi.hysteria.console.Engine#setConfig(Properties)
     */
    public Engine(Game game, Properties config, InputStream input)
	    throws IllegalArgumentException {
	this(game, config);
	_in = input;
	setInput(input);
    }

    /**
     * Initializes the engine with custom configuration values taking commands
     * from the specified input stream and using the specified output stream as
     * the user interaction stream
     * 
     * @param game
     *            the game to load
     * @param config
     *            the configuration settings to use
     * @param input
     *            the command stream
     * @param output
     *            the user interaction stream
     * 
     * @throws IllegalArgumentException
     *             if game, config, input or output are null
     * 
     * @see es.ucm.fdi.hysteria.console.Engine#setConfig(Properties)
     */
    public Engine(Game game, Properties config, InputStream input,
	    OutputStream output) throws IllegalArgumentException {
	this(game, config, input);
	setOutput(output);
    }

    /**
     * Initializes the engine with custom configuration values, using the
     * specified output stream as the user interaction stream, and System.in as
     * input stream
     * 
     * @param game
     *            the game to load
     * @param config
     *            the configuration settings to use
     * @param output
     *            the user interaction stream
     * 
     * @throws IllegalArgumentException
     *             if game, config, or output are null
     * 
     * @see es.ucm.fdi.hysteria.console.Engine#setConfig(Properties)
     */
    public Engine(Game game, Properties config, OutputStream output)
	    throws IllegalArgumentException {
	this(game, config);
	setOutput(output);
    }

    /**
     * Runs the game asking the user for commands until the game ends
     * 
     * @see es.ucm.fdi.hysteria.game.Game#hasEnded()
     */
    public void run() {

	// configuration values displayed before the game begins
	if (_config.getProperty(FLAG_SHOWENGINEINFO).toString().equalsIgnoreCase(
		"true")) {
	    _out.println(Game.reportVersionInfo());
	}

	if (_config.getProperty(FLAG_SHOWGAMEINFO).toString().equalsIgnoreCase(
		"true")) {
	    _out.println(_game.reportInformation());
	    _out.println();
	}

	if (_config.getProperty(FLAG_AUTODESCRIBEFIRSTLOCATION).toString()
		.equalsIgnoreCase("true")) {
	    _out.println(_game.reportLocationInfo());
	}

	// display event messages, if applicable
	if (_game.hasEvents()) {
	    _out.println(_game.reportEvents());
	    _game.clearEvents();
	}

	updateMusic();
	
	while (!_game.hasEnded()) {
	    try {
		_out.println();
		_out.print(_config.getProperty(MESSAGE_PROMPT));

		// game loop
		if (_parser.hasNextCommand()) {
		    Command com = _parser.parseNextCommand();
		    
		    if (com == null) {
			_out.println(_config.getProperty(MESSAGE_UNKNOWNCOMMAND));
			continue;
		    }

		    if (com.execute()) {
			// clear redo queue every time a new undoable command is
			// executed
			if (getRedoableCommands() > 0) {
			    _future.clear();
			}
			while (Integer.valueOf(
				_config.getProperty(LIMIT_COMMANDHISTORYSIZE))
				.intValue() == getUndoableCommands()) {
			    _history.removeFirst();
			}
			_history.addLast(_gameCopy);
			_gameCopy = (Game) _game.clone();
		    }

		    // show command status messages
		    if (com.hasResult()) {
			_out.println(com.getResult());
		    }

		    // show event messages
		    if (_game.hasEvents()) {
			_out.println(_game.reportEvents());
			_game.clearEvents();
		    }
		    
		    updateMusic();
		}
		else {
		    throw new NoNextCommandException();
		}
	    } catch (NoExecutedCommandsException e) {
		_out.println("ERROR: LIMIT_COMMANDHISTORYSIZE has an erroneous value");
		_out.println("Resetting undo queue");
		_history.clear();
	    } catch (NoNextCommandException e) {
		_game.end();
	    } catch (UnparsedCommandException e) {
		e.printStackTrace();
	    } catch (UnexecutedCommandException e) {
		e.printStackTrace();
	    } catch (NoCommandResultException e) {
		e.printStackTrace();
	    } catch (NoGameEventsException e) {
		e.printStackTrace();
	    }
	}

	// Warn the server that this client is quitting
	if (_online) {
	    try {
		_onlineOos.writeObject(new Message("ACK", "quit"));
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	}

	if (_config.getProperty(FLAG_SHOWITEMVALUES).compareToIgnoreCase("true") == 0) {
	    _out.println(_config.getProperty(MESSAGE_PLAYERSCORE)
		    + _game.reportInventoryValue() + " "
		    + _config.getProperty(UNIT_POINTS));
	}

	_out.println(_config.getProperty(MESSAGE_GAMEOVER));
    }

    /**
     * Updates the engine configuration setup and the current command parser
     * configuration. It is recommended to reset the run method after calling
     * setConfig
     * 
     * @param config
     *            a property list containing all the configuration keys and
     *            values
     * 
     * @throws IllegalArgumentException
     *             if config is null
     */
    public void setConfig(Properties config) throws IllegalArgumentException {
	if (config == null) {
	    throw new IllegalArgumentException();
	}
	_config = GameConfig.loadCustomConfig(config);
	_parser.setConfig(_config);
    }

    /**
     * Redirects command introduction from the specified input stream. It is
     * recommended to reset the run method after calling setInput
     * 
     * @param input
     *            a byte input stream
     * 
     * @throws IllegalArgumentException
     *             if input is null
     */
    public void setInput(InputStream input) throws IllegalArgumentException {
	if (input == null) {
	    throw new IllegalArgumentException();
	}
	_in = input;
	_parser = new Parser(input, _game, this);
    }

    /**
     * Redirects results and messages to the specified output stream. It is
     * recommended to reset the run method after calling setOutput
     * 
     * @param output
     *            a byte output stream
     * 
     * @throws IllegalArgumentException
     *             if output is null
     */
    public void setOutput(OutputStream output) throws IllegalArgumentException {
	if (output == null) {
	    throw new IllegalArgumentException();
	}
	_out = new PrintStream(output);
    }

    /**
     * Undoes the last executed command by restoring the previous game state
     * 
     * @return if a command could have been undone
     */
    public boolean undo() {
	if (_history.size() > 0) {
	    _game = _history.getLast();
	    _parser.setGame(_game);
	    _history.removeLast();
	    _future.addLast(_gameCopy);
	    _gameCopy = (Game) _game.clone();
	    return true;
	}
	return false;
    }

    /**
     * Redoes the last undone command by restoring the next game state
     * 
     * @return if a command could have been redone
     */
    public boolean redo() {
	if (_future.size() > 0) {
	    _game = _future.getLast();
	    _parser.setGame(_game);
	    _future.removeLast();
	    _history.addLast(_gameCopy);
	    _gameCopy = (Game) _game.clone();
	    return true;
	}
	return false;
    }

    /**
     * Returns the number of undoable commands
     * 
     * @return a non-negative number of executed commands
     */
    protected int getUndoableCommands() {
	return _history.size();
    }

    /**
     * Returns the number of redoable commands
     * 
     * @return a non-negative number of undone commands
     */
    protected int getRedoableCommands() {
	return _future.size();
    }

    /**
     * 
     * Update the current room's music
     */
    protected void updateMusic() {

	if (_config.getProperty(FLAG_PLAYMUSIC).toString().equalsIgnoreCase(
		"true")) {

	    if (_game.hasMusic()) {
		_player.start(true, _game.getMusicPath());
	    } else {
		_player.stop();
	    }

	}
    }

    /**
     * Save a game to the specified path
     * 
     * @param path
     *            the relative path of the file to save
     * @return if the game could be saved
     * @throws ClassNotFoundException
     * @throws IOException
     * @throws FileNotFoundException
     */
    public boolean saveGame(String path) throws FileNotFoundException,
	    IOException, ClassNotFoundException {

	ObjectOutputStream oos;

	if (_online) {
	    // Notify the server
	    oos = _onlineOos;
	    oos.reset();
	    oos.writeObject(new Message("ACK", "save"));

	    // Wait for the response
	    _lastMessage = (Message) _onlineIos.readObject();
	    if (!_lastMessage.getResult().equals("ACK")) {
		_out.println(_lastMessage.getMessage());
		return false;
	    }
	    _out.println(_lastMessage.getMessage());

	    // Send the desired name for the file
	    oos.writeObject(new Message("ACK", path));

	    // Wait for confirmation
	    _lastMessage = (Message) _onlineIos.readObject();
	    if (!_lastMessage.getResult().equals("ACK")) {
		_out.println(_lastMessage.getMessage());
		return false;
	    }
	    _out.println(_lastMessage.getMessage());

	} else {
	    oos = new ObjectOutputStream(new FileOutputStream(path));
	}
	try {
	    oos.writeObject(_game);
	    oos.writeObject(_config);
	    oos.flush();
	} finally {
	    if (!_online)
		oos.close();
	}

	return true;
    }

    /**
     * Load a game from the specified path
     * 
     * @param path
     *            the relative path of the file to load
     * @return if the game could be loaded
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public boolean loadGame(String path) throws IOException,
	    ClassNotFoundException {

	// InputStream to use
	ObjectInputStream ios;

	// Prepare the channels to the server
	if (_online) {

	    // Notify the server
	    ios = _onlineIos;
	    _onlineOos.writeObject(new Message("ACK", "load"));

	    // Wait for the response
	    _lastMessage = (Message) _onlineIos.readObject();

	    if (!_lastMessage.getResult().equals("ACK")) {
		_out.println(_lastMessage.getMessage());
		return false;
	    }
	    _out.println(_lastMessage.getMessage());

	    // Send the desired name for the file
	    _onlineOos.writeObject(new Message("ACK", path));

	    // Wait for confirmation
	    _lastMessage = (Message) _onlineIos.readObject();
	    if (!_lastMessage.getResult().equals("ACK")) {
		_out.println(_lastMessage.getMessage());
		return false;
	    }

	} else {
	    ios = new ObjectInputStream(new FileInputStream(path));
	}

	try {
	    _game = (Game) ios.readObject();

	    _gameCopy = (Game) _game.clone();
	    _config = (Properties) ios.readObject();
	} finally {
	    if (!_online)
		ios.close();
	}
	
	_history.clear();
	_future.clear();

	GameConfig.loadCustomConfig(_config);

	_player.stop();
	_player = new MP3Player();

	_parser.setGame(_game);
	_parser.setConfig(_config);
	
	return true;
    }

    /**
     * Get a vector of save game info of the available saves from the server
     */
    public Vector<UserFileData> getUserFileVector() throws IOException,
	    ClassNotFoundException {

	Vector<UserFileData> v = new Vector<UserFileData>();

	if (_online) {

	    _onlineOos.writeObject(new Message("ACK", "info"));
	    _onlineOos.flush();

	    // Wait for the response
	    _lastMessage = (Message) _onlineIos.readObject();

	    if (_lastMessage.getResult().equalsIgnoreCase("ACK")) {

		_lastMessage = (Message) _onlineIos.readObject();
		while (_lastMessage.getResult().equalsIgnoreCase("ACK")) {
		    String file = _lastMessage.getMessage();
		    String title = ((Message) _onlineIos.readObject())
			    .getMessage();
		    String score = ((Message) _onlineIos.readObject())
			    .getMessage();
		    String visited = ((Message) _onlineIos.readObject())
			    .getMessage();
		    String date = ((Message) _onlineIos.readObject())
			    .getMessage();

		    v.add(new UserFileData(file, title, score, visited, date));
		    _lastMessage = (Message) _onlineIos.readObject();
		}

		return v;
	    }
	}

	return v;
    }

    public void setSocket(Socket sock, ObjectInputStream ios,
	    ObjectOutputStream oos) {

	if (sock != null) {
	    _online = true;
	} else {
	    _online = false;
	    if (_socket != null) {
		// This is an online game and it's being disconnected
		try {
		    _onlineOos.writeObject(new Message("ACK", "quit"));
		    // Just to finish the communication
		    _lastMessage = (Message) _onlineIos.readObject();
		} catch (IOException e) {
		    e.printStackTrace();
		} catch (ClassNotFoundException e) {
		    e.printStackTrace();
		}
		try {
		    _socket.close();
		} catch (IOException e) {
		    e.printStackTrace();
		}
	    }
	}

	_socket = sock;
	_onlineIos = ios;
	_onlineOos = oos;

    }

    public Socket getSocket() {
	return _socket;
    }

    public boolean isOnline() {
	return _online;
    }

    public String reportLocationInfo() {
	return _game.reportLocationInfo();
    }

}
