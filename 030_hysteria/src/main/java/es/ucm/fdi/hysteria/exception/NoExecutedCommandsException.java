/*
 * Unchecked exception signalling that no commands have been executed, with a fixed default or
 * caller-supplied message.
 */
package es.ucm.fdi.hysteria.exception;

import java.io.Serializable;

public class NoExecutedCommandsException extends RuntimeException implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public NoExecutedCommandsException() {
		super("Error: There are no executed commands");
	}

	public NoExecutedCommandsException(String s) {
		super(s);
	}
	
}
