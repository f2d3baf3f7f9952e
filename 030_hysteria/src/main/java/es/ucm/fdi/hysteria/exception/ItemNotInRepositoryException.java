/*
 * Unchecked exception for an item missing from a repository, with a fixed default message or a
 * caller-supplied one.
 */
package es.ucm.fdi.hysteria.exception;

import java.io.Serializable;

public class ItemNotInRepositoryException extends RuntimeException implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public ItemNotInRepositoryException () {
		super("Error: That item is not in repository");
	}
	
	public ItemNotInRepositoryException (String s) {
		super(s);
	}

}
