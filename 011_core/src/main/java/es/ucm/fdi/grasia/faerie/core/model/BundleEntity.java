/*
 * An entity type with no members of its own; both constructors only pass through to
 * AbstractEntity, the three-URI one forwarding authority, namespace and name.
 */
package es.ucm.fdi.grasia.faerie.core.model;

import es.ucm.fdi.grasia.faerie.core.AbstractEntity;

import java.net.URI;

// -------------------------------------------------------------------------
//  Basic Class definitions
// -------------------------------------------------------------------------
public class BundleEntity extends AbstractEntity {

    private static final long serialVersionUID = -8352277365310193519L;

    public BundleEntity() {
    }

    public BundleEntity(URI authority, URI namespace, URI name) {
        super(authority, namespace, name);
    }
}
