/*
 * Keeps the local store of context entities, attribute instances and relationship instances, hands
 * them out to requesters and tells bound observers when elements appear or go. request stores a
 * new element (plus any entity it hangs off) and records the requester in two mirrored indexes;
 * release and releaseAll drop that record and tear down elements, and then entities, that nobody
 * holds any more. Every add or remove queues one task per observer on a shared scheduled executor,
 * so observers are notified asynchronously, outside the container lock. Observers whose handle
 * result has bit 2 set are not notified directly but grouped per element in an
 * AlternativeObserver, which lets one of them at a time become the current provider of that
 * attribute.
 */
package es.ucm.fdi.grasia.faerie.container.internal.local;

import es.ucm.fdi.grasia.faerie.container.ContextContainer;
import es.ucm.fdi.grasia.faerie.container.ContextContainerService;
import es.ucm.fdi.grasia.faerie.core.AbstractContextComponent;
import es.ucm.fdi.grasia.faerie.core.Attribute;
import es.ucm.fdi.grasia.faerie.core.ContextElement;
import es.ucm.fdi.grasia.faerie.core.ContextEvent;
import es.ucm.fdi.grasia.faerie.core.ContextEventAdapter;
import es.ucm.fdi.grasia.faerie.core.ContextObserver;
import es.ucm.fdi.grasia.faerie.core.ContextValue;
import es.ucm.fdi.grasia.faerie.core.Entity;
import es.ucm.fdi.grasia.faerie.core.FaerieExecutorService;
import es.ucm.fdi.grasia.faerie.core.Relationship;
import es.ucm.fdi.grasia.faerie.core.model.BundleEntity;
import es.ucm.fdi.grasia.faerie.core.util.ContextURIs;

import java.net.URI;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;

/**
 * Container methods synchronize on this instance, AlternativeObserver methods on the
 * AlternativeObserver, and the observer tasks on the observer they serve, so work for one observer
 * runs one task at a time.
 */
public class LocalContextContainer implements ContextContainer, ContextContainerService {

	/**
	 * How long unbindContextObserver waits for its removal task, in milliseconds, before
	 * cancelling it.
	 */
	public static final long THREAD_WAIT = 10L * 1000L; // 10 seconds = 10 * 1000 milliseconds

	/**
	 * Store the entities raw
	 */
	private final Map<URI, Entity> entities = setUpEntities();

	/**
	 * Store the attributes instances as path absolute identifier -> attribute instance
	 */
	private final Map<URI, Attribute> attributeInstances = setUpAttributeInstances();
	/**
	 * Store the relationships instances as path absolute identifier -> relationship instance
	 */
	private final Map<URI, Relationship> relationshipInstances = setUpRelationshipInstances();

	/**
	 * Observers for container
	 */
	private final Set<ContextObserver> contextObservers = setUpContextObservers();
	/**
	 * Element -> Alternative observers
	 */
	private final Map<URI, AlternativeObserver> alternativeObservers = setUpAlternativeObservers();
	/**
	 * Requester -> elements ids
	 */
	private final Map<UUID, Set<URI>> requestersElements = setUpRequestersElements();
	/**
	 * Element id -> requesters
	 */
	private final Map<URI, Set<UUID>> elementsRequesters = setUpElementsRequesters();

	/**
	 * Use ExecutorService from framework
	 */
	private final ScheduledExecutorService executorService = setUpExecutorService();

	/**
	 * The setUp methods build each collection when its field is initialised; a subclass may
	 * override them to choose other implementations, and the getAll copies and the requester sets
	 * are built through them too.
	 */
	protected Map<URI, Entity> setUpEntities() {
		return new HashMap<URI, Entity>();
	}

	protected Map<URI, Attribute> setUpAttributeInstances() {
		return new HashMap<URI, Attribute>();
	}

	protected Map<URI, Relationship> setUpRelationshipInstances() {
		return new HashMap<URI, Relationship>();
	}

	protected Set<ContextObserver> setUpContextObservers() {
		return new LinkedHashSet<ContextObserver>();
	}

	/**
	 * A concurrent map, since the observer tasks read and remove entries on executor threads
	 * without holding the container lock.
	 */
	protected Map<URI, AlternativeObserver> setUpAlternativeObservers() {
		return new ConcurrentHashMap<URI, AlternativeObserver>();
	}

