/*
 * Unchecked exception for a missing exit threshold, with a fixed default message or a
 * caller-supplied one.
 */
package es.ucm.fdi.hysteria.exception;

import java.io.Serializable;

public class NoExitThresholdException extends RuntimeException implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public NoExitThresholdException () {
		super("Error: There is no exit threshold");
	}
	
	public NoExitThresholdException (String s) {
		super(s);
	}
}
