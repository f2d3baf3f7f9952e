package es.ucm.fdi.grasia.faerie.core;

/**
 * Parent interface for all the contextual components.
 *
 */
public interface ContextComponent {

    /**
     * Binds the context broker used by this component.
     *
     * @param contextBroker the context broker
     */
    public void bindContextBroker(ContextBroker contextBroker);

    /**
     * Component is set up.
     */
    public void activate();

    /**
     * Component prepared for disposal. Component is cleared.
     */
    public void deactivate();

    /**
     * Unbinds the context broker used by this component.
     *
     * @param contextBroker the context broker
     */
    public void unbindContextBroker(ContextBroker contextBroker);
}