	protected Map<UUID, Set<URI>> setUpRequestersElements() {
		return new HashMap<UUID, Set<URI>>();
	}

	protected Map<URI, Set<UUID>> setUpElementsRequesters() {
		return new HashMap<URI, Set<UUID>>();
	}
	
	/**
	 * Sets used as values of requestersElements and elementsRequesters, and for the copy taken in
	 * releaseAll.
	 */
	protected Set<URI> setUpIdSet() {
		return new HashSet<URI>();
	}
	
	protected Set<UUID> setUpUUIDSet() {
		return new HashSet<UUID>();
	}

	/**
	 * Takes the executor shared through FaerieExecutorService, so all observer tasks and the
	 * AlternativeObserver timers run on that pool.
	 */
	protected ScheduledExecutorService setUpExecutorService() {
		return FaerieExecutorService.getExecutorService();
	}

	/**
	 * Arbitrates between the observers, keyed by their bundle entity id, that can serve one
	 * element. While no current is set, every alternative is told the element was added; when an
	 * update carries non-null data from one of them, that source becomes current and the others
	 * are told it was removed. When the current one reports null data, a timer of DELAY gives it
	 * the chance to report data again before the others are offered the element again.
	 */
	protected class AlternativeObserver extends ContextEventAdapter {

		/**
		 * Grace period, in milliseconds, between the current source reporting null data and its
		 * release.
		 */
		public static final long DELAY = 1L * 1000L; // 1 second = 1 * 1000 milliseconds

		private ContextElement element;
		/**
		 * Bundle entity id -> observer; only AbstractContextComponent observers are stored.
		 */
		private Map<URI, ContextObserver> alternatives = setUpAlternatives();
		/**
		 * Id of the alternative whose data currently feeds the element, or null while none does.
		 */
		private URI current = null;
		/**
		 * Pending release of current, scheduled by elementUpdated and cancelled when current
		 * reports data again or is removed.
		 */
		private ScheduledFuture future = null;

		protected Map<URI, ContextObserver> setUpAlternatives() {
			return new HashMap<URI, ContextObserver>();
		}

		public AlternativeObserver(ContextElement element) {
			this.element = element;
		}

		/**
		 * A new alternative is told of the element only when no current is chosen; otherwise it
		 * stays silent until the current one is released and everyone is offered the element
		 * again. Adding the same id again replaces the stored observer without any event.
		 */
		public synchronized void addAlternative(ContextObserver observer) {
			if (observer instanceof AbstractContextComponent) {
				BundleEntity obsEnt = ((AbstractContextComponent)observer).getBundleEntity();
				URI obsId = obsEnt.getId();
				if (alternatives.put(obsId, observer) == null // evitar actualizacion de elementes inexistentes
						&& current == null) { // and add it as a new possible component
					Logger.getLogger(getClass()).trace("Add " + obsId + " as alt to " + element);
					observer.elementAdded(createContextEvent(1, element));
				}
			}
		}

		/**
		 * Removing a non-current alternative while a current is set sends nothing, since it was
		 * already told of the removal when the current was chosen.
		 */
		public synchronized void removeAlternative(ContextObserver observer) {
			if (observer instanceof AbstractContextComponent) {
				BundleEntity obsEnt = ((AbstractContextComponent)observer).getBundleEntity();
				URI obsId = obsEnt.getId();
				if (alternatives.remove(obsId) != null) { // avoid double releases
					if (current == null) { // remove it as a possible component
						Logger.getLogger(getClass()).trace("Rem " + obsId + " as alt to " + element);
						observer.elementRemoved(createContextEvent(2, element));
					} else if (obsId.equals(current)) { // release it as current component
						Logger.getLogger(getClass()).trace("Rem " + obsId + " as curr to " + element);
						// The pending release is cancelled first so the timer cannot offer the
						// element a second time after the loop below has done so.
						if (future != null) {
							future.cancel(false);
							future = null;
						}
						observer.elementRemoved(createContextEvent(2, element));
						ContextEvent event = createContextEvent(1, element);
						// The removed observer is already out of the map, so only the remaining
						// ones are offered the element.
						for (Entry<URI, ContextObserver> entry : alternatives.entrySet()) { // put everybody as possible
							Logger.getLogger(getClass()).trace("Put " + entry.getKey() + " as alt to " + element);
							entry.getValue().elementAdded(event);
						}
						current = null;
					}
				}
			}
		}

