/*
 * Keeps a two-way index between the attribute instances this component updates and the context
 * elements each of them depends on, so that an update of a linked element recomputes every
 * attribute linked to it. An element is requested from the context and observed when its first
 * attribute links it, and unobserved and released when its last attribute unlinks or is removed.
 * All four index maps are guarded by synchronizing on updatedAttributeInstances. Subclasses
 * register attributes with putUpdatedAttributeInstance, link elements with
 * addAttributeInstanceLinkedElement and override attributeInstanceLinkedElementsUpdated to compute
 * values. Deactivation removes every attribute, which releases every linked element.
 */
package es.ucm.fdi.grasia.faerie.core;

import java.net.URI;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * <p>
 * Provides methods to keep track of linked {@link ContextElement}s and the
 * {@link Attribute} instances that are linked to such linked elements. Moreover
 * it provides an algorithm with automatic linking and unlinking of observed
 * linked elements.
 * <p>
 * Remember to overwrite the {@code setUpXXX()} methods if subclasses try it.
 */
public abstract class AbstractAttributeUpdaterComponent extends
		AbstractContextObserverComponent implements ContextUpdaterDefinition {

	/**
	 * Fixed at construction from setUpUpdatedContextElementTypes; the default is an empty array.
	 */
	private final Class<? extends Attribute>[] updatedContextElementTypes;

	private final Map<URI, Attribute> updatedAttributeInstances;
	/**
	 * Holds the instance returned by contextRequest, not the one passed in, for each linked
	 * element id.
	 */
	private final Map<URI, ContextElement> linkedElements;
	/**
	 * Element id to the ids of the attributes linking it; an entry exists exactly while the
	 * element is requested and observed, and it is the inverse of
	 * attributeInstancesLinkedElements.
	 */
	private final Map<URI, Set<URI>> elementsLinkedAttributeInstances;
	private final Map<URI, Set<URI>> attributeInstancesLinkedElements;

	/**
	 * One observer is shared by all linked elements; it tells them apart by the event source id.
	 */
	private final LinkedElementObserver linkedElementsObserver;

	protected Class<? extends Attribute>[] setUpUpdatedContextElementTypes() {
		return new Class[0];
	}

	protected Map<URI, Attribute> setUpUpdatedAttributeInstances() {
		return new HashMap<URI, Attribute>();
	}

	protected Map<URI, ContextElement> setUpLinkedElements() {
		return new HashMap<URI, ContextElement>();
	}

	protected Map<URI, Set<URI>> setUpElementsLinkedAttributeInstances() {
		return new HashMap<URI, Set<URI>>();
	}

	protected HashMap<URI, Set<URI>> setUpAttributeInstancesLinkedElements() {
		return new HashMap<URI, Set<URI>>();
	}

	protected LinkedElementObserver setUpLinkedElementsObserver() {
		return new LinkedElementObserver();
	}

	/**
	 * The setUp hooks run inside this constructor, before any subclass field initializers, so an
	 * override must not read subclass fields.
	 */
	public AbstractAttributeUpdaterComponent() {
		this.updatedContextElementTypes = setUpUpdatedContextElementTypes();
		this.updatedAttributeInstances = setUpUpdatedAttributeInstances();
		this.linkedElements = setUpLinkedElements();
		this.elementsLinkedAttributeInstances = setUpElementsLinkedAttributeInstances();
		this.attributeInstancesLinkedElements = setUpAttributeInstancesLinkedElements();
		this.linkedElementsObserver = setUpLinkedElementsObserver();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Class<? extends ContextElement>[] getUpdatedContextElementTypes() {
		// Returns the field's own array, not a copy.
		return updatedContextElementTypes;
	}

	@Override
	public void deactivate() {
		// Attributes are removed first so their linked elements are unobserved and released before
		// the superclass deactivation runs.
		removeAllUpdatedAttributeInstances();
		super.deactivate();
	}

	@Override
	public void elementRemoved(Attribute attributeInstance, ContextEvent event) {
		removeUpdatedAttributeInstance(attributeInstance);
	}

	@SuppressWarnings("unchecked")
	protected <A extends Attribute> A getUpdatedAttributeInstance(URI ivUri) {
		synchronized (updatedAttributeInstances) {
			// Returns null for an unknown id; a wrong type argument A only fails with
			// ClassCastException at the caller's assignment.
			return (A) updatedAttributeInstances.get(ivUri);
		}
	}

	protected Map<URI, Attribute> getAllUpdatedAttributeInstances() {
		synchronized (updatedAttributeInstances) {
			// Copied under the lock so callers can iterate without holding it.
			Map<URI, Attribute> result = setUpUpdatedAttributeInstances();
			result.putAll(updatedAttributeInstances);
			return result;
		}
	}

	protected Map<URI, Attribute> searchAttributeInstancesByEntityId(
			URI entityId) {
		Map<URI, Attribute> result;
		synchronized (updatedAttributeInstances) {
			result = setUpUpdatedAttributeInstances();
			for (Map.Entry<URI, Attribute> entry : updatedAttributeInstances
					.entrySet()) {
				// Matches by entity id only, regardless of entity class, scanning every registered
				// attribute.
				if (entry.getValue().getEntity().getId().equals(entityId)) {
					result.put(entry.getKey(), entry.getValue());
				}
			}
		}
		return result;
	}

	protected void putUpdatedAttributeInstance(Attribute attributeInstance) {
		synchronized (updatedAttributeInstances) {
			// An existing entry with the same id is replaced; only a new id is logged.
			if (updatedAttributeInstances.put(attributeInstance.getId(),
					attributeInstance) == null) {
				Logger.getLogger(getClass()).debug(
						"Put Updating: " + attributeInstance + " * "
								+ strHashCode());
			}
		}
	}

	protected void removeUpdatedAttributeInstance(URI ivUri) {
		synchronized (updatedAttributeInstances) {
			Attribute removed = updatedAttributeInstances.remove(ivUri);
			if (removed != null) {
				Logger.getLogger(getClass()).debug(
						"Quit Updating: " + removed + " * " + strHashCode());
			}
			// Runs even when the attribute was not registered, so stale links are still cleaned
			// up.
			Set<URI> attributeInstanceLinkedElementsIds = attributeInstancesLinkedElements
					.remove(ivUri);
			if (attributeInstanceLinkedElementsIds != null) {
				for (URI attributeInstanceLinkedElementId : attributeInstanceLinkedElementsIds) {
					Set<URI> elementLinkedAttributeInstances = elementsLinkedAttributeInstances
							.get(attributeInstanceLinkedElementId);
					elementLinkedAttributeInstances.remove(ivUri);
					// The last attribute using this element is gone: drop both its index entries,
					// stop observing it and release the request made when it was first linked.
					if (elementLinkedAttributeInstances.isEmpty()) {
						elementsLinkedAttributeInstances
								.remove(attributeInstanceLinkedElementId);
						linkedElements.remove(
								attributeInstanceLinkedElementId)
								.removeObserver(linkedElementsObserver);
						contextRelease(attributeInstanceLinkedElementId);
					}
				}
			}
		}
	}

	protected void removeUpdatedAttributeInstance(Attribute attributeInstance) {
		removeUpdatedAttributeInstance(attributeInstance.getId());
	}

	protected void removeAllUpdatedAttributeInstances() {
		synchronized (updatedAttributeInstances) {
			// Iterates over a copy because each removal changes the map; the nested synchronized
			// block on the same lock is allowed since Java monitors are reentrant.
			for (URI attributeInstanceId : getAllUpdatedAttributeInstances()
					.keySet()) {
				removeUpdatedAttributeInstance(attributeInstanceId);
			}
		}
	}

	protected Map<URI, ContextElement> getAttributeInstanceLinkedElements(
			URI attributeInstanceId) {
		Map<URI, ContextElement> result;
		synchronized (updatedAttributeInstances) {
			Set<URI> linkedElementsIds = attributeInstancesLinkedElements
					.get(attributeInstanceId);
			// Always a fresh map, empty when the attribute has no links.
			result = setUpLinkedElements();
			if (linkedElementsIds != null) {
				for (URI linkedElementId : linkedElementsIds) {
					result.put(linkedElementId, linkedElements
							.get(linkedElementId));
				}
			}
		}
		return result;
	}

	Set<URI> setUpIdSet() {
		return new HashSet<URI>();
	}

	protected ContextElement addAttributeInstanceLinkedElement(
			URI attributeInstanceId, ContextElement linkedElement) {

		synchronized (updatedAttributeInstances) {
			URI linkedElementId = linkedElement.getId();

			Set<URI> attributeInstancesIds = elementsLinkedAttributeInstances
					.get(linkedElementId);
			// First link of this element: request it once and start observing. Example: attributes
			// A and B both link element E; A's call requests and observes E, B's call only peeks,
			// and E is released only after both have unlinked.
			if (attributeInstancesIds == null) {
				linkedElement = contextRequest(linkedElement);

				linkedElements.put(linkedElementId, linkedElement);
				elementsLinkedAttributeInstances.put(linkedElementId,
						attributeInstancesIds = setUpIdSet());
				linkedElement.addObserver(linkedElementsObserver);
			} else {
				// Returns the context's current instance rather than the argument.
				linkedElement = contextPeek(linkedElementId);
			}
			attributeInstancesIds.add(attributeInstanceId);

			Set<URI> linkedElementsIds = attributeInstancesLinkedElements
					.get(attributeInstanceId);
			if (linkedElementsIds == null) {
				attributeInstancesLinkedElements.put(
						attributeInstanceId, linkedElementsIds = setUpIdSet());
			}
			// Adding an already linked pair leaves both sets unchanged and skips the log.
			if (linkedElementsIds.add(linkedElementId)) {
				Logger.getLogger(getClass()).debug(
						"Linking: "
								+ updatedAttributeInstances
										.get(attributeInstanceId) + " <- "
								+ linkedElement + " * " + strHashCode());
			}

			return linkedElement;
		}
	}

	protected void removeAttributeInstanceLinkedElement(
			URI attributeInstanceId, ContextElement linkedElement) {
		synchronized (updatedAttributeInstances) {
			URI linkedElementId = linkedElement.getId();

			Set<URI> linkedElementsIds = attributeInstancesLinkedElements
					.get(attributeInstanceId);
			if (linkedElementsIds != null
					&& linkedElementsIds.remove(linkedElementId)) {
				Logger.getLogger(getClass()).debug(
						"Unlinking: "
								+ updatedAttributeInstances
										.get(attributeInstanceId) + "<-/-"
								+ linkedElement + " * " + strHashCode());
			}

			Set<URI> attributeInstancesIds = elementsLinkedAttributeInstances
					.get(linkedElementId);
			// Null when the element was never linked; unlinking an unknown pair then changes
			// nothing.
			if (attributeInstancesIds != null) {
				attributeInstancesIds.remove(attributeInstanceId);
				if (attributeInstancesIds.isEmpty()) {
					elementsLinkedAttributeInstances
							.remove(linkedElementId);
					linkedElements.remove(linkedElementId)
							.removeObserver(linkedElementsObserver);
					contextRelease(linkedElementId);
				}
			}
		}
	}

	protected void updateAttributeInstance(URI attributeInstanceId) {
		synchronized (updatedAttributeInstances) {
			Attribute updatedAttributeInstance = updatedAttributeInstances.get(attributeInstanceId);
			attributeInstanceLinkedElementsUpdated(updatedAttributeInstance,
					getAttributeInstanceLinkedElements(attributeInstanceId));

		}
	}

	/**
	 * Holds the lock across all recomputations so links cannot change while the set is iterated.
	 */
	protected void updateLinkedAttributeInstances(URI elementId) {
		synchronized (updatedAttributeInstances) {
			Set<URI> attributeInstanceIds = elementsLinkedAttributeInstances
					.get(elementId);
			Logger.getLogger(getClass()).debug(
					"Updating: " + attributeInstanceIds + " <- " + elementId
							+ " * " + strHashCode());
			if (attributeInstanceIds != null) {
				for (URI attributeInstanceId : attributeInstanceIds) {
					updateAttributeInstance(attributeInstanceId);
				}
			}
		}
	}

	/**
	 * Receives the attribute and a snapshot of its linked elements keyed by id; the default does
	 * nothing.
	 */
	protected void attributeInstanceLinkedElementsUpdated(
			Attribute attributeInstance,
			Map<URI, ContextElement> linkedElements) {
		// To be overwritten if necessary
	}

	protected class LinkedElementObserver extends ContextEventAdapter {
		@Override
		public void elementUpdated(ContextEvent event) {
			// Runs on an executor thread, since element updates are delivered to observers
			// asynchronously.
			updateLinkedAttributeInstances(event.getSource().getId());
		}

	}

}
