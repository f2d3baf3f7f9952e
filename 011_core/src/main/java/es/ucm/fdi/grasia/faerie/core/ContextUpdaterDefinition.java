/*
 * Declares, as an array, which context element classes an implementer updates.
 */
package es.ucm.fdi.grasia.faerie.core;

public interface ContextUpdaterDefinition {

    public Class<? extends ContextElement>[] getUpdatedContextElementTypes();
}
