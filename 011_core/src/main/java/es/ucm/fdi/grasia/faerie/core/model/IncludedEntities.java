package es.ucm.fdi.grasia.faerie.core.model;

import es.ucm.fdi.grasia.faerie.core.AbstractRelationship;
import es.ucm.fdi.grasia.faerie.core.Entity;
import es.ucm.fdi.grasia.faerie.core.EntitySet;

/**
 * Relationship linking an {@link EntitySet} (source) to the {@link Entity}s
 * included in it (targets).
 */
public class IncludedEntities<E extends Entity> extends AbstractRelationship<EntitySet<E>, E> {

    private static final long serialVersionUID = 4374704320784734454L;

    public IncludedEntities() {
        super();
    }

    /**
     * The one-argument form fixes the EntitySet source at construction; the no-argument form sets
     * none here.
     */
    public IncludedEntities(EntitySet<E> sourceEntity) {
        super(sourceEntity);
    }
}
