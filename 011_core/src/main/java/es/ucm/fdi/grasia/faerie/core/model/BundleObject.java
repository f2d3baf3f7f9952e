/*
 * An attribute whose owner is a BundleEntity and whose value may be any Object.
 */
package es.ucm.fdi.grasia.faerie.core.model;

import es.ucm.fdi.grasia.faerie.core.AbstractAttribute;

public class BundleObject extends AbstractAttribute<BundleEntity, Object> {

    private static final long serialVersionUID = -3090945626483529989L;

    public BundleObject() {
    }

    public BundleObject(BundleEntity entity) {
        super(entity);
    }
}
