/*
 * Attaches debug observers to Ms. Pac-Man and the ghosts according to a properties file. debug()
 * first sets every key to "none", then overlays values read from debug.properties, then
 * configureExecution uses the type key to choose which agents get observers. Any error is printed
 * and swallowed, and no observers are added in that case.
 */
package rules.utils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import pacman.game.Constants;

import rules.main.Ghosts;
import rules.main.MsPacMan;

public class Debugger {
	
	private static final String DEBUG_FILE = "debug.properties";
	
	public static final String KEY_TYPE_DEBUG = "type";
	public static final String KEY_GHOSTS = "ghosts";
	
	/**
	 * Null until debug() calls setDefaultProperites(), so configureExecution must not run before
	 * it.
	 */
	private Properties properties;
	
	private void setDefaultProperites() {
		properties = new Properties();
		
		properties.setProperty(KEY_TYPE_DEBUG, "none");
		properties.setProperty(KEY_GHOSTS, "none");
	}
	
	private void loadConfig() throws IOException {
		try {
			// The path is resolved against the working directory; keys in the file replace the
			// defaults, and missing keys keep "none".
			try (InputStream inputStream = new FileInputStream(DEBUG_FILE)) {
				properties.load(inputStream);
			}
		} catch(Exception ex) {
			throw new FileNotFoundException("debug file '" + DEBUG_FILE + "' not found in the classpath");
		}
	}
	
	void configureExecution(MsPacMan pacman, Ghosts ghosts) {
		// Both values are lowercased, so "MsPacMan" or "BIP" also match.
		String type = properties.getProperty(KEY_TYPE_DEBUG).toLowerCase(),
				fantasmas = properties.getProperty(KEY_GHOSTS).toLowerCase();
		
		switch(type) {
			case "all":
				pacman.addObserver();
				ghosts.addObservers();
				break;
				
			case "mspacman":
				pacman.addObserver();
				break;
				
			case "ghosts":
				ghosts.addObservers();
				break;
			case "someghosts":
				// Letters b, i, p and s each add that ghost's observer and other characters are
				// skipped, so "bxb" calls addObserver twice for BLINKY.
				for(int count = 0; count < fantasmas.length(); count++) {
					switch(fantasmas.charAt(count)) {
						case 'b':
							ghosts.addObserver(Constants.GHOST.BLINKY);
							break;
							
						case 'i':
							ghosts.addObserver(Constants.GHOST.INKY);
							break;
							
						case 'p':
							ghosts.addObserver(Constants.GHOST.PINKY);
							break;
							
						case 's':
							ghosts.addObserver(Constants.GHOST.SUE);
							break;
					}
				}
				break;
			case "mspacmanandsomeghosts":
				pacman.addObserver();
				for(int count = 0; count < fantasmas.length(); count++) {
					switch(fantasmas.charAt(count)) {
						case 'b':
							ghosts.addObserver(Constants.GHOST.BLINKY);
							break;
							
						case 'i':
							ghosts.addObserver(Constants.GHOST.INKY);
							break;
							
						case 'p':
							ghosts.addObserver(Constants.GHOST.PINKY);
							break;
							
						case 's':
							ghosts.addObserver(Constants.GHOST.SUE);
							break;
					}
				}
				break;
			// Unrecognised types also end here and attach nothing.
			case "none":
			default:
				break;
		}
	}
	
	public void debug(MsPacMan pacman, Ghosts ghosts) {
		try {
			setDefaultProperites();
			// If loading throws, configureExecution is skipped.
			loadConfig();
			configureExecution(pacman, ghosts);
		} catch(Exception ex) {
			System.err.println(ex.getLocalizedMessage());
			ex.printStackTrace();
		}
	}
}
