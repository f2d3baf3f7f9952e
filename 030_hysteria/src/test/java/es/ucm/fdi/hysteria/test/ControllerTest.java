/*
 * Drives gui.Controller against the mansion game or a MockGame while a proxy GUIHandler stands in
 * for the window: each call it gets is recorded by method name in _calls, and a Game passed as
 * first argument becomes _shown, which item() and the assertions read. The Swing test instead
 * builds NewGUI and works its components on the event thread, locating them with find().
 */
package es.ucm.fdi.hysteria.test;

import es.ucm.fdi.hysteria.game.Game;
import es.ucm.fdi.hysteria.game.Item;
import es.ucm.fdi.hysteria.game.parser.PeekFile;
import es.ucm.fdi.hysteria.gui.Controller;
import es.ucm.fdi.hysteria.gui.GUIHandler;
import es.ucm.fdi.hysteria.gui.JImagePanelWithText;
import es.ucm.fdi.hysteria.gui.NewGUI;
import es.ucm.fdi.hysteria.server.GameServer;
import es.ucm.fdi.hysteria.test.mock.MockGame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Assert;
import org.junit.Test;

/**
 * The GUI's controls through gui.Controller, as OldGUI calls it, on the sample text game; the
 * window is replaced by a handler that records what it is told, except where NewGUI's own button
 * is clicked.
 */
public class ControllerTest {

	/**
	 * Method names in call order; a test reads the last entry to learn how the controller answered
	 * the previous command.
	 */
	final List<String> _calls = new ArrayList<String>();

	/**
	 * Null until a handler call carries a Game, so item() works only after such a call.
	 */
	Game _shown;

	final GUIHandler _gui = (GUIHandler) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { GUIHandler.class }, (proxy, method, args) -> {
				// Object methods such as toString and hashCode are answered by the test instance
				// itself and kept out of _calls.
				if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
				_calls.add(method.getName());
				if (args != null && args[0] instanceof Game) _shown = (Game) args[0];
				return null;
			});

	/**
	 * Looks in the inventory first, so a carried item wins over one of the same name lying in the
	 * location.
	 */
	Item item(String name) {
		return _shown.getItemsFromInventory(name).isEmpty() ? _shown.getItemsFromLocation(name).iterator().next()
				: _shown.getItemsFromInventory(name).iterator().next();
	}

	@Test
	public void testControls() throws Exception {
		String path = "030_hysteria/games/mansion.txt";
		PeekFile peek = new PeekFile(path);
		Controller c = new Controller(new Game(new FileInputStream(path), peek.getType(), peek.getDirectoryPath()), _gui);

		// The way north is locked until the key is used.
		c.commandGo(_gui, Game.Direction.NORTH);
		Assert.assertEquals("showLockedObstacleError", _calls.get(_calls.size() - 1));
		// Talking about the house is what makes the study topic available, as testNewGUITalk
		// checks, so this order matters.
		c.commandTalk("The house");
		c.commandTalk("The study");
		c.commandOpenWith(_gui, Game.Direction.NORTH, item("brass key"));
		c.commandGo(_gui, Game.Direction.NORTH);
		Assert.assertEquals("Study", _shown.reportLocationName());
		c.commandTake(_gui, item("painting"));
		// Taking the painting raises the inventory value from 5 to 45; undo and redo move between
		// those two numbers.
		Assert.assertEquals(45, _shown.reportInventoryValue());
		c.commandUndo(_gui);
		Assert.assertEquals(5, _shown.reportInventoryValue());
		c.commandRedo(_gui);
		Assert.assertEquals(45, _shown.reportInventoryValue());
	}

	/**
	 * Depth-first in child order; a matching component is returned without searching inside it,
	 * and null means nothing matched.
	 */
	Component find(Container c, Predicate<Component> p) {
		for (Component child : c.getComponents()) {
			Component found = p.test(child) ? child : child instanceof Container ? find((Container) child, p) : null;
			if (found != null) return found;
		}
		return null;
	}

	/** The window's TALK button offers the scene's topics, and the one chosen is talked about. */
	@Test(timeout = 20000)
	public void testNewGUITalk() throws Exception {
		String path = "030_hysteria/games/mansion.txt";
		PeekFile peek = new PeekFile(path);
		Game game = new Game(new FileInputStream(path), peek.getType(), peek.getDirectoryPath());
		NewGUI gui = new NewGUI(game);
		// The location's text is clicked through first, as the window asks.
		JImagePanelWithText scene = (JImagePanelWithText) find(gui.getContentPane(), b -> b instanceof JImagePanelWithText);
		while (scene.areStringsLeft()) SwingUtilities.invokeAndWait(() -> scene.mouseReleased(null));
		JButton talk = (JButton) find(gui.getContentPane(), b -> b instanceof JButton && "TALK".equals(((JButton) b).getText()));
		// Queued rather than waited for, since this thread must go on to find the dialog that the
		// click opens.
		SwingUtilities.invokeLater(talk::doClick);
		JDialog dialog = null;
		// Polls every 100 ms for a showing dialog; the test's timeout ends the wait if none
		// appears.
		while (dialog == null) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) dialog = (JDialog) w;
		}
		Container topics = dialog.getContentPane();
		SwingUtilities.invokeAndWait(() -> {
			((JComboBox<?>) find(topics, b -> b instanceof JComboBox)).setSelectedItem("The house *NEW*");
			((JButton) find(topics, b -> b instanceof JButton && "OK".equals(((JButton) b).getText()))).doClick();
		});
		SwingUtilities.invokeAndWait(gui::dispose);
		// The study topic appears only after the house was talked about, so the choice made in the
		// dialog reached the game.
		Assert.assertTrue(game.getAvailableTopics().toString(), game.getAvailableTopics().contains("The study *NEW*"));
	}

	/**
	 * A connect to a port nobody listens on leaves the controller offline, and a disconnect after it
	 * does not fail.
	 */
	@Test
	public void testDisconnectAfterFailedConnect() throws Exception {
		// Port 0 lets the server take a free port; closing it at once leaves a known port with no
		// listener.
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
