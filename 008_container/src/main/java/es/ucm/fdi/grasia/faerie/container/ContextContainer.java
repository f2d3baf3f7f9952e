/*
 * Declares a store of context elements where every operation takes a participant UUID; request
 * receives an element and returns the same type, while the other operations use a URI key.
 */
package es.ucm.fdi.grasia.faerie.container;

import es.ucm.fdi.grasia.faerie.core.ContextElement;

import java.net.URI;
import java.util.UUID;

public interface ContextContainer 
{
	
	<T extends ContextElement> T request(T element, UUID participantID);
	void release(URI key, UUID participantID);
	void releaseAll(UUID participantID);
	boolean contains(URI key, UUID participantID);
	<T extends ContextElement> T peek(URI key, UUID participantID);
	
}
