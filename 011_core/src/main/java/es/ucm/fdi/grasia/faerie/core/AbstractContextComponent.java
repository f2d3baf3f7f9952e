/*
 * Base for context components: it holds the bound broker and routes request, peek and release
 * calls to the broker's context under one broker lock. Activation requests the shared set of
 * environment-referenced entities, then lets subclasses add their own referenced entities, then
 * calls doActivate; deactivation removes the component's own references and then releases that
 * set. Each entity the component references is requested from the context and added as a target of
 * the shared set, and released on removal. A broker must be bound before activation, since context
 * access throws otherwise.
 */
package es.ucm.fdi.grasia.faerie.core;

import es.ucm.fdi.grasia.faerie.core.model.BundleEntity;
import es.ucm.fdi.grasia.faerie.core.model.EnvironmentReferencedEntitiesSet;
import es.ucm.fdi.grasia.faerie.core.model.IncludedEntities;

import java.net.URI;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * <p>
 * Abstract class for {@link ContextComponent}s. It offers methods to access
 * context {@link Entity}s request and target (by calling to associated
 * {@link ContextBroker}) and creates and deletes environmental and added target
 * Entity references.
 */
public abstract class AbstractContextComponent implements ContextComponent {

	/**
	 * Every context helper holds this lock, so a bind or unbind cannot interleave with a context
	 * call.
	 */
	private final Object contextBrokerLock = new Object();
	private ContextBroker contextBroker = null;
	/**
	 * Set by activate and cleared by deactivate; addReferencedEntity and removeReferencedEntity
	 * use it, so they need an active component.
	 */
	private IncludedEntities<Entity> environmentReferencedEntities = null;
	/**
	 * Each entity here has exactly one outstanding request, paired with one release on removal.
	 */
	private final Set<Entity> myReferencedEntities;

	protected Set<Entity> setUpMyReferencedEntities() {
		return new HashSet<Entity>();
	}

	public AbstractContextComponent() {
		this.myReferencedEntities = setUpMyReferencedEntities();
	}

	protected String strHashCode() {
		return Integer.toHexString(hashCode());
	}

	@Override
	public void bindContextBroker(ContextBroker contextBroker) {
		synchronized (contextBrokerLock) {
			Logger.getLogger(getClass()).trace(
					"(" + contextBroker + ") * " + strHashCode());
			// A previously bound broker is replaced without releasing anything through it.
			this.contextBroker = contextBroker;
		}
	}

	@Override
	public void activate() {
		String classifier = this instanceof ContextObserver ? ContextObserver.class
				.getSimpleName()
				: ContextComponent.class.getSimpleName();
		Logger.getLogger(getClass()).debug(
				"(" + classifier + ") Activating * " + strHashCode());

		// Must come before addMyReferencedEntities, because addReferencedEntity adds targets to
		// this set.
		requestEnvironmentReferencedEntities();
		addMyReferencedEntities();
		doActivate();
	}

	private void requestEnvironmentReferencedEntities() {

		// Keeps the instance returned by the context, which is the one later target additions go
		// to.
		environmentReferencedEntities = contextRequest(new IncludedEntities<Entity>(
				EnvironmentReferencedEntitiesSet.getInstance()));
	}

	protected void addMyReferencedEntities() {
		// to be overwritten if necessary
	}

	protected void doActivate() {
		// To be overwritten if necessary
	}

	@Override
	public void deactivate() {
		String classifier = this instanceof ContextObserver ? ContextObserver.class
				.getSimpleName()
				: ContextComponent.class.getSimpleName();
		Logger.getLogger(getClass()).debug(
				"(" + classifier + ") Deactivating * " + strHashCode());

		// Own references go first because removeReferencedEntity removes targets from the
		// environment set, which is released right after.
		removeMyReferencedEntities();
		releaseEnvironmentReferencedEntities();
	}

	protected void removeMyReferencedEntities() {
		synchronized (myReferencedEntities) {
			// Iterates over a copy since each removal changes the set; the reentrant monitor
			// allows the nested lock.
			for (Entity entity : getAllMyReferencedEntities()) {
				removeReferencedEntity(entity);
			}
		}
	}

