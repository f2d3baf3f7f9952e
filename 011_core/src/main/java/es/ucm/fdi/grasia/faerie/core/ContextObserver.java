/*
 * Joins the observed-types declaration and the event callbacks into one interface.
 */
package es.ucm.fdi.grasia.faerie.core;

public interface ContextObserver extends ContextObserverDefinition, ContextObserverCallback {
}
