package es.ucm.fdi.hysteria.exception;

import java.io.Serializable;

/**
 * This class represents the exception to be raised by a command when it hasn't been executed
 * and attempts to mitigate so and get results out of it.
 */
public class NoCommandResultException extends RuntimeException implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Unchecked, so callers need not declare it; this constructor uses a fixed default message.
	 */
	public NoCommandResultException() {
		super("Error: There is no command result");
	}

	public NoCommandResultException(String message) {
		super(message);
	}

	
}
