/*
 * Declares the element callbacks and handle, whose int result uses the HANDLE_ constants.
 * HANDLE_READ_WRITE equals HANDLE_READ | HANDLE_WRITE, since 1 | 2 = 3.
 */
package es.ucm.fdi.grasia.faerie.core;

public interface ContextObserverCallback {

    public static final int HANDLE_NONE = 0;
    public static final int HANDLE_READ = 1;
    public static final int HANDLE_WRITE = 2;
    public static final int HANDLE_READ_WRITE = 3;

    public int handle(ContextEvent event);

    public void elementAdded(ContextEvent event);

    public void elementRemoved(ContextEvent event);

    public void elementUpdated(ContextEvent event);
}
