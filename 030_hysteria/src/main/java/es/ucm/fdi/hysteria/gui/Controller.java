/*
 * Runs player commands on a Game and pushes the new state to every registered view. Before each
 * command the game is cloned, and a successful command records that clone for undo. Undo and redo
 * move states between two deques, each capped by limit.commandHistorySize. Saving and loading
 * write or read the game and then its config, either to a local file or over the server socket
 * after a two-step ACK exchange. connect must complete its greeting, user and password handshake
 * before _online is set, and every network call depends on that flag.
 */
package es.ucm.fdi.hysteria.gui;

import es.ucm.fdi.hysteria.exception.NoGameEventsException;
import es.ucm.fdi.hysteria.game.Game;
import es.ucm.fdi.hysteria.game.GameConfig;
import es.ucm.fdi.hysteria.game.Item;
import es.ucm.fdi.hysteria.network.Message;
import es.ucm.fdi.hysteria.network.UserFileData;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;


public class Controller {

	/**
	 * Property key whose value connect uses as the server host.
	 */
	static final String HOST = "server.address";
	
	
	/**
	 * Property key whose value connect parses as the integer server port.
	 */
	static final String PORT = "server.port";
	
	
	/**
	 * Current state: commands change it in place after cloning it, while undo, redo and loadGame
	 * replace it.
	 */
	protected Game _game;
	
	
	protected Properties _config;
	
	
	/**
	 * A LinkedHashSet ignores a handler that is added twice and notifies views in the order they
	 * were added.
	 */
	protected Set<GUIHandler> _guis;
	
	
	protected Item _key;
	
	
	protected Socket _socket;
	
	
	/**
	 * Set true only after the whole login handshake succeeds; saveGame and loadGame use it to
	 * choose between the server and a local file.
	 */
	protected boolean _online;
	
	
	protected ObjectOutputStream _onlineOos;
	
	
	protected ObjectInputStream _onlineIos;
	
	
	/**
	 * The last reply read from the server; an exchange continues only while its result is "ACK".
	 */
	protected Message _lastMessage;
	
	
	/**
	 * Holds snapshots taken before successful commands, oldest first; undo takes from the end.
	 */
	protected Deque<Game> _history;
	
	
	/**
	 * Holds states left behind by undo, newest at the end; redo takes from the end, and any newly
	 * recorded command empties it.
	 */
	protected Deque<Game> _future;

	
	public Controller(Game theGame, GUIHandler gui) {
		
		if (theGame == null || gui == null) throw new IllegalArgumentException();
		
		_game = theGame;
		_guis = new LinkedHashSet<GUIHandler>();
		_guis.add(gui);
		_history = new LinkedList<Game>();
		_future = new LinkedList<Game>();
		_config = GameConfig.getConfig();
		_socket = null;
		_onlineOos = null;
		_onlineIos = null;
		_lastMessage = null;
		_online = false;
	}
	
	
	public Controller(Game theGame, Properties config, GUIHandler gui) {
		this(theGame, gui);
		// Hands the caller's properties to GameConfig and then rereads it, so _config picks up
		// whatever GameConfig now holds.
		GameConfig.loadCustomConfig(config);
		_config = GameConfig.getConfig();
	}
	
	
	public void addGUI(GUIHandler gui) {
		_guis.add(gui);
		// A newly added view is refreshed at once, so it starts out showing the current game.
		gui.updateView(_game);
	}

	
	public boolean hasEvents() {
		return _game.hasEvents();
	}
	
	
	public String getEvents() {
		// Callers check hasEvents first, because with no events this throws NoGameEventsException.
		if (_game.hasEvents()) return _game.reportEvents();
		else throw new NoGameEventsException();
	}
	
	
	public void clearEvents() {
		_game.clearEvents();
	}
	
	
	public boolean isOnline() {
		return _online;
	}
	
	
	public boolean saveGame(String path) {
		
		ObjectOutputStream oos = null;
		try {
			
			if (_online) {
				oos = _onlineOos;
				// reset clears the stream's record of objects already sent, so the game goes out
				// in full rather than as a back-reference to a copy sent earlier on this
				// long-lived connection.
				oos.reset();
				
				// Ask the server for a save, then send the file name
				oos.writeObject(new Message("ACK","save"));
				_lastMessage = (Message)_onlineIos.readObject();
				
				// Any result other than "ACK" aborts the save and shows the server's message in
				// every view.
				if (!(_lastMessage.getResult().equals("ACK"))) {
					for (GUIHandler i : _guis) i.showNetworkError(_lastMessage.getMessage());
					return false;
				}
				
				oos.writeObject(new Message("ACK",path));
				_lastMessage = (Message)_onlineIos.readObject();
				if (!(_lastMessage.getResult().equals("ACK"))) {
					for (GUIHandler i : _guis) i.showNetworkError(_lastMessage.getMessage());
					return false;
				}
			}
			else oos = new ObjectOutputStream(new FileOutputStream(path));
			
			// The game is written first and then its configuration; loadGame reads them back in
			// this order.
			oos.writeObject(_game);
			oos.writeObject(_config);
			oos.flush();
			
			if (!_online) oos.close();

			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			// When online, the shared stream must stay open, because closing it would close the
			// socket's output; offline, the file stream is closed here even after a failure.
			if (!_online) closeQuietly(oos);
		}
		
		return false;
	}
	
	
	public boolean loadGame(String path) {
		
		ObjectInputStream ios = null;
		FileInputStream fis = null;
		try {
			
			if (_online) {
				// When online, the game arrives on the shared input stream after the same two ACK
				// exchanges used by saveGame.
				ios = _onlineIos;
				
				// Ask the server for a load, then send the file name
				_onlineOos.writeObject(new Message("ACK","load"));
				_lastMessage = (Message)_onlineIos.readObject();
				
				if (!(_lastMessage.getResult().equals("ACK"))) {
					for (GUIHandler i : _guis) i.showNetworkError(_lastMessage.getMessage());
					return false;
				}
				
				_onlineOos.writeObject(new Message("ACK",path));
				_lastMessage = (Message)_onlineIos.readObject();
				if (!(_lastMessage.getResult().equals("ACK"))) {
					for (GUIHandler i : _guis) i.showNetworkError(_lastMessage.getMessage());
					return false;
				}	
			}
			else ios = new ObjectInputStream(fis = new FileInputStream(path));
			
			_game = (Game)ios.readObject();
			_config = (Properties)ios.readObject();
			// Snapshots of the previous game no longer apply, so undo and redo are both emptied.
			_history.clear();
			_future.clear();
			// Pushes the loaded configuration back into GameConfig so the rest of the program uses
			// the saved settings.
			GameConfig.loadCustomConfig(_config);
			
			for (GUIHandler i : _guis) i.updateView(_game);
			if (!_online) ios.close();
			return true;
			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			// fis is closed here because ios stays null if the ObjectInputStream constructor
			// itself fails.
			if (!_online) closeQuietly(fis);
		}
		
		return false;
	}
	
	
	public void connect(String user, String pass) {
		
		// A second connect while online is refused, so the live socket is not overwritten.
		if (_online) {
			for (GUIHandler i : _guis) i.showNetworkError("You are already online. You cannot connect to another server " +
					"before disconnecting!");
			return;
		}
		
		try {
			_socket = new Socket();
			// The attempt times out after 10000 ms with SocketTimeoutException; the port property
			// must hold an integer.
			_socket.connect(new InetSocketAddress(_config.getProperty(HOST),
					Integer.valueOf(_config.getProperty(PORT))),10000);
			_onlineOos = new ObjectOutputStream(_socket.getOutputStream());
			// Flushing sends the stream header now; the ObjectInputStream constructor below blocks
			// until it reads the server's header, so each end must write its own header first or
			// both would wait.
			_onlineOos.flush();
			_onlineIos = new ObjectInputStream(_socket.getInputStream());
			
			// Handshake: server greeting, then user name, then password
			_lastMessage = (Message)_onlineIos.readObject();
			// A refused greeting closes everything and leaves the controller offline; the same
			// check follows the user name and the password.
			if (!(_lastMessage.getResult().equals("ACK"))) {
				_onlineIos.close();
				_onlineOos.close();
				_socket.close();
				_online = false;
				for (GUIHandler i : _guis) i.showNetworkError(_lastMessage.getMessage());
				return;
			}
			
			_onlineOos.writeObject(new Message("ACK",user));
			_onlineOos.flush();
			_lastMessage = (Message)_onlineIos.readObject();
			if (!(_lastMessage.getResult().equals("ACK"))) {
				_onlineIos.close();
				_onlineOos.close();
				_socket.close();
				_online = false;
				for (GUIHandler i : _guis) i.showNetworkError(_lastMessage.getMessage());
				return;
			}
			
			_onlineOos.writeObject(new Message("ACK",pass));
			_onlineOos.flush();
			_lastMessage = (Message)_onlineIos.readObject();
			if (!(_lastMessage.getResult().equals("ACK"))) {
				_onlineIos.close();
				_onlineOos.close();
				_socket.close();
				_online = false;
				for (GUIHandler i : _guis) i.showNetworkError(_lastMessage.getMessage());
				return;
			}
			// Reached only after all three replies were ACK.
			_online = true;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			closeConnection();
			for (GUIHandler i : _guis) i.showNetworkError("Could not connect to the server.");
		} catch (SocketTimeoutException e) {
			closeConnection();
			for (GUIHandler i : _guis) i.showNetworkError("Connection timed out: Are you sure the server is up and running?");
			return;
		} catch (IOException e) {
			e.printStackTrace();
			closeConnection();
			for (GUIHandler i : _guis) i.showNetworkError("Could not connect to the server.");
		}
	}
	
	
	/**
	 * When offline, returns an empty vector without contacting the server. When online, it sends
	 * "info" and, if the reply is ACK, reads entries until a message whose result is not ACK.
	 * Stream and class errors go to the caller.
	 */
	public Vector<UserFileData> getUserFilesVector() throws IOException, ClassNotFoundException {
		Vector<UserFileData> v = new Vector<UserFileData>();
		if (_online) {
			_onlineOos.writeObject(new Message("ACK","info"));
			_onlineOos.flush();
			_lastMessage = (Message)_onlineIos.readObject();
			if (_lastMessage.getResult().equalsIgnoreCase("ACK")) {
				_lastMessage = (Message)_onlineIos.readObject();
				// Each file entry is sent as five messages; a non-ACK result ends the list
				while (_lastMessage.getResult().equalsIgnoreCase("ACK")) {
					String file = _lastMessage.getMessage();
					// The remaining four fields arrive in a fixed order: title, score, visited,
					// date.
					String title = ((Message)_onlineIos.readObject()).getMessage();
					String score = ((Message)_onlineIos.readObject()).getMessage();
					String visited = ((Message)_onlineIos.readObject()).getMessage();
					String date = ((Message)_onlineIos.readObject()).getMessage();
					v.add(new UserFileData(file,title,score,visited,date));
					_lastMessage = (Message)_onlineIos.readObject();
				}
			}
			return v;
		}
		else return v;
	}
	
	
	public void disconnect() {
		if (!_online) {
			for (GUIHandler i : _guis) i.showNetworkError("You are already offline. You cannot disconnect again!");
			return;
		}
		
		try {
			// Asks the server to end the session; the reply is read but not checked.
			_onlineOos.writeObject(new Message("ACK","quit"));
			_lastMessage = (Message)_onlineIos.readObject();
		} catch (IOException e) {
			e.printStackTrace();
			for (GUIHandler i : _guis) i.showNetworkError("Something went wrong while trying to disconnect.");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		// The connection is torn down even if the quit exchange failed.
		closeConnection();
		
		return;
	}

	
	public String getGameTitle() {
		return _game.reportGameTitle();
	}
	
	
	public String getInfo() {
		// Builds the version text, then a blank line, then the game's own information.
		return Game.reportVersionInfo() + System.getProperty("line.separator") + System.getProperty("line.separator") +
				_game.reportInformation();
	}

	
	public void commandGo(GUIHandler owner, Game.Direction dir) {
		
		// The clone is taken before any change so undo can restore this exact state; it is
		// discarded if the command fails.
		Game temp = (Game)_game.clone();
		Set<GUIHandler> auxGuis = _guis;
		
		if (!_game.hasConnectedLocation(dir)) owner.showNotConnectedLocationError();
		else if (!_game.hasObstacle(dir) || !_game.isLockedObstacle(dir)) {
			if (_game.movePlayer(dir)) {
				addPastClone(temp);
				for (GUIHandler i : auxGuis) i.updateView(_game);
			}
		}
		else if (!_game.hasObstacle(dir)) owner.showNoObstacleError();
		else owner.showLockedObstacleError(_game.reportObstacleInfo(dir));
	}
	
	
	public void commandOpen(GUIHandler owner, Game.Direction dir) {
		
		Game temp = (Game)_game.clone();
		Iterator<GUIHandler> it = _guis.iterator();
		
		// Simple obstacles open without an item; if unlockObstacle returns false, the obstacle is
		// treated as already open. Only the exits are refreshed in the views.
		if (_game.hasObstacle(dir) && _game.isSimpleObstacle(dir)){
			if (_game.unlockObstacle(dir)) {
				addPastClone(temp);
				while (it.hasNext()) (it.next()).updateExits(_game);
			}
			else owner.showAlreadyOpenError();
		}
		else if (!_game.hasObstacle(dir)) owner.showNoObstacleError();
		else owner.showNotSimpleObstacleError();		
	}
	
	
	public void commandOpenWith(GUIHandler owner, Game.Direction dir, Item item) {

		Game temp = (Game)_game.clone();
		Iterator<GUIHandler> it = _guis.iterator();
		
		// Opening with an item needs an obstacle that is not simple.
		if (!_game.hasObstacle(dir) || _game.isSimpleObstacle(dir)) {
			if (!_game.hasObstacle(dir)) owner.showNoObstacleError();
			else owner.showNotComplexObstacleError();
		}
		else if (_game.isLockedObstacle(dir) && _game.unlockObstacle(dir,item)) {
			addPastClone(temp);
			while (it.hasNext()) (it.next()).updateExits(_game);
		}
		else {
			if (!_game.isLockedObstacle(dir)) owner.showAlreadyOpenError();
			else owner.showNotAppropiateKeyError();
		}
	}
	
	
	public void commandClose(GUIHandler owner, Game.Direction dir) {
		
		Game temp = (Game)_game.clone();
		Iterator<GUIHandler> it = _guis.iterator();
		
		// Closing without an item is limited to simple obstacles; if lockObstacle returns false,
		// the obstacle was already closed.
		if (!_game.hasObstacle(dir) || !_game.isSimpleObstacle(dir)) {
			if (!_game.hasObstacle(dir)) owner.showNoObstacleError();
			else owner.showNotSimpleObstacleError();
		}
		else if (_game.lockObstacle(dir)) {
			addPastClone(temp);
			while (it.hasNext()) (it.next()).updateExits(_game);
		}
		else owner.showAlreadyClosedError();		
	}
	
	
	public void commandCloseWith(GUIHandler owner, Game.Direction dir, Item item) {
		
		Game temp = (Game)_game.clone();
		Iterator<GUIHandler> it = _guis.iterator();
		
		if (!_game.hasObstacle(dir) || _game.isSimpleObstacle(dir)) {
			if (!_game.hasObstacle(dir)) owner.showNoObstacleError();
			else owner.showNotComplexObstacleError();
		}
		else if (!_game.isLockedObstacle(dir) && _game.lockObstacle(dir,item)) {
			addPastClone(temp);
			while (it.hasNext()) (it.next()).updateExits(_game);
		}
		else {
			if (_game.isLockedObstacle(dir)) owner.showAlreadyClosedError();
			else owner.showNotAppropiateKeyError();
		}
	}
	
	
	public void commandUndo(GUIHandler owner) {
						
		Iterator<GUIHandler> it = _guis.iterator();
		
		if (_history.size() > 0){
			// Moves the current game onto _future and restores the newest snapshot. With a limit
			// of 3 and three states already in _future, the first one is dropped before the
			// current one is added, leaving three.
			if (Integer.valueOf(_config.getProperty("limit.commandHistorySize")) == _future.size()) {
				_future.removeFirst();
			}
			_future.addLast(_game);
			_game = _history.getLast(); 
			_history.removeLast();
			while (it.hasNext()) (it.next()).updateView(_game);
		}
		else owner.showUndoError();
	}
	
	
	public void commandRedo(GUIHandler owner) {
		
		Iterator<GUIHandler> it = _guis.iterator();
		
		if (_future.size() > 0){
			// The current game goes straight onto _history rather than through addPastClone, so
			// _future keeps its remaining states for further redos.
			_history.addLast(_game);
			_game = _future.getLast();
			_future.removeLast();
			while (it.hasNext()) (it.next()).updateView(_game);
		}
		else owner.showRedoError();
	}

	
	public void commandTake(GUIHandler owner, Item item) {
		
		Game temp = (Game)_game.clone();
		Iterator<GUIHandler> it = _guis.iterator();
		
		// Compares against limit.inventoryCapacity read as a float. Carrying 4.5 and taking an
		// item of 1.0 gives 5.5, which is allowed with a capacity of 6 but is an overweight error
		// with a capacity of 5.
		if ((_game.getInventoryWeight() + item.getWeight()) <= Float.valueOf(_config.getProperty("limit.inventoryCapacity"))) {
			if (_game.moveItemFromLocationToInventory(item)) {
				addPastClone(temp);
				while (it.hasNext()) (it.next()).updateItems(_game);
			}
		}
		else owner.showOverweightError();		
	}
	
	
	/**
	 * There is no owner argument, so a failed drop reports nothing and records no history.
	 */
	public void commandDrop(Item item) {
		
		Game temp = (Game)_game.clone();
		Iterator<GUIHandler> it = _guis.iterator();
		
		if (_game.moveItemFromInventoryToLocation(item)) {
			addPastClone(temp);
			while (it.hasNext()) (it.next()).updateItems(_game);
		}
	}
	
	
	public void commandUse(GUIHandler owner, Item item) {
		
		Game temp = (Game)_game.clone();
		Iterator<GUIHandler> it = _guis.iterator();
		
		// On success only the item lists are refreshed; a failure is reported to the calling view
		// alone.
		if (_game.useItem(item)) {
			addPastClone(temp);
			while (it.hasNext()) (it.next()).updateItems(_game);
		}
		else owner.showUseError();
	}
	
	
	public void commandUseWith(GUIHandler owner, Item user, Item target) {
		
		Game temp = (Game)_game.clone();
		Iterator<GUIHandler> it = _guis.iterator();
		
		if (_game.useItem(user,target)) {
			addPastClone(temp);
			while (it.hasNext()) (it.next()).updateItems(_game);
		}
		else owner.showUseWithError();
	}
	
	
	public Vector<String> getTopics() {
		// With no active scene there are no topics, and an empty vector is returned rather than
		// null.
		if (_game.hasActiveScene()) return _game.getAvailableTopics();
		else return new Vector<String>();
	}
	
	
	public void commandTalk(String topic) {
		
		Game temp = (Game)_game.clone();
		Iterator<GUIHandler> it = _guis.iterator();
		
		// Talk is recorded in history whenever a scene is active, whatever the answer; with no
		// scene nothing happens and no error is shown.
		if (_game.hasActiveScene()) {
			String aux = _game.getTopic(topic);
			addPastClone(temp);
			while (it.hasNext()) {
				GUIHandler gui = it.next();
				// Every view, not only the caller, shows the answer and then refreshes its item
				// lists.
				gui.showTalkResult(aux);
				gui.updateItems(_game);
			}
		}
	}
	
	
	public void commandPresent(GUIHandler owner, Item item) {
		
		Game temp = (Game)_game.clone();
		Iterator<GUIHandler> it = _guis.iterator();
		
		// Unlike commandTalk, a missing scene is reported to the calling view.
		if (_game.hasActiveScene()) {
			String aux = _game.presentItem(item);
			addPastClone(temp);
			while (it.hasNext()) {
				GUIHandler gui = it.next();
				gui.showPresentResult(aux);
				gui.updateItems(_game);
			}
		}
		else owner.showShowError();
	}
	
	
	// Stores the previous game state for undo, dropping the oldest one when the limit is reached
	private void addPastClone(Game clone) {
		// With a limit of 10 and ten snapshots, the oldest is removed, so the size is still 10
		// after the add. Clearing _future means a new command cancels any redo.
		if (Integer.valueOf(_config.getProperty("limit.commandHistorySize")) == _history.size()) {
			_history.removeFirst();
		}
		_history.addLast(clone);
		_future.clear();
	}
	
	
	// Closes the given stream if present, reporting any error
	private void closeQuietly(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	// Closes the server streams and socket, and marks the controller as offline
	private void closeConnection() {
		// Each part is checked for null, so this works on a partly opened connection; nulling the
		// fields afterwards leaves no stale streams behind.
		closeQuietly(_onlineOos);
		closeQuietly(_onlineIos);
		if (_socket != null) {
			try {
				_socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		_online = false;
		_socket = null;
		_onlineOos = null;
		_onlineIos = null;
	}
}
