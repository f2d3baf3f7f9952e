package es.ucm.fdi.gaia.SBTournament;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Class loader for the robot classes: the robots folder, the jars of the lib folder and the robot
 * jar are added at start, on top of the program's own class path.
 */
public class LibLoader extends URLClassLoader {

	private static LibLoader instance;

	private LibLoader() {
		super(new URL[0], LibLoader.class.getClassLoader());
	}

	public static synchronized LibLoader getInstance() {
		if (instance == null)
			instance = new LibLoader();
		return instance;
	}

	/** Adds the folder itself (classes by package) and every jar inside it. */
	public void addDir(String dirname) throws MalformedURLException {
		File dir = new File(dirname);
		if (!dir.isDirectory())
			return;
		addURL(dir.toURI().toURL());
		File[] jars = dir.listFiles((d, name) -> name.endsWith(".jar"));
		for (File jar : jars)
			addURL(jar.toURI().toURL());
	}

	public void addFile(String filename) throws MalformedURLException {
		addURL(new File(filename).toURI().toURL());
	}
}
