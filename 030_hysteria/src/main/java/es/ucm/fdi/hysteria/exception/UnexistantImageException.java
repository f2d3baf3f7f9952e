/*
 * Unchecked exception whose only constructor builds its message from the given image path.
 */
package es.ucm.fdi.hysteria.exception;

import java.io.Serializable;

public class UnexistantImageException extends RuntimeException implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public UnexistantImageException(String path) {
		super("Error: Image declared at " + path + " doesn't exist.");
	}
	
}
