/*
 * Unchecked exception for a command that was not executed, with a fixed default message or a
 * caller-supplied one.
 */
package es.ucm.fdi.hysteria.exception;

import java.io.Serializable;

public class UnexecutedCommandException extends RuntimeException implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public UnexecutedCommandException() {
		super("Error: The command wasn't executed");
	}
	
	public UnexecutedCommandException(String msg) {
		super(msg);
	}

}