		/**
		 * Used by the remove tasks to drop this AlternativeObserver once no alternatives are left.
		 */
		public synchronized int countAlternatives() {
			return alternatives.size();
		}

		@Override
		public synchronized void elementUpdated(ContextEvent event) {
			Attribute source = event.getSourceAttributeInstance();
			// When isRemotelyUpdateable returns true the event is ignored, so such updates never
			// change current.
			if (source.isRemotelyUpdateable()) {
				return;
			}
			// Only updates of the observed element itself count; the source entity of its value
			// identifies which alternative sent it.
			if (element.equals(source)) {
				ContextValue value = source.getValue();
				if (value != null) { // TODO Fix, shouldn't be
					Entity obsEnt = value.getSource();
					URI obsId = obsEnt.getId();
					Object data = value.getData();
					// Three cases, by value source and data: current sending data again cancels a
					// pending release; current sending null data with no timer pending schedules
					// one; any source sending data while none is current becomes current. Example:
					// alternatives A and B, no current; A sends data, so current = A and B gets
					// elementRemoved; A sends null, so a timer is set; A sends data within one
					// second, so the timer is cancelled and A stays current.
					if (future != null && obsId.equals(current) && data != null) {
						future.cancel(false);
						Logger.getLogger(getClass()).trace("Canceled " + future);
						future = null;
					} else if (obsId.equals(current) && data == null && future == null) {
						future = executorService.schedule(new Runnable() {
							@Override
							public void run() {
								// The timer locks the AlternativeObserver so it cannot interleave
								// with addAlternative, removeAlternative or a cancelling update.
								synchronized (AlternativeObserver.this) {
									Logger.getLogger(getClass()).trace(
											"Executing future\tcurrent = " + current);
									ContextEvent newEvent =
											createContextEvent(1, element);
									for (Entry<URI, ContextObserver> entry : alternatives.entrySet()) {
										// current itself never got elementRemoved, so it is
										// skipped rather than added again.
										if (!entry.getKey().equals(current)) {
											Logger.getLogger(getClass()).trace(
													"Put " + entry.getKey() + " as alt to " + element);
											entry.getValue().elementAdded(newEvent);
										} else {
											Logger.getLogger(getClass()).trace(
													"Quit " + entry.getKey() + " as curr to " + element);
										}
									}
									// Clearing both lets the next source that sends data become
									// current.
									current = null;
									future = null;
								}
							}
						}, DELAY, TimeUnit.MILLISECONDS);
						Logger.getLogger(getClass()).trace("Scheduled " + future);
					} else if (current == null && data != null) {
						current = obsId;
						ContextEvent newEvent = createContextEvent(2, element);
						Logger.getLogger(getClass()).trace("current = " + current);
						for (Entry<URI, ContextObserver> entry : alternatives.entrySet()) {
							if (!entry.getKey().equals(current)) {
								Logger.getLogger(getClass()).trace(
										"Quit " + entry.getKey() + " as alt to " + element);
								entry.getValue().elementRemoved(newEvent);
							} else {
								Logger.getLogger(getClass()).trace(
										"Put " + entry.getKey() + " as curr to " + element);
							}
						}
					}
				}
			}
		}

	}

	/**
	 * activate and deactivate only log; they change no state.
	 */
	public void activate() {
		Logger.getLogger(getClass()).debug(
				"(" + ContextContainer.class.getSimpleName() + ") Activating * " + LocalContextContainer.this.toString());
	}

	public void deactivate() {
		Logger.getLogger(getClass()).debug(
				"(" + ContextContainer.class.getSimpleName() + ") Deactivating * " + LocalContextContainer.this.toString());
	}

	/**
	 * Snapshot copies taken under the container lock, so callers can iterate them while the live
	 * maps keep changing.
	 */
	protected synchronized Map<URI, Entity> getAllEntities() {
		Map<URI, Entity> clone = setUpEntities();
		clone.putAll(entities);
		return clone;
	}

	protected synchronized Map<URI, Attribute> getAllAttributeInstances() {
		Map<URI, Attribute> clone = setUpAttributeInstances();
		clone.putAll(attributeInstances);
		return clone;
	}

