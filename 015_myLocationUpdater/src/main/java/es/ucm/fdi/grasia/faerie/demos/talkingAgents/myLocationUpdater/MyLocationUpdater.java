/*
 * Keeps a MyLocation attribute in step with weight sensors. When a MyLocation element is added, a
 * condition set of WeightSensor entities filtered on their WeightDetected value against 0.0F is
 * built and linked to the attribute. Each time the linked entities change, the last included
 * sensor's Name is passed through LocationAlgorithm. The result is written back into the attribute
 * with confidence 1. The activatedSensors field ties the two steps together, since its id rebuilds
 * the key of the linked element.
 */
package es.ucm.fdi.grasia.faerie.demos.talkingAgents.myLocationUpdater;

import es.ucm.fdi.grasia.faerie.core.AbstractAttributeUpdaterComponent;
import es.ucm.fdi.grasia.faerie.core.Attribute;
import es.ucm.fdi.grasia.faerie.core.ContextElement;
import es.ucm.fdi.grasia.faerie.core.ContextEvent;
import es.ucm.fdi.grasia.faerie.core.ContextValue;
import es.ucm.fdi.grasia.faerie.core.model.BasicContextValue;
import es.ucm.fdi.grasia.faerie.core.model.IncludedEntities;
import es.ucm.fdi.grasia.faerie.core.util.ContextURIs;
import es.ucm.fdi.grasia.faerie.core.util.Functions;
import es.ucm.fdi.grasia.faerie.demos.talkingAgents.model.MyLocation;
import es.ucm.fdi.grasia.faerie.demos.talkingAgents.model.WeightDetected;
import es.ucm.fdi.grasia.faerie.demos.talkingAgents.model.WeightSensor;
import es.ucm.fdi.grasia.faerie.model.base.AttributeConditionSet;
import es.ucm.fdi.grasia.faerie.model.base.Name;
import es.ucm.fdi.grasia.faerie.model.base.RelationalCondition;

import java.net.URI;
import java.util.Map;

import org.apache.log4j.Logger;

public class MyLocationUpdater extends AbstractAttributeUpdaterComponent {

	/**
	 * Each elementAdded call replaces this set, so later lookups use the newest set's id.
	 */
	private AttributeConditionSet<WeightSensor, WeightDetected, Float> activatedSensors = null;

	@Override
	public int handle(ContextEvent event) {
		// Claims only events that add or remove a MyLocation element, returning 2 for them and 0
		// for all others.
		return Functions.contextElementAddedOrRemoved(MyLocation.class.getName(), event) ? 2
				: 0;
	}

	@Override
	public void elementAdded(Attribute attributeInstance, ContextEvent event) {
		putUpdatedAttributeInstance(attributeInstance);

		final URI attInstanceId = attributeInstance.getId();
		// activatedSensors<WeightDetected, weight>(weight > 0)
		activatedSensors = new AttributeConditionSet<WeightSensor, WeightDetected, Float>(WeightSensor.class,
				WeightDetected.class);
		activatedSensors.setAttributeCondition(new RelationalCondition(1, 0.0F));
		// The linked IncludedEntities comes back in linkedElements, keyed by the relationship URI
		// that is rebuilt below.
		addAttributeInstanceLinkedElement(attInstanceId, new IncludedEntities<WeightSensor>(activatedSensors));
		// Triggers the first calculation, so the attribute gets a value without waiting for a
		// sensor change.
		updateAttributeInstance(attInstanceId);
	}

	@Override
	public synchronized void attributeInstanceLinkedElementsUpdated(final Attribute attributeInstance,
			final Map<URI, ContextElement> linkedElements) {
		// The key is derived from the IncludedEntities class and the current activatedSensors id,
		// matching how it was linked in elementAdded.
		@SuppressWarnings("unchecked")
		IncludedEntities<WeightSensor> includedActivatedSensors = (IncludedEntities<WeightSensor>) linkedElements
				.get(ContextURIs.relationshipInstanceURI(IncludedEntities.class, activatedSensors.getId()));
		String result = obtainLastLocation(includedActivatedSensors);
		// The result may be null when no sensor is included or its name is not recognised.
		attributeInstance.update(new BasicContextValue<String>(result, 1d, getBundleEntity()));
	}

	/**
	 * Toma el último sensor activado de las entidades incluidas y devuelve la
	 * localización que LocationAlgorithm calcula a partir de su nombre; null si
	 * no hay ningún sensor activado o si se interrumpe la espera.
	 */
	protected synchronized String obtainLastLocation(IncludedEntities<WeightSensor> includedActivatedSensors) {
		int size = includedActivatedSensors.countTargetEntities();
		if (size > 0) {
			try {
				// Index size-1 is the last entity in the list. For example, with 3 included
				// sensors, index 2 is taken.
				WeightSensor sensor = includedActivatedSensors.getTargetEntity(size - 1);
				Name name = sensor.getAttributeInstance(Name.class);
				// If the sensor has no local Name attribute, it is fetched through a context
				// request instead.
				if (name == null)
					name = (Name) contextRequest(new Name(sensor));
				// May block until the name has a value, which is where InterruptedException can
				// arise.
				ContextValue<String> value = name.getValueWaitIfNull();
				String myLocation = value.getData();

				return LocationAlgorithm.locate(myLocation);
			} catch (InterruptedException ex) {
				Logger.getLogger(getClass()).error(ex.getLocalizedMessage(), ex);
				// Restores the interrupt flag so callers can still see it; the method then falls
				// through and returns null.
				Thread.currentThread().interrupt();
			}
		}
		return null;
	}
}
