/*
 * Unchecked exception for calling a key-based method on an obstacle that needs no key, whose
 * default constructor passes a fixed message on.
 */
package es.ucm.fdi.hysteria.exception;

import java.io.Serializable;

public class ObstacleDoesntNeedKeyException extends RuntimeException implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public ObstacleDoesntNeedKeyException() {
		this("Error: Obstacle doesn't needed a key to be inverted. Wrong method called.");
	};
	
	public ObstacleDoesntNeedKeyException(String desc) {
		super(desc);
	}
	
}
