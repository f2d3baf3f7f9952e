/*
 * Declares a single run operation that takes a ContextEvent.
 */
package es.ucm.fdi.grasia.faerie.core;

public interface Behavior {

    public void run(ContextEvent ce);
}
