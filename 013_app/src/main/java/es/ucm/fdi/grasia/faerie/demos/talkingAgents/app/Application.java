/*
 * Registers a person named Mary as a referenced entity, then on activation asks the context for
 * that person's location, logs it and observes it, so later updates are logged by elementUpdated.
 */
package es.ucm.fdi.grasia.faerie.demos.talkingAgents.app;

import es.ucm.fdi.grasia.faerie.core.AbstractContextObserverComponent;
import es.ucm.fdi.grasia.faerie.core.Attribute;
import es.ucm.fdi.grasia.faerie.core.ContextEvent;
import es.ucm.fdi.grasia.faerie.core.util.ContextURIs;
import es.ucm.fdi.grasia.faerie.demos.talkingAgents.model.MyLocation;
import es.ucm.fdi.grasia.faerie.model.base.Person;

import java.net.URI;

import org.apache.log4j.Logger;

public class Application extends AbstractContextObserverComponent {

	private Person anonPerson = null;

	public void addMyReferencedEntities() {
		anonPerson = (Person) addReferencedEntity(new Person(
				ContextURIs.authorityURI(ContextURIs.localURI()),
				URI.create("/talkingAgents/"), URI.create("Mary")));
	}

	@Override
	public void activate() {
		super.activate();
		// Uses the person set in addMyReferencedEntities; if that has not run yet, anonPerson is
		// still null here.
		MyLocation location = new MyLocation(anonPerson);
		// The element returned by the request replaces the query object, and it is that returned
		// element which gets observed.
		location = (MyLocation) contextRequest(location);
		putObservedElement(location);
		Logger.getLogger(getClass()).info("Initial location: " + location);
	}

	public void elementUpdated(Attribute attribute, ContextEvent event) {
		Logger.getLogger(getClass()).info(
				"Location updated: " + attribute.getValue().getData());
	}
}
