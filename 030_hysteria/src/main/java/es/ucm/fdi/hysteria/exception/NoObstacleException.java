/*
 * Unchecked exception for a direction without an obstacle, whose no-argument constructor passes a
 * fixed message to the other constructor.
 */
package es.ucm.fdi.hysteria.exception;

import java.io.Serializable;

public class NoObstacleException extends RuntimeException implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public NoObstacleException() {
		this("Error: There wasn't an obstacle in that direction.");
	}

	public NoObstacleException(String s) {
		super(s);
	}

}
