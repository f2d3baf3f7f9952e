/*
 * Unchecked exception for a negative amount, whose no-argument constructor passes a fixed text to
 * the message constructor.
 */
package es.ucm.fdi.hysteria.exception;

import java.io.Serializable;

public class NegativeAmountException extends RuntimeException implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public NegativeAmountException () {
		this("ERROR: Negative amount for a stackable item");
	}
	
	public NegativeAmountException (String desc) {
		super(desc);
	}

}
