package es.ucm.fdi.grasia.faerie.demos.teacherFinding.timetableUpdater;

import es.ucm.fdi.grasia.faerie.core.AbstractAttributeUpdaterComponent;
import es.ucm.fdi.grasia.faerie.core.Attribute;
import es.ucm.fdi.grasia.faerie.core.ContextEvent;
import es.ucm.fdi.grasia.faerie.core.ContextValue;
import es.ucm.fdi.grasia.faerie.core.model.BasicContextValue;
import es.ucm.fdi.grasia.faerie.core.util.Functions;
import es.ucm.fdi.grasia.faerie.demos.teacherFinding.model.Timetable;

import java.util.Properties;

/**
 * Updates the timetable attribute of the context entities.
 * 
 */
public class TimetableUpdater extends AbstractAttributeUpdaterComponent {

	@Override
	public int handle(ContextEvent event) {
		// 2 when a timetable element is added or removed, 0 otherwise
		return Functions.contextElementAddedOrRemoved(Timetable.class.getName(),event)?2:0;
		
	}

	/**
	 * Loads the entity's timetable from a properties file named after the entity, e.g. entity
	 * "lab2" reads "lab2_timetable.properties".
	 */
	@Override
	public void elementAdded(Attribute attributeInstance, ContextEvent event) {
		putUpdatedAttributeInstance(attributeInstance);
		
		// we get the timetable from the file system
		Properties ttProps = Functions.obtainProperties(attributeInstance.getEntity().getName()+"_timetable.properties");
		// The loaded properties become the attribute's new value, attributed to this component's
		// bundle entity.
		ContextValue<Properties> value = new BasicContextValue<Properties>(ttProps,100.0,getBundleEntity());
		attributeInstance.update(value);
	}

	
}
