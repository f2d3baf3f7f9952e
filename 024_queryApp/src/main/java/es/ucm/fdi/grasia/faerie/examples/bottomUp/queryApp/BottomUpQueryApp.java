package es.ucm.fdi.grasia.faerie.examples.bottomUp.queryApp;

import es.ucm.fdi.grasia.faerie.core.AbstractContextObserverComponent;
import es.ucm.fdi.grasia.faerie.core.ContextEvent;
import es.ucm.fdi.grasia.faerie.core.Relationship;
import es.ucm.fdi.grasia.faerie.core.model.IncludedEntities;
import es.ucm.fdi.grasia.faerie.examples.bottomUp.model.Attribute2;
import es.ucm.fdi.grasia.faerie.examples.bottomUp.model.Sensor;
import es.ucm.fdi.grasia.faerie.model.base.AttributeConditionSet;

import org.apache.log4j.Logger;

/**
 * BottomUpQueryApp
 * Simple application that makes a query to the DB via the query model
 * implemented for Faerie.
 */
public class BottomUpQueryApp extends AbstractContextObserverComponent {

	//Query of the application. This query should get all the sensors
	//whose attribute is equal to this name
	private AttributeConditionSet<Sensor, Attribute2, String> query = null;

	@Override
	public void addMyReferencedEntities() {
		//initialize the query with an AttributeConditionSet. Its creation is based
		// on three elements: the source entity (Sensor class), the intermediate
		// element (Attribute2 class) and the name that it will have
		query = addReferencedEntity(new AttributeConditionSet<Sensor, Attribute2, String>(
				Sensor.class, Attribute2.class, "Sensor 2 NEXT"));
	}

	/**
	 * Relies on addMyReferencedEntities having already set query; otherwise the IncludedEntities
	 * is built from a null query.
	 */
	public void doActivate() {
		//Initialize an IncludedEntities rel with the Sensors query to obtain all
		//the sensors fulfilling its conditions
		IncludedEntities<Sensor> rel = new IncludedEntities<Sensor>(query);

		//make the query at runtime to the DB via Faerie
		rel = contextRequest(rel);
		// Observe the instance returned by contextRequest, not the one built above, since the
		// variable is reassigned to the answered relationship before it is registered.
		putObservedElement(rel);
		//print the initial response to the log
		Logger.getLogger(this.getClass()).info("Initial relInstance: " + rel);
	}

	/**
	 * Only the current target entities are logged; the event argument is not used.
	 */
	@Override
	public void elementUpdated(Relationship rel, ContextEvent event) {
		//log the updated target entities
		Logger.getLogger(this.getClass()).info(
				"RelInstance updated: " + rel.getAllTargetEntities());
	}
	
	

}
