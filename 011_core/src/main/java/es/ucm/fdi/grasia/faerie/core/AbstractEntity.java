/*
 * Base entity that holds at most one attribute instance per concrete attribute class and one
 * relationship instance per concrete relationship class, each map guarded by its own lock object.
 * Authority, namespace and name are derived from the id through ContextURIs rather than stored.
 * Each put or remove fires notifyElementUpdated with its own numeric code. The entity also
 * subscribes an inner observer to every held instance, so updates inside an instance are re-fired
 * as updates of this entity. The maps, locks and observers are transient and come back empty after
 * deserialization.
 */
package es.ucm.fdi.grasia.faerie.core;

import es.ucm.fdi.grasia.faerie.core.util.ContextURIs;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractEntity extends AbstractContextElement implements Entity {

	private static final long serialVersionUID = -7756068177755209992L;

	/**
	 * Plain lock objects are used instead of the maps themselves, so the setUp factories may
	 * return any map without affecting locking.
	 */
	private transient Object attributesInstancesLock = new Object();
	private transient Map<Class<? extends Attribute>, Attribute> attributesInstances = setUpAttributesInstances();
	private transient Object relationshipsInstancesLock = new Object();
	private transient Map<Class<? extends Relationship>, Relationship> relationshipsInstances = setUpRelationshipsInstances();
	private transient AttributesInstancesObserver attsInstancesObserver = setUpAttsInstancesObserver();
	private transient RelationshipsInstancesObserver relsInstancesObserver = setUpRelsInstancesObserver();

	protected Map<Class<? extends Attribute>, Attribute> setUpAttributesInstances() {
		return new HashMap<Class<? extends Attribute>, Attribute>();
	}

	protected Map<Class<? extends Relationship>, Relationship> setUpRelationshipsInstances() {
		return new HashMap<Class<? extends Relationship>, Relationship>();
	}

	protected AttributesInstancesObserver setUpAttsInstancesObserver() {
		return new AttributesInstancesObserver();
	}

	protected RelationshipsInstancesObserver setUpRelsInstancesObserver() {
		return new RelationshipsInstancesObserver();
	}

	/**
	 * Default deserialization leaves transient fields null and does not run field initializers, so
	 * every transient field is rebuilt here. Held instances are not restored.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		this.attributesInstancesLock = new Object();
		this.relationshipsInstancesLock = new Object();
		this.attributesInstances = setUpAttributesInstances();
		this.relationshipsInstances = setUpRelationshipsInstances();
		this.attsInstancesObserver = setUpAttsInstancesObserver();
		this.relsInstancesObserver = setUpRelsInstancesObserver();
	}

	public AbstractEntity() {
		super();
	}

	public AbstractEntity(URI namespace, URI name) {
		super(ContextURIs.localEntityURI(namespace, name));
	}

	public AbstractEntity(URI authority, URI namespace, URI name) {
		super(ContextURIs.entityURI(authority, namespace, name));
	}

	/**
	 * These getters return null until an id is set, because each part is parsed from the id.
	 */
	@Override
	public URI getAuthority() {
		URI id = getId();
		if (id != null)
			return ContextURIs.authorityURI(id);
		return null;
	}

	@Override
	public URI getNamespace() {
		URI id = getId();
		if (id != null)
			return ContextURIs.namespaceURI(id);
		return null;
	}

	@Override
	public URI getName() {
		URI id = getId();
		if (id != null)
			return ContextURIs.nameURI(id);
		return null;
	}

	/**
	 * The id is made relative to ContextURIs.localURI() and resolved against "/". For example, an
	 * id that extends the local URI by a/b gives /a/b. An id not under the local URI is unchanged
	 * by relativize, and since it is absolute, resolve returns it whole.
	 */
	@Override
	public URI getLocalId() {
		URI result = getId();
		if (result != null) {
			result = URI.create("/").resolve(ContextURIs.localURI().relativize(result));
		}
		return result;
	}

	@Override
	public <A extends Attribute> A getAttributeInstance(Class<A> attribute) {
		Attribute instance;
		synchronized (attributesInstancesLock) {
			instance = this.attributesInstances.get(attribute);
		}
		return (A) instance;
	}

	@Override
	public Map<Class<? extends Attribute>, Attribute> getAllAttributesInstances() {
		Map<Class<? extends Attribute>, Attribute> clone;
		synchronized (attributesInstancesLock) {
			// The copy comes from the same factory as the live map, so it has the same map type.
			// Callers may change it without affecting this entity.
			clone = setUpAttributesInstances();
			clone.putAll(this.attributesInstances);
		}
		return clone;
	}

	@Override
	public <A extends Attribute> A putAttributeInstance(A attributeInstance) {
		A oldAttInstance;
		synchronized (attributesInstancesLock) {
			// Ownership is checked by identity: an attribute bound to another object with the same
			// id is still rejected, and the map is left untouched.
			if (attributeInstance.getEntity() != this) {
				throw new IllegalArgumentException("attributeInstance " + attributeInstance + " not compatible with " + this);
			}
			// The key is the instance's runtime class, so getAttributeInstance finds it only when
			// given that exact class, not a supertype.
			oldAttInstance = (A) this.attributesInstances.put(attributeInstance.getClass(), attributeInstance);
			// Putting the same instance again changes nothing: it fires no event and adds no
			// duplicate observer. A replaced instance is unsubscribed so its later updates stop
			// reaching this entity.
			if (attributeInstance != oldAttInstance) {
				if (oldAttInstance != null)
					oldAttInstance.removeObserver(this.attsInstancesObserver);
				attributeInstance.addObserver(this.attsInstancesObserver);
				notifyElementUpdated(4, attributeInstance);
			}
		}
		return oldAttInstance;
	}

	@Override
	public <A extends Attribute> A removeAttributeInstance(Class<A> attribute) {
		A ai;
		synchronized (attributesInstancesLock) {
			ai = (A) this.attributesInstances.remove(attribute);
			if (ai != null) {
				ai.removeObserver(this.attsInstancesObserver);
				notifyElementUpdated(16, ai);
			}
		}
		return ai;
	}

	@Override
	public void removeAllAttributesInstances() {
		synchronized (attributesInstancesLock) {
			if (!this.attributesInstances.isEmpty()) {
				// The snapshot is taken before clear so the event can carry the old instances.
				// This nested call re-enters the lock already held, which Java monitors allow.
				Map<Class<? extends Attribute>, Attribute> oldAttInstances = getAllAttributesInstances();
				for (Attribute ai : oldAttInstances.values()) {
					ai.removeObserver(this.attsInstancesObserver);
				}
				this.attributesInstances.clear();
				notifyElementUpdated(32, oldAttInstances);
			}
		}
	}

	@Override
	public <R extends Relationship> R getRelationshipInstance(Class<R> relationship) {
		Relationship instance;
		synchronized (relationshipsInstancesLock) {
			instance = this.relationshipsInstances.get(relationship);
		}
		return (R) instance;
	}

	@Override
	public Map<Class<? extends Relationship>, Relationship> getAllRelationshipsInstances() {
		Map<Class<? extends Relationship>, Relationship> clone;
		synchronized (relationshipsInstancesLock) {
			clone = setUpRelationshipsInstances();
			clone.putAll(this.relationshipsInstances);
		}
		return clone;
	}

	@Override
	public <R extends Relationship> R putRelationshipInstance(R relationshipInstance) {
		R oldRelInstance;
		synchronized (relationshipsInstancesLock) {
			// As with attributes, the relationship must name this exact object as its source
			// entity.
			if (relationshipInstance.getSourceEntity() != this) {
				throw new IllegalArgumentException("relationshipInstance " + relationshipInstance + " not compatible with " + this);
			}
			oldRelInstance = (R) this.relationshipsInstances.put(relationshipInstance.getClass(), relationshipInstance);
			if (relationshipInstance != oldRelInstance) {
				if (oldRelInstance != null)
					oldRelInstance.removeObserver(this.relsInstancesObserver);
				relationshipInstance.addObserver(this.relsInstancesObserver);
				notifyElementUpdated(64, relationshipInstance);
			}
		}
		return oldRelInstance;
	}

	@Override
	public <R extends Relationship> R removeRelationshipInstance(Class<R> relationship) {
		R ri;
		synchronized (relationshipsInstancesLock) {
			ri = (R) this.relationshipsInstances.remove(relationship);
			if (ri != null) {
				ri.removeObserver(this.relsInstancesObserver);
				notifyElementUpdated(256, ri);
			}
		}
		return ri;
	}

	@Override
	public void removeAllRelationshipsInstances() {
		synchronized (relationshipsInstancesLock) {
			// On an empty map this method fires no event.
			if (!this.relationshipsInstances.isEmpty()) {
				Map<Class<? extends Relationship>, Relationship> oldRelInstances = getAllRelationshipsInstances();
				for (Relationship ri : oldRelInstances.values()) {
					ri.removeObserver(this.relsInstancesObserver);
				}
				this.relationshipsInstances.clear();
				notifyElementUpdated(512, oldRelInstances);
			}
		}
	}

	@Override
	public String toString() {
		return getLocalId() + ":" + getClass().getSimpleName();
	}

	/*
	 ********************************
	 * Context Instance Observers
	 ********************************
	 */

	protected class AttributesInstancesObserver extends ContextEventAdapter implements Serializable {

		private static final long serialVersionUID = 4526176052469152203L;

		@Override
		public void elementUpdated(ContextEvent event) {
			AbstractEntity.this.notifyElementUpdated(8, event);
		}
	}

	protected class RelationshipsInstancesObserver extends ContextEventAdapter implements Serializable {

		private static final long serialVersionUID = 1990528620245820650L;

		@Override
		public void elementUpdated(ContextEvent event) {
			AbstractEntity.this.notifyElementUpdated(128, event);
		}
	}
}