	protected synchronized Map<URI, Relationship> getAllRelationshipInstances() {
		Map<URI, Relationship> clone = setUpRelationshipInstances();
		clone.putAll(relationshipInstances);
		return clone;
	}

	/**
	 * Events carry a null source; throughout this class type 1 goes with elementAdded and type 2
	 * with elementRemoved, and arg is the element.
	 */
	protected static ContextEvent createContextEvent(int eventType, Object arg) {
		return new ContextEvent(null, eventType, arg);
	}

	/**
	 * Brings a newly bound observer up to date with everything already stored: it registers the
	 * observer and snapshots the maps under the container lock, then replays an added event for
	 * each element outside that lock, entities first, then attributes, then relationships.
	 */
	protected class AddContextObserverTask implements Runnable {

		private final ContextObserver observer;

		protected AddContextObserverTask(ContextObserver contextObserver) {
			observer = contextObserver;
		}

		@Override
		public void run() {
			synchronized (observer) {
				Logger.getLogger(LocalContextContainer.this.getClass()).debug("Adding " + ContextObserver.class.getSimpleName() +
						": " + observer + " * " + LocalContextContainer.this.toString());
				Map<URI, Entity> entitiesCopy;
				Map<URI, Attribute> attributeInstancesCopy;
				Map<URI, Relationship> relationshipInstancesCopy;
				synchronized (LocalContextContainer.this) {
					contextObservers.add(observer);
					entitiesCopy = getAllEntities();
					attributeInstancesCopy = getAllAttributeInstances();
					relationshipInstancesCopy = getAllRelationshipInstances();
				}				
				for (Entity entity: entitiesCopy.values()) {
					ContextEvent event =
							createContextEvent(1, entity);
					if (observer.handle(event) != 0) { // just if event interests
						observer.elementAdded(event);
					}
				}
				for (Attribute attributeInstance : attributeInstancesCopy.values()) {
					ContextEvent event =
							createContextEvent(1, attributeInstance);
					// handle decides the routing: with bit 2 set (2 or 3) the observer competes
					// for the attribute through its AlternativeObserver; exactly 1 means it is
					// told directly; 0 means it is skipped. Entities and relationships are passed
					// on for any non-zero result.
					if ((observer.handle(event) & 2) != 0) { // avoid wrong observer
						AlternativeObserver alter;
						// The get-then-put runs under the map's lock so two tasks cannot create
						// two AlternativeObservers for one attribute; a new one is also registered
						// as an observer of the attribute so it receives its updates.
						synchronized (alternativeObservers) {
							alter = alternativeObservers.get(attributeInstance.getId());
							if (alter == null) { // alternative not created yet
								alternativeObservers.put(attributeInstance.getId(), alter = new AlternativeObserver(attributeInstance));
								attributeInstance.addObserver(alter);
							}
						}
						alter.addAlternative(observer);
					} else if (observer.handle(event) == 1) {
						observer.elementAdded(event);
					}
				}
				for (Relationship relationshipInstance : relationshipInstancesCopy.values()) {
					ContextEvent event =
							createContextEvent(1, relationshipInstance);
					if (observer.handle(event) != 0) { // just if event interests
						observer.elementAdded(event);
					}
				}
			}
		}

	}

	/**
	 * Factory for the task, so a subclass can supply its own.
	 */
	protected Runnable createAddContextObserverTask(ContextObserver contextObserver) {
		return new AddContextObserverTask(contextObserver);
	}

	/**
	 * Returns at once; the replay runs later on the executor.
	 */
	@Override
	public void bindContextObserver(ContextObserver contextObserver) {
		executorService.submit(createAddContextObserverTask(contextObserver));
	}

	/**
	 * Mirrors AddContextObserverTask in reverse order (relationships, attributes, then entities),
	 * so an observer is told a relationship or attribute has gone before the entities it refers
	 * to.
	 */
	protected class RemoveContextObserverTask implements Runnable {

		private final ContextObserver observer;

		protected RemoveContextObserverTask(ContextObserver contextObserver) {
			observer = contextObserver;
		}

