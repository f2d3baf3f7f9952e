/*
 * Unchecked exception for a missing next command, with a fixed default message or a
 * caller-supplied one.
 */
package es.ucm.fdi.hysteria.exception;

import java.io.Serializable;

public class NoNextCommandException extends RuntimeException implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public NoNextCommandException() {
		super("Error: There was no next command");
	}

	public NoNextCommandException(String s) {
		super(s);
	}
	
	
}
