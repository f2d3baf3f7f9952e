/*
 * Unchecked exception for a game that has no events, with a fixed default or caller-supplied
 * message.
 */
package es.ucm.fdi.hysteria.exception;

import java.io.Serializable;

public class NoGameEventsException extends RuntimeException implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public NoGameEventsException () {
		super("Error: The game has no events");
	}
	
	public NoGameEventsException (String s) {
		super(s);
	}
}
