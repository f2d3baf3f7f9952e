package es.ucm.fdi.grasia.faerie.core.model;

import es.ucm.fdi.grasia.faerie.core.AbstractEntity;
import es.ucm.fdi.grasia.faerie.core.Entity;
import es.ucm.fdi.grasia.faerie.core.EntitySet;

import java.net.URI;

/**
 * Singleton {@link EntitySet} used as container set of referenced entities.
 */
public class EnvironmentReferencedEntitiesSet extends AbstractEntity implements EntitySet<Entity> {

    private static final long serialVersionUID = -3725599936501356081L;
    // -------------------------------------------------------------------------
    //  This EnvironmentEntity specific constants
    // -------------------------------------------------------------------------
    /**
     * Lazily created unique instance. {@link #getInstance()} is
     * synchronized, so concurrent first calls share one instance.
     */
    private static EnvironmentReferencedEntitiesSet instance = null;

    // -------------------------------------------------------------------------
    //  Environmental only access methods to this entity fields
    // -------------------------------------------------------------------------
    private EnvironmentReferencedEntitiesSet() {
        // Fixed URIs "/" and ENV_REF_ENTITIES_SET. The constructor is private, so getInstance is
        // the only way to obtain one.
        super(URI.create("/"), URI.create("ENV_REF_ENTITIES_SET"));
    }

    /**
     * Every call after the first returns the same instance; the first call creates it.
     */
    public static synchronized EnvironmentReferencedEntitiesSet getInstance() {
        if (instance == null) {
            instance = new EnvironmentReferencedEntitiesSet();
        }
        return instance;
    }
}