		@Override
		public void run() {
			synchronized (observer) {
				Logger.getLogger(LocalContextContainer.this.getClass()).debug("Removing " + ContextObserver.class.getSimpleName() +
						": " + observer + " * " + LocalContextContainer.this.toString());
				Map<URI, Entity> entitiesCopy;
				Map<URI, Relationship> relationshipInstancesCopy;
				Map<URI, Attribute> attributeInstancesCopy;
				synchronized (LocalContextContainer.this) {
					contextObservers.remove(observer);
					entitiesCopy = getAllEntities();
					relationshipInstancesCopy = getAllRelationshipInstances();
					attributeInstancesCopy = getAllAttributeInstances();
				}
				for (Relationship relationshipInstance : relationshipInstancesCopy.values()) {
					ContextEvent event =
							createContextEvent(2, relationshipInstance);
					if (observer.handle(event) != 0) { // just if event interests
						observer.elementRemoved(event);
					}
				}
				for (Attribute attributeInstance: attributeInstancesCopy.values()) {
					ContextEvent event =
							createContextEvent(2, attributeInstance);
					if ((observer.handle(event) & 2) != 0) { // avoid wrong observer
						AlternativeObserver alter = alternativeObservers.get(attributeInstance.getId());
						if (alter != null) {
							alter.removeAlternative(observer);
							// When the last alternative leaves, the AlternativeObserver is
							// detached from the attribute and dropped; a later add creates a fresh
							// one.
							if (alter.countAlternatives() == 0) { // no alternatives left
								attributeInstance.removeObserver(alter); // can be removed
								alternativeObservers.remove(attributeInstance.getId());
							}
						}
					} else if (observer.handle(event) == 1) {
						observer.elementRemoved(event);
					}
				}
				for (Entity entity: entitiesCopy.values()) {
					ContextEvent event =
							createContextEvent(2, entity);
					if (observer.handle(event) != 0) { // just if event interests
						observer.elementRemoved(event);
					}
				}
			}
		}

	}

	protected Runnable createRemoveContextObserverTask(ContextObserver contextObserver) {
		return new RemoveContextObserverTask(contextObserver);
	}

	@Override
	public void unbindContextObserver(ContextObserver contextObserver) {
		// Unlike bind, this blocks the caller for up to THREAD_WAIT while the removal replay runs.
		// An exception thrown by the task is dropped; on interruption or timeout the task is
		// cancelled with interruption, so the observer may have been told of only part of the
		// removals.
		Future future = executorService.submit(createRemoveContextObserverTask(contextObserver));
		try {
			future.get(THREAD_WAIT, TimeUnit.MILLISECONDS);
		} catch (ExecutionException ex) {
		} catch (InterruptedException ex) {
			future.cancel(true);
		} catch (TimeoutException ex) {
			future.cancel(true);
		}
	}

	/**
	 * Tells one observer of one newly included element, routing it by handle as
	 * AddContextObserverTask does.
	 */
	protected class FireElementAddedTask implements Runnable {

		private final ContextObserver observer;
		private final ContextElement element;

		protected FireElementAddedTask(ContextObserver contextObserver, ContextElement contextElement) {
			observer = contextObserver;
			element = contextElement;
		}

		@Override
		public void run() {
			synchronized (observer) {
				ContextEvent event = createContextEvent(1, element);
				if ((observer.handle(event) & 2) != 0) { // avoid wrong observer
					AlternativeObserver alter;
					synchronized (alternativeObservers) {
						alter = alternativeObservers.get(element.getId());
						if (alter == null) { // alternative not created yet
							alternativeObservers.put(element.getId(), alter = new AlternativeObserver(element));
							element.addObserver(alter);
						}
					}
					alter.addAlternative(observer);
				} else if (observer.handle(event) == 1) {
					observer.elementAdded(event);
				}
			}
		}

	}

	protected Runnable createFireElementAddedTask(ContextObserver contextObserver, ContextElement contextElement) {
		return new FireElementAddedTask(contextObserver, contextElement);
	}

	/**
	 * Stores the element, then queues one added task per currently bound observer; the tasks run
	 * on the executor, so observers may hear of the element after this returns.
	 */
	protected synchronized void includeRelationshipInstance(Relationship relationshipInstance) {
		Logger.getLogger(getClass()).debug("Adding " + Relationship.class.getSimpleName() +
				": " + relationshipInstance + " * " + LocalContextContainer.this.toString());
		relationshipInstances.put(relationshipInstance.getId(), relationshipInstance);
		for (ContextObserver observer : contextObservers) {
			executorService.submit(createFireElementAddedTask(observer, relationshipInstance));
		}
	}

