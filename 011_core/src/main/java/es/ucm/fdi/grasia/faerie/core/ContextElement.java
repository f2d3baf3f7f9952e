package es.ucm.fdi.grasia.faerie.core;

import java.io.Serializable;
import java.net.URI;

/**
 * It is the type class of any contextual information element.
 */
public interface ContextElement extends Serializable {

    /**
     * Get the element identifier.
     *
     * @return Element URI identifier
     */
    public URI getId();

    /**
     * Adds an observer to the set of elements observing this contextual data.
     *
     * @param observer the observer to be added.
     * @return true upon success; false otherwise.
     */
    public boolean addObserver(ContextObserverCallback observer);

    /**
     * Removes an observer from the set of observers of this object.
     *
     * @param observer the observer to be removed.
     * @return true upon success; false otherwise.
     */
    public boolean removeObserver(ContextObserverCallback observer);

    /**
     * Get the number of observers.
     *
     * @return Count of observers.
     */
    public int countObservers();

    /**
     * Get the context that contains this context element.
     *
     * @return the context.
     */
    public Context getContext();
}
