package es.ucm.fdi.hysteria.test;

import es.ucm.fdi.hysteria.game.Game;
import es.ucm.fdi.hysteria.game.Item;
import es.ucm.fdi.hysteria.game.parser.PeekFile;
import es.ucm.fdi.hysteria.gui.Controller;
import es.ucm.fdi.hysteria.gui.GUIHandler;
import es.ucm.fdi.hysteria.server.GameServer;
import es.ucm.fdi.hysteria.test.mock.MockGame;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Assert;
import org.junit.Test;

/**
 * The GUI's controls through gui.Controller, as OldGUI calls it, on the sample text game; the
 * window is replaced by a handler that records what it is told.
 */
public class ControllerTest {

	final List<String> _calls = new ArrayList<String>();

	Game _shown;

	final GUIHandler _gui = (GUIHandler) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { GUIHandler.class }, (proxy, method, args) -> {
				if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
				_calls.add(method.getName());
				if (args != null && args[0] instanceof Game) _shown = (Game) args[0];
				return null;
			});

	Item item(String name) {
		return _shown.getItemsFromInventory(name).isEmpty() ? _shown.getItemsFromLocation(name).iterator().next()
				: _shown.getItemsFromInventory(name).iterator().next();
	}

	@Test
	public void testControls() throws Exception {
		String path = "030_hysteria/games/mansion.txt";
		PeekFile peek = new PeekFile(path);
		Controller c = new Controller(new Game(new FileInputStream(path), peek.getType(), peek.getDirectoryPath()), _gui);

		c.commandGo(_gui, Game.Direction.NORTH);
		Assert.assertEquals("showLockedObstacleError", _calls.get(_calls.size() - 1));
		c.commandTalk("The house");
		c.commandTalk("The study");
		c.commandOpenWith(_gui, Game.Direction.NORTH, item("brass key"));
		c.commandGo(_gui, Game.Direction.NORTH);
		Assert.assertEquals("Study", _shown.reportLocationName());
		c.commandTake(_gui, item("painting"));
		Assert.assertEquals(45, _shown.reportInventoryValue());
		c.commandUndo(_gui);
		Assert.assertEquals(5, _shown.reportInventoryValue());
		c.commandRedo(_gui);
		Assert.assertEquals(45, _shown.reportInventoryValue());
	}

	/**
	 * A connect to a port nobody listens on leaves the controller offline, and a disconnect after it
	 * does not fail.
	 */
	@Test
	public void testDisconnectAfterFailedConnect() throws Exception {
		GameServer server = new GameServer(0, new File("target"));
		server.close();
		Properties config = new Properties();
		config.setProperty("server.port", String.valueOf(server.getPort()));
		Controller c = new Controller(new MockGame(), config, _gui);
		c.connect("ann", "pw");
		c.disconnect();
		Assert.assertFalse(c.isOnline());
	}
}
