/*
 * Unchecked exception for a requested topic that does not exist, with a fixed or caller-supplied
 * message.
 */
package es.ucm.fdi.hysteria.exception;

import java.io.Serializable;

public class TopicNonExistantException extends RuntimeException implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public TopicNonExistantException() {
		super("Error: Topic requested doesn't exists");
	}
	
	public TopicNonExistantException(String s) {
		super(s);
	}
}
