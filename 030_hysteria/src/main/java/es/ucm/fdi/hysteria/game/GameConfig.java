package es.ucm.fdi.hysteria.game;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

/**
 * 
 *  Represents the settings of the game and returns said configuration.
 *  <br>Usage guidelines: the <i>getConfig()</i> method loads the default
 * configuration, or returns the configuration file as is. To load custom parameters
 * and use them in the game, choose between <i>loadCustomConfig(Properties)</i>
 * or <i>loadCustomConfig(String)</i>.
 * <br>Example:
 * <br>//Start up code here...
 * <br>getConfig();
 * <br>//More code here...
 * <br>loadCustomConfig(myProperties);
 * <br>//More code here...
 * <br>getConfig(); //loads customized config file
 *
 */
public class GameConfig {
	
	/**
	 *  Default configuration loaded on GameConfig
	 */
	static String _defaultConfig = "defaultConfig.txt";
	
	/**
	 *  Properties that will load the new config file
	 */
	static Properties _properties = null;
	
	/**
	 * Last loaded configuration by the configuration class
	 */
	static String _lastConfigLoaded = null;
	
	/**
	 * Loads the default configuration into the properties file.
	 * @return Properties 
	 */
	private static Properties getDefaultConfig() {
		//get default configuration
		try {
			// The new Properties is assigned before loading, so a missing or unreadable file
			// leaves an empty, non-null set and _lastConfigLoaded unchanged.
			_properties = new Properties ();
			try (FileInputStream in = new FileInputStream(_defaultConfig)) {
				_properties.load(in);
			}
			_lastConfigLoaded = _defaultConfig;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}
		return _properties;
	}
	
	/**
	 * Overwrites a previous configuration with the information stored in the properties given to
	 * the class when it is called. 
	 * @param p Properties containing the custom values to modify
	 * @return Properties
	 */
	public static Properties loadCustomConfig(Properties p) {
		if (_properties == null) {
			_properties = getDefaultConfig();
		}
		//if properties p is different from properties to load into game
		if (_properties.hashCode() != p.hashCode()) {
			Enumeration<?> e = p.keys();
			String aux;
			//iterate through the new properties, getting all
			//properties and overriding old ones with the new ones
			while (e.hasMoreElements()) {
				// Keys must be Strings; any other key type makes this cast throw
				// ClassCastException.
				aux = (String) e.nextElement();
				// Keys in p override existing values; keys absent from p keep their current
				// values.
				_properties.setProperty(aux, p.getProperty(aux));
			}
		}
		return _properties;
	}
	
	/**
	 * Loads a custom configuration file and overrides the previous properties with the new ones.
	 * @param file String representing the path to a configuration file.
	 * @return Properties filled with the configuration of the file.
	 */
	public static Properties loadCustomConfig(String file) {	
		if (_properties == null) {
			_properties = getDefaultConfig();
		}
		// load the file only if it is neither the default config
		// nor the last config loaded
		if (!file.equals(_defaultConfig) && !file.equals(_lastConfigLoaded)) {
			try {
				Properties p = new Properties ();
				try (FileInputStream in = new FileInputStream(file)) {
					p.load(in);
				}
				// Recorded only after a successful load, so a failed file can be retried later.
				_lastConfigLoaded = file;
				loadCustomConfig(p);
			}catch (FileNotFoundException e) {
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}
		}
		return _properties;
	}
	
	/**
	 *  Retrieves the current configuration available. If it wasn't initialized,
	 *  this method gets the default config and stores it.
	 * 
	 * @return Properties of the current configuration stored in the default settings file.
	 */
	public static Properties getConfig() {
		// The default file is read lazily, at most once, unless a call leaves _properties null.
		if (_properties == null) {
			_properties = getDefaultConfig();
		}
		
		return _properties;
	}

}
