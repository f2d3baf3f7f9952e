package es.ucm.fdi.grasia.faerie.core;

import es.ucm.fdi.grasia.faerie.core.util.ContextURIs;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.URI;

import org.apache.log4j.Logger;

/**
 * @param <E>
 *            connected {@link Entity} type
 */
public abstract class AbstractAttribute<E extends Entity,T> extends AbstractContextElement
		implements Attribute<E,T> {

	/**
	 * Each attribute is bound to at most one entity; after the first binding, only an entity of
	 * the same class and id is accepted.
	 */
	private static final long serialVersionUID = 8508180717708123636L;

	private E entity;

	private transient Object valueLock = new Object();
	private ContextValue<T> value = null;

	private boolean remotelyUpdateable = false;

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		this.valueLock = new Object();
	}

	public AbstractAttribute() {
		this.entity = null;
	}

	public AbstractAttribute(E entity) {
		// The id comes from the entity's id, so the entity must already have one.
		setId(ContextURIs.attributeInstanceURI(getClass(), entity.getId()));
		setEntity(entity);
	}

	public AbstractAttribute(URI id, E entity) {
		super(id);
		setEntity(entity);
	}

	/**
	 * Returns the connected entity.
	 * 
	 * @return the connected entity.
	 */
	@Override
	public E getEntity() {
		return entity;
	}

	/**
	 * Sets a connected {@link Entity}.
	 * 
	 * @param entity
	 *            if {@link #setEntity(E)} has not been called previously, the
	 *            {@link Entity} to connect with this instance. Otherwise this
	 *            entity must represent the same than the previous one. Two
	 *            entities represent the same if their identifiers match and
	 *            they are instances of the same class.
	 * @throws NullPointerException
	 *             if {@code entity} is {@code null}.
	 * @throws IllegalArgumentException
	 *             if the given {@code entity} does not represent the same than
	 *             the previous one.
	 */
	@Override
	public final void setEntity(E entity) {
		if (entity == null) {
			throw new NullPointerException("entity is null");
		}
		else {
			if (this.entity != null
					&& ( !entity.getClass().equals(this.entity.getClass()) 
					|| !entity.getId().equals(this.entity.getId()) )) {
				throw new IllegalArgumentException("entity " + entity
						+ " not compatible with " + this);
			}
			this.entity = entity;
			// With the no-argument constructor the id is still null here, so it is derived on the
			// first binding and then kept.
			if (getId() == null) {
				setId(ContextURIs.attributeInstanceURI(getClass(), entity
						.getId()));
			}
		}
	}

	@Override
	public ContextValue<T> getValue() {
		synchronized (valueLock) {
			return value;
		}
	}

	@Override
	public ContextValue<T> getValueWaitIfNull() throws InterruptedException {
		ContextValue<T> val;
		synchronized (valueLock) {
			// Blocks until some update stores a non-null value. The loop waits again if woken
			// while the value is still null, for example after update(null).
			while (value==null) {
				valueLock.wait();
			}
			val = value;
		}
		return val;
	}

	@Override
	public ContextValue<T> getValueWaitIfNull(long timeout) throws InterruptedException {
		ContextValue<T> val;
		synchronized (valueLock) {
			// Waits again after an early wakeup while time remains, so null is returned only if
			// no value arrives within the timeout.
			long start = System.nanoTime();
			while (value==null) {
				long remaining = timeout - (System.nanoTime() - start) / 1000000L;
				if (timeout > 0 && remaining <= 0) {
					break;
				}
				valueLock.wait(timeout > 0 ? remaining : timeout);
			}
			val = value;
		}
		return val;
	}

	@Override
	public ContextValue<T> update(ContextValue<T> value) {
		ContextValue<T> oldV;
		synchronized (valueLock) {
			oldV = this.value;
			// Values that differ only in their date are ignored: the stored value, including its
			// old date, stays, and no waiter or observer is notified.
			if (oldV==null || !oldV.equalsWithoutDate(value)) {
				// only notify of update if the value is actually different
				this.value = value;
				Logger.getLogger(getClass()).debug("Updated * " + this);
				// Wakes threads blocked in getValueWaitIfNull.
				valueLock.notifyAll();
				notifyElementUpdated(1024, oldV);
			}
		}
		// The previous value is returned whether or not it was replaced; this is null before the
		// first update.
		return oldV;
	}

	@Override
	public boolean isRemotelyUpdateable() {
		return remotelyUpdateable;
	}

	@Override
	public void setRemotelyUpdateable(boolean remote) {
		remotelyUpdateable = remote;
	}

	@Override
	public String toString() {
		synchronized (valueLock) {
			return entity + "#" + getClass().getSimpleName() + " ["
					+ (value != null ? value.getData() : null) + "]";
		}
	}

}
