/*
 * Unchecked exception for an obstacle that needs a key when the wrong method was called, whose
 * default constructor passes a fixed message on.
 */
package es.ucm.fdi.hysteria.exception;

import java.io.Serializable;

public class ObstacleNeedsAKeyException extends RuntimeException implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public ObstacleNeedsAKeyException() {
		this("Error: Obstacle needed a key to be inverted. Wrong method called.");
	}

	public ObstacleNeedsAKeyException(String desc) {
		super(desc);
	}

	
	
}
