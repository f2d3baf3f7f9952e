/*
 * Keeps a location attribute's string value in step with the sensors that meet a distance
 * condition. When an attribute instance arrives, elementAdded claims it, builds a condition set
 * over DistanceSensor and DistanceDetected, links it to the instance as IncludedEntities and
 * forces a first update. Each update callback looks up that link by a relationship URI made from
 * the condition set's id. It takes the last included sensor, reads its Name and passes it through
 * LocationAlgorithm.locate to get the new value. Because the lookup reads activatedSensors,
 * elementAdded must run before any update callback.
 */
package es.ucm.fdi.grasia.faerie.demos.talkingAgents.altMyLocationUpdater;

import es.ucm.fdi.grasia.faerie.core.AbstractAttributeUpdaterComponent;
import es.ucm.fdi.grasia.faerie.core.Attribute;
import es.ucm.fdi.grasia.faerie.core.ContextElement;
import es.ucm.fdi.grasia.faerie.core.ContextEvent;
import es.ucm.fdi.grasia.faerie.core.ContextValue;
import es.ucm.fdi.grasia.faerie.core.model.BasicContextValue;
import es.ucm.fdi.grasia.faerie.core.model.IncludedEntities;
import es.ucm.fdi.grasia.faerie.core.util.ContextURIs;
import es.ucm.fdi.grasia.faerie.core.util.Functions;
import es.ucm.fdi.grasia.faerie.demos.talkingAgents.model.DistanceDetected;
import es.ucm.fdi.grasia.faerie.demos.talkingAgents.model.DistanceSensor;
import es.ucm.fdi.grasia.faerie.demos.talkingAgents.model.MyLocation;
import es.ucm.fdi.grasia.faerie.model.base.AttributeConditionSet;
import es.ucm.fdi.grasia.faerie.model.base.Name;
import es.ucm.fdi.grasia.faerie.model.base.RelationalCondition;

import java.net.URI;
import java.util.Map;

import org.apache.log4j.Logger;

public class AltMyLocationUpdater extends AbstractAttributeUpdaterComponent {
    /**
     * Null until elementAdded runs, and each later elementAdded replaces it, so lookups always use
     * the set built most recently.
     */
    private AttributeConditionSet<DistanceSensor, DistanceDetected, Float> activatedSensors = null;

    /**
     * Returns 2 when Functions reports that the event added or removed a MyLocation element, and 0
     * for any other event.
     */
    public int handle(ContextEvent event) {
        return Functions.contextElementAddedOrRemoved(MyLocation.class.getName(), event) ? 2 : 0;
    }

    @Override
    public void elementAdded(Attribute attributeInstance, ContextEvent event) {
        putUpdatedAttributeInstance(attributeInstance); // to notify we're the updater for this attribute

        URI attInstanceId = attributeInstance.getId();

        activatedSensors = new AttributeConditionSet<DistanceSensor, DistanceDetected, Float>(DistanceSensor.class,
                DistanceDetected.class);
        // relational operator code 4 against a threshold of 500
        activatedSensors.setAttributeCondition(new RelationalCondition<Float>(4, 500f));

        // The update callback finds this link under a URI built from activatedSensors' id, so both
        // sides must use the same condition set.
        addAttributeInstanceLinkedElement(attInstanceId, (new IncludedEntities<DistanceSensor>(activatedSensors)));

        // force an initial update of the attribute instance
        updateAttributeInstance(attInstanceId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized void attributeInstanceLinkedElementsUpdated(Attribute attributeInstance,
            Map<URI, ContextElement> linkedElements)
    {
        IncludedEntities<DistanceSensor> includedActivatedSensors = null;

        // The key is rebuilt exactly as the link was registered: the IncludedEntities class plus
        // the id of the condition set.
        includedActivatedSensors = (IncludedEntities<DistanceSensor>) linkedElements
                .get(ContextURIs.relationshipInstanceURI(IncludedEntities.class, activatedSensors.getId()));

        // get the location from the last activated sensor
        String result = obtainLastLocation(includedActivatedSensors);

        // The result is null when no sensor is included or its name has no mapping. It is stored
        // with the fixed 1. and getBundleEntity().
        attributeInstance.<String> update(new BasicContextValue<String>(result, 1., getBundleEntity()));
    }

    /**
     * Resolves the location from the name of the last activated sensor.
     *
     * @param includedActivatedSensors the activated sensors
     * @return the located position, or null if there is none
     */
    protected synchronized String obtainLastLocation(IncludedEntities<DistanceSensor> includedActivatedSensors) {
        int size = includedActivatedSensors.countTargetEntities();
        if (size > 0) {
            try {
                // Index size - 1 is taken as the last activated sensor; for example, with three
                // included sensors this is index 2.
                DistanceSensor sensor = includedActivatedSensors.getTargetEntity(size - 1);
                Name name = sensor.<Name> getAttributeInstance(Name.class);
                if (name == null) {
                    // A sensor with no Name instance gets one through contextRequest before its
                    // value is read.
                    name = contextRequest(new Name(sensor));
                }
                // May block until a value is present, which is why InterruptedException is caught
                // below.
                ContextValue<String> value = name.<String> getValueWaitIfNull();
                String myLocation = value.getData();
                return LocationAlgorithm.locate(myLocation);
            } catch (InterruptedException ex) {
                Logger.getLogger(this.getClass()).error(ex.getLocalizedMessage(), ex);
                // Restores the interrupt flag so that callers higher up can still see it, then
                // returns null, just as when no sensor is included.
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return null;
    }
}
