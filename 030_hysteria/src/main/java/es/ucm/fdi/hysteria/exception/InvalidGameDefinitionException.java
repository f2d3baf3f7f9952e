/*
 * Checked exception carrying only a caller-supplied message, so callers must catch or declare it.
 */
package es.ucm.fdi.hysteria.exception;

import java.io.Serializable;

public class InvalidGameDefinitionException extends Exception implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public InvalidGameDefinitionException(String s) {
		super(s);
	}
	
}
