/*
 * Marks an entity that groups entities of type E, adding no methods.
 */
package es.ucm.fdi.grasia.faerie.core;

public interface EntitySet<E extends Entity> extends Entity {
}