	protected synchronized void includeAttributeInstance(Attribute attributeInstance) {
		Logger.getLogger(getClass()).debug("Adding " + Attribute.class.getSimpleName() +
				": " + attributeInstance + " * " + LocalContextContainer.this.toString());
		attributeInstances.put(attributeInstance.getId(), attributeInstance);
		for (ContextObserver observer : contextObservers) {
			executorService.submit(createFireElementAddedTask(observer, attributeInstance));
		}
	}

	protected synchronized void includeEntity(Entity entity) {
		Logger.getLogger(getClass()).debug("Adding " + Entity.class.getSimpleName() +
				": " + entity + " * " + LocalContextContainer.this.toString());
		entities.put(entity.getId(), entity);
		for (ContextObserver observer : contextObservers) {
			executorService.submit(createFireElementAddedTask(observer, entity));
		}
	}

	/**
	 * Counterpart of FireElementAddedTask for removals; it also drops the element's
	 * AlternativeObserver once it has no alternatives left.
	 */
	protected class FireElementRemovedTask implements Runnable {

		private final ContextObserver observer;
		private final ContextElement element;

		protected FireElementRemovedTask(ContextObserver contextObserver, ContextElement contextElement) {
			observer = contextObserver;
			element = contextElement;
		}

		@Override
		public void run() {
			synchronized (observer) {
				ContextEvent event = createContextEvent(2, element);
				if ((observer.handle(event) & 2) != 0) { // avoid wrong observer
					AlternativeObserver alter = alternativeObservers.get(element.getId());
					if (alter != null) {
						alter.removeAlternative(observer);
						if (alter.countAlternatives() == 0) { // no alternatives left
							element.removeObserver(alter); // can be removed
							alternativeObservers.remove(element.getId());
						}
					}
				} else if (observer.handle(event) == 1) {
					observer.elementRemoved(event);
				}
			}
		}

	}

	protected Runnable createFireElementRemovedTask(ContextObserver contextObserver, ContextElement contextElement) {
		return new FireElementRemovedTask(contextObserver, contextElement);
	}

	/**
	 * Removal tasks are queued before the element leaves the map; they hold the element itself, so
	 * they do not depend on the map entry.
	 */
	protected synchronized void excludeRelationshipInstance(Relationship relationshipInstance) {
		Logger.getLogger(getClass()).debug("Removing " + Relationship.class.getSimpleName() +
				": " + relationshipInstance + " * " + LocalContextContainer.this.toString());
		for (ContextObserver observer : contextObservers) {
			executorService.submit(createFireElementRemovedTask(observer, relationshipInstance));
		}
		relationshipInstances.remove(relationshipInstance.getId());
	}

	protected synchronized void excludeAttributeInstance(Attribute attributeInstance) {
		Logger.getLogger(getClass()).debug("Removing " + Attribute.class.getSimpleName() +
				": " + attributeInstance + " * " + LocalContextContainer.this.toString());
		for (ContextObserver observer : contextObservers) {
			executorService.submit(createFireElementRemovedTask(observer, attributeInstance));
		}
		attributeInstances.remove(attributeInstance.getId());
	}

	protected synchronized void excludeEntity(Entity entity) {
		Logger.getLogger(getClass()).debug("Removing " + Entity.class.getSimpleName() +
				": " + entity + " * " + LocalContextContainer.this.toString());
		for (ContextObserver observer : contextObservers) {
			executorService.submit(createFireElementRemovedTask(observer, entity));
		}
		entities.remove(entity.getId());
	}

	/**
	 * Keeps requestersElements and elementsRequesters as mirror images: after bindRequester(r, e),
	 * e is in r's set and r is in e's set. Binding the same pair twice changes nothing.
	 */
	protected synchronized void bindRequester(UUID requesterId, URI elementId) {
		Set<URI> elements = requestersElements.get(requesterId);
		if (elements == null) {
			requestersElements.put(requesterId, elements = setUpIdSet());
		}
		elements.add(elementId);

		Set<UUID> requesters = elementsRequesters.get(elementId);
		if (requesters == null) {
			elementsRequesters.put(elementId, requesters = setUpUUIDSet());
		}
		requesters.add(requesterId);
	}

