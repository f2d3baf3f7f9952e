package es.ucm.fdi.gaia.SBTournament;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Finds the files the program reads: a path in the working directory wins over a class path
 * resource of the same name.
 */
public class FileIO {

	/**
	 * Returns the URL of the file. When neither the working directory nor the class path holds it,
	 * the URL of the (missing) local file is returned, so callers can test it with File.exists().
	 */
	public static URL findFile(String filename) {
		File file = new File(filename);
		try {
			if (!file.exists() && !filename.isEmpty()) {
				URL resource = FileIO.class.getClassLoader().getResource(filename.replace(File.separatorChar, '/'));
				if (resource != null)
					return resource;
			}
			return file.toURI().toURL();
		} catch (MalformedURLException e) {
			return null;
		}
	}

	/** A folder (an empty name, say) is no file to open. */
	public static InputStream openFile(String filename) throws IOException {
		URL url = findFile(filename);
		if ("file".equals(url.getProtocol()) && toFile(url).isDirectory())
			throw new FileNotFoundException(filename);
		return url.openStream();
	}

	static File toFile(URL url) {
		try {
			return new File(url.toURI());
		} catch (URISyntaxException | IllegalArgumentException e) {
			return new File(url.getFile());
		}
	}
}
