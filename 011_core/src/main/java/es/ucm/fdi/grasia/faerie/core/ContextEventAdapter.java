/*
 * Gives every ContextObserverCallback method a default: handle answers HANDLE_READ and the three
 * element callbacks do nothing, so subclasses override only what they need.
 */
package es.ucm.fdi.grasia.faerie.core;

public abstract class ContextEventAdapter implements ContextObserverCallback {

    public ContextEventAdapter() {
    }

    @Override
    public int handle(ContextEvent event) {
        return HANDLE_READ;
    }

    @Override
    public void elementAdded(ContextEvent event) {
    }

    @Override
    public void elementRemoved(ContextEvent event) {
    }

    @Override
    public void elementUpdated(ContextEvent event) {
    }
}
