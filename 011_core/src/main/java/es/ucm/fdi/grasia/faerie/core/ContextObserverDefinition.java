/*
 * Declares, as an array, which context element classes an implementer observes.
 */
package es.ucm.fdi.grasia.faerie.core;

public interface ContextObserverDefinition {

    public Class<? extends ContextElement>[] getObservedContextElementTypes();
}
