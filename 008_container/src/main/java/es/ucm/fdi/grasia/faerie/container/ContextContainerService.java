/*
 * Declares binding and unbinding of context observers alongside activate and deactivate calls; the
 * interface itself fixes no order between them.
 */
package es.ucm.fdi.grasia.faerie.container;

import es.ucm.fdi.grasia.faerie.core.ContextObserver;

public interface ContextContainerService 
{
    // context observers binding
    void bindContextObserver(ContextObserver observer);
    void unbindContextObserver(ContextObserver observer);

    void activate();
    void deactivate();

}
