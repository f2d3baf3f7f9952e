/*
 * Specializes AbstractAttribute with WeightSensor and Float; unlike SensorState, its constructor
 * accepts only WeightSensor instances or their subclasses.
 */
package es.ucm.fdi.grasia.faerie.demos.talkingAgents.model;

import es.ucm.fdi.grasia.faerie.core.AbstractAttribute;

public class WeightDetected extends AbstractAttribute<WeightSensor, Float> {

	private static final long serialVersionUID = -1944177842781083518L;

	public WeightDetected() {
		super();
	}
	
	public WeightDetected(WeightSensor entity) {
		super(entity);
	}
}