	private void releaseEnvironmentReferencedEntities() {
		contextRelease(environmentReferencedEntities.getId());
		environmentReferencedEntities = null;
	}

	@Override
	public void unbindContextBroker(ContextBroker contextManager) {
		synchronized (contextBrokerLock) {
			Logger.getLogger(getClass()).trace(
					"(" + contextManager + ") * " + strHashCode());
			// The argument is only logged; whatever broker is bound is cleared.
			contextBroker = null;
		}
	}

	protected ContextBroker getContextBroker() {
		synchronized (contextBrokerLock) {
			return contextBroker;
		}
	}

	protected Context getContext() {
		synchronized (contextBrokerLock) {
			if (contextBroker == null) {
				// Every context helper reaches the context through here, so all of them throw
				// NotAccessibleContextException while unbound.
				throw new NotAccessibleContextException("contextManager is null");
			}
			return contextBroker.getContext();
		}
	}

	public BundleEntity getBundleEntity() {
		synchronized (contextBrokerLock) {
			if (contextBroker == null) {
				throw new NotAccessibleContextException("contextManager is null");
			}
			return contextBroker.getBundleEntity();
		}
	}

	protected boolean contextContains(URI id) {
		synchronized (contextBrokerLock) {
			return getContext().contains(id);
		}
	}

	@SuppressWarnings("unchecked")
	protected <T extends ContextElement> T contextPeek(URI id) {
		synchronized (contextBrokerLock) {
			return (T) getContext().peek(id);
		}
	}

	@SuppressWarnings("unchecked")
	protected <T extends ContextElement> T contextRequest(T element) {
		synchronized (contextBrokerLock) {
			// Only for the log: anything neither Entity nor Attribute is labelled Relationship.
			String classifier = element instanceof Entity ? Entity.class
					.getSimpleName() : element instanceof Attribute ? Attribute.class
					.getSimpleName()
					: Relationship.class.getSimpleName();
			Logger.getLogger(getClass()).debug(
					"Requesting " + classifier + ": " + element + " * "
							+ strHashCode());
			// Callers should keep the returned instance, which comes from the context and is the
			// one later calls act on.
			return (T) getContext().request(element);
		}
	}

	protected boolean contextRelease(URI id) {
		synchronized (contextBrokerLock) {
			Logger.getLogger(getClass()).debug(
					"Releasing id: " + id + " * " + strHashCode());
			return getContext().release(id);
		}
	}

	protected void contextReleaseAll(URI id) {
		synchronized (contextBrokerLock) {
			Logger.getLogger(getClass()).debug(
					"Releasing All id: " + id + " * " + strHashCode());
			getContext().releaseAll(id);
		}
	}

	protected void contextReleaseAll() {
		synchronized (contextBrokerLock) {
			Logger.getLogger(getClass()).debug(
					"Releasing All * " + strHashCode());
			getContext().releaseAll();
		}
	}

	protected IncludedEntities<Entity> getEnvironmentReferencedEntities() {
		return environmentReferencedEntities;
	}

	protected Set<Entity> getAllMyReferencedEntities() {
		synchronized (myReferencedEntities) {
			Set<Entity> result = setUpMyReferencedEntities();
			result.addAll(myReferencedEntities);
			return result;
		}
	}

	protected <E extends Entity> E addReferencedEntity(E entity) {
		synchronized (myReferencedEntities) {
			// An entity already in the set by equals is returned as given with no second request,
			// so repeated adds need only one release.
			if (myReferencedEntities.add(entity)) {
				entity = contextRequest(entity);
				environmentReferencedEntities.addTargetEntity(entity);
			}
			return entity;
		}
	}

	protected void removeReferencedEntity(Entity entity) {
		synchronized (myReferencedEntities) {
			// Released only if it was present, keeping one release per request.
			if (myReferencedEntities.remove(entity)) {
				environmentReferencedEntities.removeTargetEntity(entity);
				contextRelease(entity.getId());
			}
		}
	}

}
