/*
 * Declares a context element described by authority, namespace, name and local id URIs. It holds
 * attribute and relationship instances looked up by class, with get, put, remove, remove-all and
 * whole-map accessors for each kind. The generic signatures let callers receive the concrete
 * attribute or relationship type without casting.
 */
package es.ucm.fdi.grasia.faerie.core;

import java.net.URI;
import java.util.Map;

public interface Entity extends ContextElement {

    public URI getAuthority();

    public URI getNamespace();

    public URI getName();

    public URI getLocalId();

    public <A extends Attribute> A getAttributeInstance(Class<A> attributeClass);

    public Map<Class<? extends Attribute>, Attribute> getAllAttributesInstances();

    public <A extends Attribute> A putAttributeInstance(A attributeInstance);

    public <A extends Attribute> A removeAttributeInstance(Class<A> attributeClass);

    public void removeAllAttributesInstances();

    public <R extends Relationship> R getRelationshipInstance(Class<R> relationshipClass);

    public Map<Class<? extends Relationship>, Relationship> getAllRelationshipsInstances();

    public <R extends Relationship> R putRelationshipInstance(R relationshipInstance);

    public <R extends Relationship> R removeRelationshipInstance(Class<R> relationshipClass);

    public void removeAllRelationshipsInstances();
}
