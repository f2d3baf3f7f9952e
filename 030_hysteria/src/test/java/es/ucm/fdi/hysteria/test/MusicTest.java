package es.ucm.fdi.hysteria.test;

import es.ucm.fdi.hysteria.console.Engine;
import es.ucm.fdi.hysteria.game.Game;
import es.ucm.fdi.hysteria.game.GameConfig;
import es.ucm.fdi.hysteria.game.parser.PeekFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * With flag.playMusic on, the first location's MP3 is decoded into the sound device stand-in's
 * line, which writes what it plays to a WAV file.
 */
public class MusicTest {

	@Rule
	public TemporaryFolder _folder = new TemporaryFolder();

	/** An engine whose music can be stopped when the test ends. */
	static class MusicEngine extends Engine {
		MusicEngine(Game game, Properties config, String commands) {
			super(game, config, new ByteArrayInputStream(commands.getBytes()), new ByteArrayOutputStream());
		}

		void stopMusic() {
			_player.stop();
		}
	}

	@Test
	public void testLocationMusicPlays() throws Exception {
		File wav = new File(_folder.getRoot(), "music.wav");
		System.setProperty("sounddevice.file", wav.getPath());
		String path = "030_hysteria/games/mansion.txt";
		PeekFile peek = new PeekFile(path);
		Game game = new Game(new FileInputStream(path), peek.getType(), peek.getDirectoryPath());
		Properties config = new Properties();
		config.setProperty("flag.playMusic", "true");
		MusicEngine engine = new MusicEngine(game, config, "quit\n");
		try {
			engine.run();
			// half a second of 22050 Hz mono 16-bit sound after the 44-byte header
			for (int i = 0; i < 100 && wav.length() < 44 + 22050; i++) Thread.sleep(100);
			Assert.assertTrue("bytes played: " + wav.length(), wav.length() >= 44 + 22050);
		} finally {
			engine.stopMusic();
			GameConfig.getConfig().setProperty("flag.playMusic", "false");
			System.clearProperty("sounddevice.file");
		}
	}
}
