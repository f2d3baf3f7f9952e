/*
 * Checked exception for an unparsed game definition, with a fixed default message or a
 * caller-supplied one, which callers must catch or declare.
 */
package es.ucm.fdi.hysteria.exception;

import java.io.Serializable;

public class UnparsedGameDefinitionException extends Exception implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public UnparsedGameDefinitionException () {
		super("Error: The game was not parsed");
	}
	
	public UnparsedGameDefinitionException (String s) {
		super(s);
	}
	
}
