/*
 * Forwards context operations to a swappable container, tagging every forwarded call with a random
 * UUID that identifies this proxy, and counts requests per element URI so that the container's
 * release is only sent once the releases have caught up with the requests. Every method is
 * synchronized on the instance. While no container is set, calls throw
 * NotAccessibleContextException, except releaseAll(), which only logs an error.
 */
package es.ucm.fdi.grasia.faerie.broker.internal.osgi;

import es.ucm.fdi.grasia.faerie.container.ContextContainer;
import es.ucm.fdi.grasia.faerie.core.Context;
import es.ucm.fdi.grasia.faerie.core.ContextElement;
import es.ucm.fdi.grasia.faerie.core.NotAccessibleContextException;

import java.net.URI;
import java.util.HashMap;
import java.util.UUID;

import org.apache.log4j.Logger;

public class ContextProxy implements Context {
	private ContextContainer contextContainer = null;
	/**
	 * Fixed for the proxy's lifetime, so the container can match releases to the requests made
	 * earlier through this proxy.
	 */
	private final UUID id = setUpId();
	/**
	 * A missing entry means zero requests; countRequests applies that default.
	 */
	private final HashMap<URI, Integer> elementsRequests = setUpElementsRequests();
	
	UUID setUpId() {
		UUID newId = UUID.randomUUID();
		return newId;
	}
	
	HashMap<URI, Integer> setUpElementsRequests() {
		return new HashMap<URI, Integer>();
	}
	
	public synchronized void setContextContainer(ContextContainer contextContainer){
		this.contextContainer = contextContainer;
	}
	
	public synchronized boolean contains(URI elementId) {
		if (contextContainer != null)
			return contextContainer.contains(elementId, id);
		else
			throw new NotAccessibleContextException("contextContainer is null");
	}

	public synchronized <T extends ContextElement> T peek(URI elementId) {
		if (contextContainer != null)
			return contextContainer.peek(elementId, id);
		else
			throw new NotAccessibleContextException("contextContainer is null");		
	}

	// Incrementa el contador de elementos requeridos
	private synchronized void incRequests(URI elementId) {
		elementsRequests.put(elementId, countRequests(elementId) + 1);
	}
	
	// Decrementa el contador de elementos requeridos y retorna
	// TRUE si el elemento ya no tiene requerimientos pendientes
	private synchronized boolean decRequests(URI elementId) {
		Integer requests = countRequests(elementId);
		// The count never drops below zero, so releasing an element with no requests still reports
		// it as free.
		if( requests > 0) {
			elementsRequests.put(elementId, requests = (requests - 1));
		}
		return (requests <= 0);
	}
	
	// Resetea el contador de requerimientos
	private synchronized void resetRequests(URI elementId) {
		elementsRequests.put(elementId, 0);
	}
	
	// Resetea todos los contadores de los requerimientos
	private synchronized void resetAllRequests() {
		elementsRequests.clear();
	}
	
	// Cuenta el numero de requerimientos sobre un elemento de contexto
	private synchronized int countRequests(URI elementId) {
		Integer requests = elementsRequests.get(elementId);
		return (requests == null)? 0 : requests;
	}
	
	public synchronized <T extends ContextElement> T request(T element) {
		if (contextContainer != null) {
			incRequests(element.getId());
			return contextContainer.request(element, id);
		} else
			throw new NotAccessibleContextException("contextContainer is null");
	}

	public synchronized boolean release(URI elementId) {
		if (contextContainer != null) {
			// Example: after two requests the count is 2; the first release leaves 1 and returns
			// false, and the second leaves 0 and forwards the release to the container.
			if (decRequests(elementId)) {
				contextContainer.release(elementId, id);
				return true;
			}
			return false;
		} else
			throw new NotAccessibleContextException("contextContainer is null");
	}

	public synchronized void releaseAll(URI elementId) {
		if (contextContainer != null) {
			// Drops the count to zero and forwards the release whatever the count was.
			resetRequests(elementId);
			contextContainer.release(elementId, id);
		} else
			throw new NotAccessibleContextException("contextContainer is null");
	}
	
	public synchronized void releaseAll() {
		if (contextContainer != null) {
			// Clears every counter before the container drops everything this proxy's id holds, so
			// later requests start counting from zero.
			resetAllRequests();
			contextContainer.releaseAll(id);
		} else
			Logger.getLogger(getClass()).error(
				"NotAccessibleContextException: contextContainer is null");
	}
}