	/**
	 * Absent keys are ignored. Emptied sets stay in both maps, and countRequesters gives 0 for an
	 * empty set just as for a missing one.
	 */
	protected synchronized void unbindRequester(UUID requesterId, URI elementId) {
		Set<URI> elements = requestersElements.get(requesterId);
		if (elements != null) {
			elements.remove(elementId);
		}

		Set<UUID> requesters = elementsRequesters.get(elementId);
		if (requesters != null) { // existe
			requesters.remove(requesterId);
		}

	}

	protected synchronized int countRequesters(URI elementId) {
		Set<UUID> requesters = elementsRequesters.get(elementId);
		if (requesters == null) { // no existe
			return 0;
		}
		return requesters.size();
	}

	@Override
	public synchronized boolean contains(URI elementId, UUID requesterId) {
		return peek(elementId, requesterId) != null;
	}

	@Override
	public synchronized <T extends ContextElement> T peek(URI elementId, UUID requesterId) {
		// The kind of element is read from the shape of the id: a query part means a relationship,
		// otherwise a fragment means an attribute, otherwise an entity. An id with both a query
		// and a fragment is looked up among relationships.
		if (elementId.getQuery() != null) { // RelationshipInstance
			return (T) relationshipInstances.get(elementId);
		} else if (elementId.getFragment() != null) { // AttributeInstance
			return (T) attributeInstances.get(elementId);
		} else { // Entity
			return (T) entities.get(elementId);
		}
	}

	/**
	 * Returns the stored instance when one with the same id exists, not the argument, so callers
	 * must use the result. Only the requested id is bound to the requester: an entity created
	 * along the way has no requester of its own and is removed by release once its last attribute
	 * and relationship are gone. Any other element type gives null and stores nothing.
	 */
	@Override
	public synchronized <T extends ContextElement> T request(T element, UUID requesterId) {
		Logger.getLogger(getClass()).trace("(" + element + ", " + requesterId + ") * " + LocalContextContainer.this.toString());
		URI elementId = element.getId();
		if (element instanceof Entity) { // es una entidad
			Entity entity = entities.get(elementId);
			if (entity == null) { // no existe
				includeEntity(entity = (Entity) element);
			}
			bindRequester(requesterId, elementId);
			return (T) entity;
		} else if (element instanceof Attribute) { // es un atributo
			Attribute ai = attributeInstances.get(elementId);
			if (ai == null) {
				ai = (Attribute) element;
				Entity ent = ai.getEntity();
				Entity existing = entities.get(ent.getId());
				if (existing == null) { // no existe la entidad
					existing = ent;
					includeEntity(ent);
				} else {
					// An attribute for an entity already stored is pointed at the stored entity,
					// so all attributes of one entity id share one Entity object.
					ai.setEntity(existing);
				}
				// The entity is included before the attribute, so the observer tasks for the
				// entity are queued first.
				includeAttributeInstance(ai);
				existing.putAttributeInstance(ai); // fire after entity
			}
			bindRequester(requesterId, elementId);
			return (T) ai;
		} else if (element instanceof Relationship) { // es una relacion
			Relationship ri = relationshipInstances.get(elementId);
			if (ri == null) {
				ri = (Relationship) element;
				Entity sourceEnt = ri.getSourceEntity();
				Entity existingSource = entities.get(sourceEnt.getId());
				if (existingSource == null) { // no existe la entidad
					existingSource = sourceEnt;
					includeEntity(sourceEnt);
				} else {
					ri.setSourceEntity(existingSource);
				}
				// Null targets are skipped; targets already stored replace the ones in the
				// relationship at the same index, and new ones are included as they are.
				List<Entity> targetEnts = ri.getAllTargetEntities();
				for (int i = 0; i < targetEnts.size(); i++) {
					Entity targetEnt = targetEnts.get(i);
					if (targetEnt != null) {
						Entity existingTarget = entities.get(targetEnt.getId());
						if (existingTarget == null) { // no existe la entidad
							includeEntity(targetEnt);
						} else {
							ri.setTargetEntity(i, existingTarget);
						}
					}
				}
				includeRelationshipInstance(ri);
				existingSource.putRelationshipInstance(ri); // fire after entity
			}
			bindRequester(requesterId, elementId);
			return (T) ri;
		}
		return null;
	}

