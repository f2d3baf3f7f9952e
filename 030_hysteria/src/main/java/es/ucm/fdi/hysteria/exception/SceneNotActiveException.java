/*
 * Unchecked exception for a scene that is not enabled, with a fixed default message or a
 * caller-supplied one.
 */
package es.ucm.fdi.hysteria.exception;

import java.io.Serializable;

public class SceneNotActiveException extends RuntimeException implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public SceneNotActiveException() {
		super("Error: The scene isn't enabled");
	}
	
	public SceneNotActiveException(String s) {
		super(s);
	}
	
}
