package es.ucm.fdi.grasia.faerie.core;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Observer of {@link ContextEvent}s triggered by the {@link ContextElement}s it observes.
 * If a new {@link ContextElement} is created during the execution of a component that is interested in it, then it must be added via
 * {@link #putObservedElement(ContextElement)}, and behaviors are registered via {@link #putBehavior(Object, Behavior)}.
 * If it is deleted (removed from its model completely), then it must be removed via {@link #removeObservedElement(URI)}
 * or {@link #removeObservedElement(ContextElement)} or {@link #removeAllObservedElements()}.
 */
public abstract class AbstractContextObserverComponent extends AbstractContextComponent implements ContextObserver {

	/**
	 * These field initializers run inside the superclass constructor, before any subclass field is
	 * set, so the setUp* overrides must not read subclass state.
	 */
	private final Class<? extends ContextElement>[] observedContextElementTypes = setUpObservedContextElementTypes();
	private final Map<URI, ContextElement> observedElements = setUpObservedElements();
	private final Map<Object, Behavior> behaviors = setUpBehaviors();

	/**
	 * Initializes the types of {@link ContextElement}s this component is interested in.
	 * 
	 * @return default: an empty array.
	 */
	@SuppressWarnings("unchecked")
	protected Class<? extends ContextElement>[] setUpObservedContextElementTypes() {
		// An empty array is the default, so a component observes no element types unless it
		// overrides this.
		return new Class[]{};
	}

	/**
	 * Initializes the set of {@link ContextElement}s observed by this component.
	 * 
	 * @return default: an empty Map<URI, ContextElement>.
	 */
	protected Map<URI, ContextElement> setUpObservedElements() {
		return new HashMap<URI, ContextElement>();
	}

	/**
	 * Initializes the set of {@link Behavior}s present in this component.
	 * 
	 * @return default: an empty Map<Object, Behavior>.
	 */
	protected Map<Object, Behavior> setUpBehaviors() {
		return new HashMap<Object, Behavior>();
	}

	@Override
	public Class<? extends ContextElement>[] getObservedContextElementTypes() {
		return observedContextElementTypes;
	}

	@Override
	public void deactivate() {
		// Observation is dropped before the superclass deactivates, so this component is no longer
		// registered on any element when deactivation runs.
		removeAllObservedElements();
		super.deactivate();
	}

	/**
	 * This call is synchronized upon {@link #observedElements}.
	 * 
	 * @param elementId
	 * @return the {@link ContextElement} observed by this component with the specified elementId,
	 * or null if there is none.
	 */
	protected <T extends ContextElement> T getObservedElement(URI elementId) {
		ContextElement element;
		synchronized (observedElements) {
			element = observedElements.get(elementId);
		}
		return (T) element;
	}

	/**
	 * 
	 * @return a new map containing all the {@link ContextElement}s observed by this component.
	 */
	protected Map<URI, ContextElement> getAllObservedElements() {
		Map<URI, ContextElement> clone;
		synchronized (observedElements) {
			// The copy is built through the same factory, so it has the map type an override
			// chooses. Callers may change it without touching the observed set.
			clone = setUpObservedElements();
			clone.putAll(observedElements);
		}
		return clone;
	}

	/**
	 * This call is synchronized upon {@link #observedElements}.
	 * 
	 * <p>
	 * Puts the observedElement here and registers this component as observer of observedElement.
	 * 
	 * @param observedElement
	 */
	protected void putObservedElement(ContextElement observedElement) {
		synchronized (observedElements) {
			// put returns the previous mapping. Null means the element is newly observed, so only
			// the first put is logged. addObserver still runs on every call.
			if (observedElements.put(observedElement.getId(), observedElement) == null) {
				// it wasn't observed before
				Logger.getLogger(getClass()).debug("Put Observing: " + observedElement + " * " + strHashCode());
			}
			observedElement.addObserver(this);
		}
	}

	/**
	 * This method is synchronized upon {@link #observedElements}.
	 * 
	 * @param elementId
	 */
	protected void removeObservedElement(URI elementId) {
		synchronized (observedElements) {
			ContextElement element = observedElements.get(elementId);
			if (element != null) {
				// Re-entering the monitor this thread already holds is allowed, so the nested call
				// does not block.
				removeObservedElement(element);
			}
		}
	}

	/**
	 * This method is synchronized upon {@link #observedElements}.
	 * 
	 * Removes the specified observedElement, and this component no longer observes it.
	 * 
	 * @param observedElement
	 */
	protected void removeObservedElement(ContextElement observedElement) {
		synchronized (observedElements) {
			// The observer is detached even if the element was never in the map. Only a real
			// removal is logged.
			observedElement.removeObserver(this);
			if (observedElements.remove(observedElement.getId()) != null) {
				Logger.getLogger(getClass()).debug("Quit Observing: " + observedElement + " * " + strHashCode());
			}
		}
	}

	/**
	 * This method is synchronized upon {@link #observedElements}.
	 */
	protected void removeAllObservedElements() {
		synchronized (observedElements) {
			// This iterates over a copy because removeObservedElement changes the map. Iterating
			// the live map would throw ConcurrentModificationException.
			for (ContextElement contextElement : getAllObservedElements().values()) {
				removeObservedElement(contextElement);
			}
		}
	}

	/**
	 * The behavior key is the data of the source attribute's value. A null value gives a null key,
	 * which the default HashMap accepts, so a behavior stored under null fires then.
	 */
	protected Behavior getBehavior(ContextEvent event) {
		Attribute attributeInstance = event.getSourceAttributeInstance();
		ContextValue value = attributeInstance.getValue();
		Object data = value != null ? value.getData() : null;
		synchronized (behaviors) {
			return behaviors.get(data);
		}
	}

	/**
	 * 
	 * @param key - the value which triggers this behavior.
	 * @param behavior
	 */
	protected void putBehavior(Object key, Behavior behavior) {
		synchronized (behaviors) {
			behaviors.put(key, behavior);
		}
	}

	@Override
	public int handle(ContextEvent event) {
		// This returns 1 only when both low bits of the event type are clear. For example, type 4
		// gives 1, and types 1, 2 and 3 give 0.
		return (event.getEventType() & 3) == 0
				? 1
				: 0;
	}

	@Override
	public void elementAdded(ContextEvent event) {
		Logger.getLogger(getClass()).debug("Received: " + event + " * " + strHashCode());
		// Added events dispatch on the event's argument element, while updates dispatch on the
		// event source. Any element that is not an Entity, Attribute or Relationship is ignored.
		ContextElement element = event.getContextElementArg();
		if (element instanceof Entity) {
			elementAdded((Entity) element, event);
		} else if (element instanceof Attribute) {
			elementAdded((Attribute) element, event);
		} else if (element instanceof Relationship) {
			elementAdded((Relationship) element, event);
		}
	}

	public void elementAdded(Entity entity, ContextEvent event) {
	}

	public void elementAdded(Attribute attributeInstance, ContextEvent event) {
	}

	public void elementAdded(Relationship relationshipInstance, ContextEvent event) {
	}

	@Override
	public void elementRemoved(ContextEvent event) {
		Logger.getLogger(getClass()).debug("Received: " + event + " * " + strHashCode());
		ContextElement element = event.getContextElementArg();
		if (element instanceof Entity) {
			elementRemoved((Entity) element, event);
		} else if (element instanceof Attribute) {
			elementRemoved((Attribute) element, event);
		} else if (element instanceof Relationship) {
			elementRemoved((Relationship) element, event);
		}
	}

	public void elementRemoved(Entity entity, ContextEvent event) {
	}

	public void elementRemoved(Attribute attributeInstance, ContextEvent event) {
	}

	public void elementRemoved(Relationship relationshipInstance, ContextEvent event) {
	}

	@Override
	public void elementUpdated(ContextEvent event) {
		Logger.getLogger(getClass()).debug("Received: " + event + " * " + strHashCode());
		// Updates dispatch on the source, the element that changed, not on the argument.
		ContextElement element = event.getSource();
		if (element instanceof Entity) {
			elementUpdated((Entity) element, event);
		} else if (element instanceof Attribute) {
			elementUpdated((Attribute) element, event);
		} else if (element instanceof Relationship) {
			elementUpdated((Relationship) element, event);
		}
	}

	public void elementUpdated(Entity entity, ContextEvent event) {
	}

	public void elementUpdated(Attribute attributeInstance, ContextEvent event) {
	}

	public void elementUpdated(Relationship relationshipInstance, ContextEvent event) {
	}
}
