/*
 * Checks that unbinding an observer from a LocalContextContainer sends it removal events. After a
 * request for the entities included in the environment referenced set, a recorder with an empty
 * type list is bound and must get two added events within about 5 s. Once unbound, it must hold
 * exactly two removed events, each of type ELEMENT_REMOVED.
 */
package es.ucm.fdi.grasia.faerie.container.internal.local;

import static org.junit.Assert.assertEquals;

import es.ucm.fdi.grasia.faerie.core.ContextElement;
import es.ucm.fdi.grasia.faerie.core.ContextEvent;
import es.ucm.fdi.grasia.faerie.core.ContextEventAdapter;
import es.ucm.fdi.grasia.faerie.core.ContextObserver;
import es.ucm.fdi.grasia.faerie.core.Entity;
import es.ucm.fdi.grasia.faerie.core.model.EnvironmentReferencedEntitiesSet;
import es.ucm.fdi.grasia.faerie.core.model.IncludedEntities;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class LocalContextContainerObserverTest {

	/** Records what the container hands to an observer that reads every element. */
	private static class Recorder extends ContextEventAdapter implements ContextObserver {
		/**
		 * Events may be added from another thread while the test polls the sizes, so copy-on-write
		 * lists are used.
		 */
		final List<ContextEvent> added = new CopyOnWriteArrayList<ContextEvent>();
		final List<ContextEvent> removed = new CopyOnWriteArrayList<ContextEvent>();

		@Override
		@SuppressWarnings("unchecked")
		public Class<? extends ContextElement>[] getObservedContextElementTypes() {
			return new Class[] {};
		}

		@Override
		public void elementAdded(ContextEvent event) {
			added.add(event);
		}

		@Override
		public void elementRemoved(ContextEvent event) {
			removed.add(event);
		}
	}

	/** An observer that leaves is told that each element, relationships included, was removed. */
	@Test
	public void leavingObserverGetsElementRemovedEvents() throws Exception {
		LocalContextContainer container = new LocalContextContainer();
		container.request(new IncludedEntities<Entity>(EnvironmentReferencedEntitiesSet.getInstance()), UUID.randomUUID());
		Recorder observer = new Recorder();
		container.bindContextObserver(observer);
		// Up to 100 waits of 50 ms, about 5 s, ending as soon as two added events have arrived.
		for (int i = 0; i < 100 && observer.added.size() < 2; i++) {
			Thread.sleep(50);
		}
		assertEquals(2, observer.added.size());

		container.unbindContextObserver(observer);
		// Counted right after unbinding, with no wait, so the removals must be delivered before
		// unbindContextObserver returns.
		assertEquals(2, observer.removed.size());
		for (ContextEvent event : observer.removed) {
			assertEquals(event.toString(), ContextEvent.ELEMENT_REMOVED, event.getEventType());
		}
	}
}
