/*
 * Unchecked exception for a command that was not parsed, with a fixed default or caller-supplied
 * message.
 */
package es.ucm.fdi.hysteria.exception;

import java.io.Serializable;

public class UnparsedCommandException extends RuntimeException implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public UnparsedCommandException () {
		super("Error: The command was not parsed");
	}

	public UnparsedCommandException (String s) {
		super(s);
	}
	
}