	/**
	 * Teardown runs only when the element has no requester left after this one is unbound, and
	 * goes bottom-up: the element is removed from its entity and excluded, then each entity it
	 * used is excluded if it has no attributes, relationships or requesters. Example: r requests
	 * attribute e#a on a new entity e; release(e#a, r) leaves 0 requesters on e#a, takes it off e
	 * and excludes it, and since e is now empty with 0 requesters, excludes e too.
	 */
	@Override
	public synchronized void release(URI elementId, UUID requesterId) {
		Logger.getLogger(getClass()).trace("(" + elementId + ", " + requesterId + ") * " + LocalContextContainer.this.toString());
		if (elementId.getQuery() != null) { // RelationshipInstance
			Relationship ri = relationshipInstances.get(elementId);
			if (ri != null) {
				unbindRequester(requesterId, elementId);
				if (countRequesters(elementId) == 0) { // no hay requesters
					URI sourceEntityId = ri.getSourceEntity().getId();
					Entity sourceEntity = entities.get(sourceEntityId);
					sourceEntity.removeRelationshipInstance(ri.getClass()); // fire before relationship
					excludeRelationshipInstance(ri);
					List<Entity> targetEnts = ri.getAllTargetEntities();
					for (int i = 0; i < targetEnts.size(); i++) {
						Entity targetEnt = targetEnts.get(i);
						if (targetEnt != null) {
							URI targetEntId = targetEnt.getId();
							targetEnt = entities.get(targetEntId);
							// The target is looked up again because an earlier target in the list
							// with the same id may already have excluded it.
							if (targetEnt != null && // not already removed
									targetEnt.getAllRelationshipsInstances().isEmpty() &&
									targetEnt.getAllAttributesInstances().isEmpty() && // is empty
									countRequesters(targetEntId) == 0) { // no hay requesters
								excludeEntity(targetEnt);
							}
						}
					}
					if (sourceEntity.getAllRelationshipsInstances().isEmpty() &&
							sourceEntity.getAllAttributesInstances().isEmpty() && // is empty
							countRequesters(sourceEntityId) == 0) { // no hay requesters
						excludeEntity(sourceEntity);
					}
				}
			}
		} else if (elementId.getFragment() != null) { // AttributeInstance
			Attribute ai = attributeInstances.get(elementId);
			if (ai != null) {
				unbindRequester(requesterId, elementId);
				if (countRequesters(elementId) == 0) { // no hay requesters
					URI entityId = ai.getEntity().getId();
					Entity entity = entities.get(entityId);
					entity.removeAttributeInstance(ai.getClass()); // fire before attribute
					excludeAttributeInstance(ai);
					if (entity.getAllRelationshipsInstances().isEmpty() &&
							entity.getAllAttributesInstances().isEmpty() && // is empty
							countRequesters(entityId) == 0) { // no hay requesters
						excludeEntity(entity);
					}
				}
			}
		} else { // Entity
			Entity entity = entities.get(elementId);
			if (entity != null) {
				unbindRequester(requesterId, elementId);
				// An entity still holding attributes or relationships stays even when its last
				// requester goes; it is excluded later by the release of its last attribute or
				// relationship.
				if (entity.getAllRelationshipsInstances().isEmpty() &&
						entity.getAllAttributesInstances().isEmpty() && // is empty
						countRequesters(elementId) == 0) { // no hay requesters
					excludeEntity(entity);
				}
			}
		}
	}

	@Override
	public synchronized void releaseAll(UUID requesterId) {
		// destruir todos los elementos
		Logger.getLogger(getClass()).trace("(" + requesterId + ") * " + LocalContextContainer.this.toString());
		Set<URI> elements = requestersElements.get(requesterId);
		if (elements != null) {
			// release removes ids from this very set through unbindRequester, so it is copied
			// first; iterating the live HashSet while it shrinks would throw
			// ConcurrentModificationException. The requester's emptied set stays in
			// requestersElements.
			Set<URI> clone = setUpIdSet(); // avoid concurrent updates
			clone.addAll(elements);
			for (URI elementId: clone) {
				release(elementId, requesterId);
			}
		}
	}


	@Override
	public String toString() {
		return ContextURIs.localAuthority().toString();
	}
	
}
