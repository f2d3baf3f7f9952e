/*
 * Unchecked exception for two items that cannot be used together, with a fixed default message or
 * a caller-supplied one.
 */
package es.ucm.fdi.hysteria.exception;

import java.io.Serializable;

public class ItemNotUsableWithException extends RuntimeException
		implements
			Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Generates an ItemNotUsableWithException exception.
	 */
	public ItemNotUsableWithException () {
		super("Error: Item delivered is not usable with that item");
	}
	public ItemNotUsableWithException (String s) {
		super(s);
	}
}
