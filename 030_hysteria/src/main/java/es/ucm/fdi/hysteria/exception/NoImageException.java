package es.ucm.fdi.hysteria.exception;

import java.io.Serializable;

/**
 * Exception used when the image path wasn't initialized in a class, 
 * but it was requested. 
 */
public class NoImageException extends RuntimeException implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Fixed default message; use the String constructor to include the requested path.
	 */
	public NoImageException () {
		super("Error: Image path not initialized, and was requested");
	}
	
	public NoImageException (String s) {
		super(s);
	}
}
