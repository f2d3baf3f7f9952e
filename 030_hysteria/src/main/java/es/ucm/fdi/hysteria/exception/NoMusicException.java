/*
 * Unchecked exception for a music path requested before being set, with a fixed or caller-supplied
 * message.
 */
package es.ucm.fdi.hysteria.exception;

import java.io.Serializable;

public class NoMusicException extends RuntimeException implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public NoMusicException () {
		super("Error: Music path not initialized, and was requested");
	}
	
	public NoMusicException (String s) {
		super(s);
	}
}
