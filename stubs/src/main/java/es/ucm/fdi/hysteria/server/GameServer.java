/*
 * STAND-IN: the network game server that ConnectCommand, DisconnectCommand, SaveCommand,
 * LoadCommand, ListCommand, gui.Controller and gui.FileTable talk to. It is not in the repo;
 * this plain replacement listens on loopback only, speaks the same serialized Message
 * exchange and keeps each user's saved games in a folder.
 */
package es.ucm.fdi.hysteria.server;

import es.ucm.fdi.hysteria.game.Game;
import es.ucm.fdi.hysteria.game.GameConfig;
import es.ucm.fdi.hysteria.network.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

/**
 * Game server on loopback. A first login registers the user with its password; later logins
 * must give the same password. Usage: GameServer [folder] (port from server.port).
 */
public class GameServer extends Thread {

	protected ServerSocket _server;

	protected File _folder;

	public GameServer(int port, File folder) throws IOException {
		_server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		_folder = folder;
		_folder.mkdirs();
		setDaemon(true);
	}

	public int getPort() {
		return _server.getLocalPort();
	}

	public void close() throws IOException {
		_server.close();
	}

	@Override
	public void run() {
		while (!_server.isClosed()) {
			try {
				final Socket s = _server.accept();
				Thread t = new Thread() {
					public void run() {
						serve(s);
					}
				};
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	/**
	 * One client: greeting, user, password, then save / load / info requests until quit.
	 */
	protected void serve(Socket s) {
		try (Socket sock = s) {
			ObjectOutputStream out = new ObjectOutputStream(sock.getOutputStream());
			out.flush();
			ObjectInputStream in = new ObjectInputStream(sock.getInputStream());
			out.writeObject(new Message("ACK", "User:"));
			String user = ((Message) in.readObject()).getMessage();
			out.writeObject(new Message("ACK", "Password:"));
			String pass = ((Message) in.readObject()).getMessage();
			if (!login(user, pass)) {
				out.writeObject(new Message("NO-ACK", "Wrong user or password."));
				out.flush();
				return;
			}
			out.writeObject(new Message("ACK", "Welcome, " + user + "."));
			File dir = new File(_folder, user);
			dir.mkdirs();
			while (true) {
				out.flush();
				String request = ((Message) in.readObject()).getMessage();
				if (request.equals("quit")) {
					out.writeObject(new Message("ACK", "Bye."));
					out.flush();
					return;
				} else if (request.equals("info")) {
					out.writeObject(new Message("ACK", "Files of " + user + ":"));
					File[] files = dir.listFiles();
					Arrays.sort(files);
					for (File f : files) {
						Game g = (Game) read(f)[0];
						out.writeObject(new Message("ACK", f.getName()));
						out.writeObject(new Message("ACK", g.reportGameTitle()));
						out.writeObject(new Message("ACK", String.valueOf(g.reportInventoryValue())));
						out.writeObject(new Message("ACK", String.format("%.1f", g.getVisitedLocations())));
						out.writeObject(new Message("ACK",
								new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(f.lastModified()))));
					}
					out.writeObject(new Message("NO-ACK", "End of list."));
				} else if (request.equals("save") || request.equals("load")) {
					out.writeObject(new Message("ACK", "Ready to " + request + "."));
					out.flush();
					String name = ((Message) in.readObject()).getMessage();
					File f = new File(dir, name);
					if (!f.getName().equals(name) || (request.equals("load") && !f.isFile())) {
						out.writeObject(new Message("NO-ACK", "No such file: " + name));
					} else if (request.equals("save")) {
						out.writeObject(new Message("ACK", "Saving " + name + "."));
						out.flush();
						Object game = in.readObject();
						Object config = in.readObject();
						try (ObjectOutputStream file = new ObjectOutputStream(new FileOutputStream(f))) {
							file.writeObject(game);
							file.writeObject(config);
						}
					} else {
						Object[] saved = read(f);
						out.writeObject(new Message("ACK", "Loading " + name + "."));
						out.writeObject(saved[0]);
						out.writeObject(saved[1]);
					}
				} else {
					out.writeObject(new Message("NO-ACK", "Unknown request: " + request));
				}
			}
		} catch (IOException | ClassNotFoundException e) {
			// the client went away
		}
	}

	/**
	 * Checks the password; a user not seen before is registered with it.
	 */
	protected synchronized boolean login(String user, String pass) throws IOException {
		File file = new File(_folder, "users.properties");
		Properties users = new Properties();
		if (file.isFile()) {
			try (FileInputStream fis = new FileInputStream(file)) {
				users.load(fis);
			}
		}
		if (user.isEmpty() || !new File(user).getName().equals(user)) return false;
		if (users.getProperty(user) == null) {
			users.setProperty(user, pass);
			try (FileOutputStream fos = new FileOutputStream(file)) {
				users.store(fos, "Game server users");
			}
		}
		return users.getProperty(user).equals(pass);
	}

	/**
	 * Reads a saved game file: the game and its configuration.
	 */
	protected static Object[] read(File f) throws IOException, ClassNotFoundException {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
			return new Object[] { in.readObject(), in.readObject() };
		}
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(GameConfig.getConfig().getProperty("server.port"));
		GameServer server = new GameServer(port, new File(args.length > 0 ? args[0] : "serverGames"));
		System.out.println("Game server on 127.0.0.1:" + server.getPort() + ", games in " + server._folder);
		server.run();
	}
}
