/*
 * Specializes AbstractAttribute with Sensor and String, so its constructor accepts any Sensor
 * subclass, such as DistanceSensor or WeightSensor.
 */
package es.ucm.fdi.grasia.faerie.demos.talkingAgents.model;

import es.ucm.fdi.grasia.faerie.core.AbstractAttribute;

public class SensorState extends AbstractAttribute<Sensor, String> {

	private static final long serialVersionUID = 8365215022352094707L;

	public SensorState() {
		super();
	}
	
	public SensorState(Sensor entity) {
		super(entity);
	}
}
