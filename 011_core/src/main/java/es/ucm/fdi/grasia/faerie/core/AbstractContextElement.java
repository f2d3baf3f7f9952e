package es.ucm.fdi.grasia.faerie.core;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.URI;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * <p>
 * An implementation of a {@link ContextElement} used as convenient abstract
 * superclass for any context element type.
 */
public abstract class AbstractContextElement implements ContextElement {

	private static final long serialVersionUID = 199014031004200887L;

	private URI id;

	private transient Object observersLock = new Object();
	/**
	 * Observers are not serialized; readObject gives a deserialized element a fresh, empty set.
	 */
	private transient Set<ContextObserverCallback> observers;

	/**
	 * LinkedHashSet keeps registration order, so tasks are submitted in that order.
	 */
	protected Set<ContextObserverCallback> setUpObservers() {
		return new LinkedHashSet<ContextObserverCallback>();
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		in.defaultReadObject();
		this.observersLock = new Object();
		this.observers = setUpObservers();
	}

	/**
	 * Transient, so a deserialized element has no associated context until setContext is called.
	 */
	private transient Context context;

	/**
	 * Initializes the new instance without {@link #id} in order to be fixed in
	 * a subclass or if the {@code ContextElement} does not have identifier.
	 */
	AbstractContextElement() {
		this.id = null;
		this.observers = setUpObservers();
		this.context = null;
	}

	/**
	 * Initializes the new instance with the given {@code id} as {@link #id}.
	 * 
	 * @param id
	 *            the given {@code id}.
	 */
	AbstractContextElement(URI id) {
		setId(id);
		this.observers = setUpObservers();
		this.context = null;
	}

	@Override
	public URI getId() {
		return id;
	}

	/**
	 * Sets the {@link #id}. This method can be used to fix it in a subclass.
	 * 
	 * @param id
	 *            the given {@code id}.
	 * @throws NullPointerException
	 *             if {@code id} is {@code null}.
	 */
	protected final void setId(URI id) {
		// An id can be replaced later, but never cleared.
		if (id == null) {
			throw new NullPointerException("id is null");
		}
		this.id = id;
	}

	@Override
	public boolean addObserver(ContextObserverCallback observer) {
		synchronized (observersLock) {
			return observers.add(observer);
		}
	}

	@Override
	public boolean removeObserver(ContextObserverCallback observer) {
		synchronized (observersLock) {
			return observers.remove(observer);
		}
	}

	@Override
	public int countObservers() {
		synchronized (observersLock) {
			return observers.size();
		}
	}

	protected Set<ContextObserverCallback> getAllObservers() {
		synchronized (observersLock) {
			// Returns a copy so callers can iterate without holding observersLock.
			Set<ContextObserverCallback> result = setUpObservers();
			result.addAll(observers);
			return result;
		}
	}

	protected void removeAllObservers() {
		synchronized (observersLock) {
			observers.clear();
		}
	}

	protected ContextEvent createContextEvent(int eventType, Object arg) {
		return new ContextEvent(this, eventType, arg);
	}

	protected class NotifyElementUpdatedTask implements Runnable {

		private ContextObserverCallback observer;
		private int eventType;
		private Object arg;

		protected NotifyElementUpdatedTask(ContextObserverCallback observer,
				int eventType, Object arg) {
			this.observer = observer;
			this.eventType = eventType;
			this.arg = arg;
		}

		@Override
		public void run() {
			// Runs on the executor thread. The observer's elementUpdated is called only if bit 0
			// of its handle result is set.
			ContextEvent event = createContextEvent(eventType, arg);
			if ((observer.handle(event) & 1) != 0) {
				observer.elementUpdated(event);
			}
		}

	}

	protected Runnable createNotifyElementUpdatedTask(
			ContextObserverCallback observer, int eventType, Object arg) {
		return new NotifyElementUpdatedTask(observer, eventType, arg);
	}

	protected void notifyElementUpdated(int eventType, Object arg) {
		// each observer is notified asynchronously on the shared executor
		synchronized (observersLock) {
			// Tasks run asynchronously, so observers may finish in any order, possibly after this
			// method has returned.
			for (ContextObserverCallback observer : observers) {
				FaerieExecutorService.getExecutorService().execute(
						createNotifyElementUpdatedTask(observer, eventType, arg));
			}
		}
	}

	@Override
	public Context getContext() {
		return context;
	}

	/**
	 * <p>
	 * Sets the associated {@link Context}. This method can be used to fix it in
	 * a subclass.
	 * 
	 * @param context
	 *            the {@link Context} to associate.
	 */
	protected final void setContext(Context context) {
		this.context = context;
	}

}
