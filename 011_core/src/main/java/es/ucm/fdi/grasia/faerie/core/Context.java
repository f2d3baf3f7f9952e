package es.ucm.fdi.grasia.faerie.core;

import java.net.URI;

/**
 * It access the Context elements previously instructed to ContextBroker.
 */
public interface Context {

    /**
     * Returns whether the given context element URI is already instructed for access.
     *
     * @param id The id of the context element.
     * @return True if previously requested; false otherwise (never access or previously released)
     */
    public boolean contains(URI id);

    /**
     * Gets the instance data of the context element with the given URI.
     * @param id The id of the context element.
     * @return The context element represented by the parameter id or null if it is not yet present.
     */
    public <T extends ContextElement> T peek(URI id);

    /**
     * It requests the ContextBroker previously bound to this context to load
     * an already instantiated context element into this very context.
     * The requested element can then be retrieved by .peek(URI) methods.
     * 
     * @param <T> The type class of the parameter element.
     * @param element Context element to be requested.
     * @return The context element
     */
    public <T extends ContextElement> T request(T element);

    /**
     * Releases the given context element back to context broker.
     * @param id The id of the context element.
     * @return Whether the release has been successfully requested.
     */
    public boolean release(URI id);

    /**
     * Releases a context element regardless of how many times it was requested.
     * @param id The id of the context element.
     */
    public void releaseAll(URI id);

    /**
     * Releases all the context elements.
     */
    public void releaseAll();
}
