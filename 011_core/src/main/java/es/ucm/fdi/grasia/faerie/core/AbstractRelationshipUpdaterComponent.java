/*
 * Tracks the relationship instances a component updates and the context elements each one links
 * to. A linked element stays requested and observed only while some stored link still points at
 * it. Subclasses put relationships and link elements to them: the first link to an element
 * requests it from the context and registers the shared observer, and later links only peek it.
 * When a linked element reports an update, the observer passes every relationship linking it, with
 * a map of that relationship's linked elements, to the relationshipInstanceLinkedElementsUpdated
 * hook. One lock, the monitor of updatedRelationshipInstances, guards all five maps.
 */
package es.ucm.fdi.grasia.faerie.core;

import java.net.URI;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public abstract class AbstractRelationshipUpdaterComponent extends AbstractContextObserverComponent implements ContextUpdaterDefinition {

    /**
     * Like every field here, this is filled while this class's constructor runs, before a
     * subclass's own fields are initialized, so setUp overrides must not read subclass fields. It
     * is empty unless overridden.
     */
    private final Class<? extends Relationship>[] updatedContextElementTypes = setUpUpdatedContextElementTypes();
    /**
     * Maps relationship id to relationship. Its monitor is the lock every method below takes
     * before touching any of these maps.
     */
    private final Map<URI, Relationship> updatedRelationshipInstances = setUpUpdatedRelationshipInstances();
    /**
     * Maps linked element id to the element returned by contextRequest, with one entry however
     * many relationships link it.
     */
    private final Map<URI, ContextElement> linkedElements = setUpLinkedElements();
    /**
     * Maps linked element id to the ids of relationships linking it. The set acts as a reference
     * count: when it empties, the entry is dropped and the element is released.
     */
    private final Map<URI, Set<URI>> elementsLinkedRelationshipInstances = setUpElementsLinkedRelationshipInstances();
    /**
     * Mirror of the map above, from relationship id to its linked element ids. Removal expects
     * each id listed here to have a set there.
     */
    private final Map<URI, Set<URI>> relationshipInstancesLinkedElements = setUpRelationshipInstancesLinkedElements();
    /**
     * One observer is shared by all linked elements, so releasing an element removes this same
     * instance.
     */
    private final LinkedElementObserver linkedElementsObserver = setUpLinkedElementsObserver();

    protected Class<? extends Relationship>[] setUpUpdatedContextElementTypes() {
        return new Class[]{};
    }

    /**
     * Also builds the maps returned by getAllUpdatedRelationshipInstances and
     * searchRelationshipInstancesBySourceEntityId, so an override changes their type too.
     */
    protected Map<URI, Relationship> setUpUpdatedRelationshipInstances() {
        return new HashMap<URI, Relationship>();
    }

    protected Map<URI, ContextElement> setUpLinkedElements() {
        return new HashMap<URI, ContextElement>();
    }

    protected Map<URI, Set<URI>> setUpElementsLinkedRelationshipInstances() {
        return new HashMap<URI, Set<URI>>();
    }

    protected HashMap<URI, Set<URI>> setUpRelationshipInstancesLinkedElements() {
        return new HashMap<URI, Set<URI>>();
    }

    protected LinkedElementObserver setUpLinkedElementsObserver() {
        return new LinkedElementObserver();
    }

    @Override
    public Class<? extends ContextElement>[] getUpdatedContextElementTypes() {
        return updatedContextElementTypes;
    }
    
    /*
     * Releases all relationship instances before deactivating
     */
    @Override
    public void deactivate() {
        // Removing every relationship first detaches the observer from each linked element and
        // passes that element to contextRelease, all before the superclass deactivation runs.
        removeAllUpdatedRelationshipInstances();
        super.deactivate();
    }

    @Override
    public void elementRemoved(Relationship relationshipInstance, ContextEvent event) {
        removeUpdatedRelationshipInstance(relationshipInstance);
    }

    protected <R extends Relationship> R getUpdatedRelationshipInstance(URI elementId) {
        Relationship relationship;
        synchronized (updatedRelationshipInstances) {
            relationship = updatedRelationshipInstances.get(elementId);
        }
        // Unchecked cast: if the caller expects the wrong class, the ClassCastException is raised
        // at the caller's assignment, not here. An unknown id yields null.
        return (R) relationship;
    }

    protected Map<URI, Relationship> getAllUpdatedRelationshipInstances() {
        Map<URI, Relationship> clone;
        synchronized (updatedRelationshipInstances) {
            // A fresh map filled under the lock is a snapshot the caller can iterate without
            // locking. It holds the stored relationship objects themselves.
            clone = setUpUpdatedRelationshipInstances();
            clone.putAll(updatedRelationshipInstances);
        }
        return clone;
    }

    //Linear search over all updated relationship instances
    protected Map<URI, Relationship> searchRelationshipInstancesBySourceEntityId(URI entityId) {
        Map<URI, Relationship> clone;
        synchronized (updatedRelationshipInstances) {
            clone = setUpUpdatedRelationshipInstances();
            for (Map.Entry<URI, Relationship> entry : updatedRelationshipInstances.entrySet()) {
                // Matches by equals on the source entity's id. A relationship whose
                // getSourceEntity() returns null would throw NullPointerException here.
                if (entry.getValue().getSourceEntity().getId().equals(entityId)) {
                    clone.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return clone;
    }

    protected void putUpdatedRelationshipInstance(Relationship relationshipInstance) {
        synchronized (updatedRelationshipInstances) {
            // put replaces any relationship stored under the same id, and the debug line is logged
            // only when the id is new. Links are not touched.
            if (updatedRelationshipInstances.put(relationshipInstance.getId(), relationshipInstance) == null) {
                Logger.getLogger(getClass()).debug("Put Updating: " + relationshipInstance + " * " + strHashCode());
            }
        }
    }

    //Free up internal relationship instance
    protected void removeUpdatedRelationshipInstance(URI elementId) {
        synchronized (updatedRelationshipInstances) {
            Relationship removedRelationshipInstance = updatedRelationshipInstances.remove(elementId);
            if (removedRelationshipInstance != null) {
                Logger.getLogger(getClass()).debug("Quit Updating: " + removedRelationshipInstance + " * " + strHashCode());
            }

            // Link cleanup runs even if no relationship was stored under this id, so links added
            // for an id that was never put are still removed.
            Set<URI> relationshipInstanceLinkedElementsIds = relationshipInstancesLinkedElements.remove(elementId);
            if (relationshipInstanceLinkedElementsIds != null) {
                for (URI relationshipInstanceLinkedElementId : relationshipInstanceLinkedElementsIds) {
                    Set<URI> elementLinkedRelationshipInstances = elementsLinkedRelationshipInstances.get(relationshipInstanceLinkedElementId);
                    elementLinkedRelationshipInstances.remove(elementId);

                    // Example: if R1 and R2 both link element E, removing R1 leaves E's set as
                    // {R2} and E stays requested. Removing R2 then empties the set, so E loses the
                    // observer and is released.
                    if (elementLinkedRelationshipInstances.isEmpty()) {
                        elementsLinkedRelationshipInstances.remove(relationshipInstanceLinkedElementId);
                        linkedElements.remove(relationshipInstanceLinkedElementId).removeObserver(linkedElementsObserver);
                        contextRelease(relationshipInstanceLinkedElementId);
                    }
                }
            }
        }
    }

    protected void removeUpdatedRelationshipInstance(Relationship<?, ?> relationshipInstance) {
        removeUpdatedRelationshipInstance(relationshipInstance.getId());
    }

    protected void removeAllUpdatedRelationshipInstances() {
        synchronized (updatedRelationshipInstances) {
            // Iterates a snapshot because each removal changes the map. The lock is reentrant, so
            // the nested synchronized calls do not block.
            for (URI relationshipInstanceId : getAllUpdatedRelationshipInstances().keySet()) {
                removeUpdatedRelationshipInstance(relationshipInstanceId);
            }
        }
    }

    protected Map<URI, ContextElement> getRelationshipInstanceLinkedElements(URI relationshipInstanceId) {
        Map<URI, ContextElement> result;
        synchronized (updatedRelationshipInstances) {
            Set<URI> linkedElementsIds = relationshipInstancesLinkedElements.get(relationshipInstanceId);
            result = setUpLinkedElements();
            if (linkedElementsIds != null) {
                for (URI linkedElementId : linkedElementsIds) {
                    result.put(linkedElementId, linkedElements.get(linkedElementId));
                }
            }
        }
        return result;
    }

    /*
     * Creates the id sets used for the link maps.
     */
    Set<URI> setUpIdSet() {
        return new HashSet<URI>();
    }

    protected ContextElement addRelationshipInstanceLinkedElement(URI relationshipInstanceId, ContextElement linkedElement) {
        synchronized (updatedRelationshipInstances) {
            URI linkedElementId = linkedElement.getId();

            Set<URI> relationshipInstancesIds = elementsLinkedRelationshipInstances.get(linkedElementId);
            if (relationshipInstancesIds == null) {
                // The element returned by contextRequest, not the argument, is what gets stored,
                // observed and returned.
                linkedElement = contextRequest(linkedElement);

                linkedElements.put(linkedElementId, linkedElement);

                elementsLinkedRelationshipInstances.put(linkedElementId, relationshipInstancesIds = setUpIdSet());
                linkedElement.addObserver(linkedElementsObserver);
            } else {
                // Later links peek the element already in the context instead of requesting it
                // again, so each element is requested only once while it stays linked.
                linkedElement = contextPeek(linkedElementId);
            }

            relationshipInstancesIds.add(relationshipInstanceId);

            Set<URI> linkedElementsIds = relationshipInstancesLinkedElements.get(relationshipInstanceId);
            if (linkedElementsIds == null) {
                relationshipInstancesLinkedElements.put(relationshipInstanceId, linkedElementsIds = setUpIdSet());
            }
            // Set.add returns false for a repeated pair, so linking the same pair twice changes
            // neither set and logs only once.
            if (linkedElementsIds.add(linkedElementId)) {
                Logger.getLogger(getClass()).debug("Linking: " + updatedRelationshipInstances.get(relationshipInstanceId) + " <- " + linkedElement + " * " + strHashCode());
            }

            return linkedElement;
        }
    }

    protected void removeRelationshipInstanceLinkedElement(URI attributeInstanceId, ContextElement linkedElement) {
        synchronized (updatedRelationshipInstances) {
            URI linkedElementId = linkedElement.getId();

            Set<URI> linkedElementsIds = relationshipInstancesLinkedElements.get(attributeInstanceId);
            if (linkedElementsIds != null && linkedElementsIds.remove(linkedElementId)) {
                Logger.getLogger(getClass()).debug("Unlinking: " + updatedRelationshipInstances.get(attributeInstanceId) + "<-/-" + linkedElement + " * " + strHashCode());
            }

            Set<URI> attributeInstancesIds = elementsLinkedRelationshipInstances.get(linkedElementId);
            if (attributeInstancesIds != null) {
                attributeInstancesIds.remove(attributeInstanceId);
                if (attributeInstancesIds.isEmpty()) {
                    elementsLinkedRelationshipInstances.remove(linkedElementId);
                    linkedElements.remove(linkedElementId).removeObserver(linkedElementsObserver);
                    contextRelease(linkedElementId);
                }
            }
        }
    }

    protected void updateRelationshipInstance(URI relationshipInstanceId) {
        synchronized (updatedRelationshipInstances) {
            Relationship updatedRelationshipInstance = updatedRelationshipInstances.get(relationshipInstanceId);
            // The hook runs only for relationships stored with putUpdatedRelationshipInstance, and
            // always with the lock held.
            if (updatedRelationshipInstance != null) {
                relationshipInstanceLinkedElementsUpdated(
                        updatedRelationshipInstance,
                        getRelationshipInstanceLinkedElements(relationshipInstanceId));
            }
        }
    }

    protected void updateLinkedRelationshipInstances(URI elementId) {
        synchronized (updatedRelationshipInstances) {
            // Called by the observer on each linked-element update. For an element no link
            // references, the set is null and nothing is updated, though the debug line is still
            // written.
            Set<URI> relationshipInstanceIds = elementsLinkedRelationshipInstances.get(elementId);
            Logger.getLogger(getClass()).debug("Updating: " + relationshipInstanceIds + " <- " + elementId + " * " + strHashCode());

            if (relationshipInstanceIds != null) {
                for (URI relationshipInstanceId : relationshipInstanceIds) {
                    updateRelationshipInstance(relationshipInstanceId);
                }
            }
        }
    }

    /**
     * Empty hook for subclasses, called with the lock held. Its map parameter is a fresh map of
     * the relationship's linked elements by id, and it shadows the field of the same name.
     */
    protected void relationshipInstanceLinkedElementsUpdated(Relationship relationshipInstance, Map<URI, ContextElement> linkedElements) {
    }

    protected class LinkedElementObserver extends ContextEventAdapter {

        @Override
        public void elementUpdated(ContextEvent event) {
            updateLinkedRelationshipInstances(event.getSource().getId());
        }
    }
}
