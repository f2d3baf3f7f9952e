/*
 * Unchecked exception for a direction with no connected location, with a fixed default message or
 * a caller-supplied one.
 */
package es.ucm.fdi.hysteria.exception;

import java.io.Serializable;

public class NoConnectedLocationException extends RuntimeException implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public NoConnectedLocationException() {
		super("Error: There is no connected location in that direction");
	}

	public NoConnectedLocationException(String s) {
		super(s);
	}

}
