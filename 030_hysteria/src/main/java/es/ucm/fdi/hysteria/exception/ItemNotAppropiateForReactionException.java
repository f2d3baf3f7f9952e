/*
 * Unchecked exception raised when an item cannot take part in a reaction, offering a fixed default
 * message or a caller-supplied one.
 */
package es.ucm.fdi.hysteria.exception;

import java.io.Serializable;

public class ItemNotAppropiateForReactionException extends RuntimeException implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public ItemNotAppropiateForReactionException () {
		super("Error: The item is not usable with this Reaction");
	}
	
	public ItemNotAppropiateForReactionException (String s) {
		super(s);
	}

}
