/*
 * Unchecked exception reporting an item already present in a repository, with a fixed default
 * message or a caller-supplied one.
 */
package es.ucm.fdi.hysteria.exception;

import java.io.Serializable;

public class ItemAlreadyInRepositoryException extends RuntimeException implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public ItemAlreadyInRepositoryException () {
		super("Error: Item already in repository");
	}
	
	public ItemAlreadyInRepositoryException (String s) {
		super(s);
	}
	
}
