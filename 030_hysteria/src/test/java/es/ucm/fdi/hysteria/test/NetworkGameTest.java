/*
 * Runs one scripted console session through Engine with a MockGame against a real GameServer, then
 * checks the captured output and the save file the server wrote.
 */
package es.ucm.fdi.hysteria.test;

import es.ucm.fdi.hysteria.console.Engine;
import es.ucm.fdi.hysteria.server.GameServer;
import es.ucm.fdi.hysteria.test.mock.MockGame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Properties;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Console network game against the game server stand-in, on loopback.
 */
public class NetworkGameTest {

	@Rule
	public TemporaryFolder _folder = new TemporaryFolder();

	@Test
	public void testConsoleRoundTrip() throws Exception {
		// Port 0 picks a free port, and the temporary folder receives each user's saves, as
		// ann/first.sav below shows.
		GameServer server = new GameServer(0, _folder.getRoot());
		server.start();
		Properties config = new Properties();
		config.setProperty("server.port", String.valueOf(server.getPort()));
		// The session saves in the first room, moves south and later loads that save back; the
		// load of a missing save, the list after disconnect and the wrong password are meant to
		// fail.
		String commands = "connect ann pw\nsave first\ngo south\nlist\nload missing\nload first\n"
				+ "disconnect\nlist\nconnect ann wrong\nquit\n";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new Engine(new MockGame(), config, new ByteArrayInputStream(commands.getBytes()), out).run();
		// Closed only after run returns, once the whole script has been read.
		server.close();
		String text = out.toString();

		Assert.assertTrue(text, text.contains("Welcome, ann."));
		Assert.assertTrue(text, new File(_folder.getRoot(), "ann/first.sav").isFile());
		// saved in room0, the first of three rooms
		Assert.assertTrue(text, text.contains("ID: first.sav, Game: test, Score: 0, % visited: 33.3, Date saved: "));
		// a refused load is reported and leaves the game where it was
		Assert.assertTrue(text, text.contains("No such file: missing.sav" + System.lineSeparator() + "That did not work."));
		// Loading first brings the player back to room0 after the move south.
		Assert.assertTrue(text, text.contains("Game loaded." + System.lineSeparator() + System.lineSeparator() + "room0"));
		Assert.assertTrue(text, text.contains("Disconnected." + System.lineSeparator() + System.lineSeparator() + "> That did not work. You are not connected"));
		Assert.assertTrue(text, text.contains("Wrong user or password."));
	}
}
