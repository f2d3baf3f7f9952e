/*
 * Specializes AbstractAttribute with DistanceSensor and Float as type arguments, forwarding any
 * given sensor upward.
 */
package es.ucm.fdi.grasia.faerie.demos.talkingAgents.model;

import es.ucm.fdi.grasia.faerie.core.AbstractAttribute;

public class DistanceDetected extends AbstractAttribute<DistanceSensor, Float>{

	public DistanceDetected() {
		super();
	}
	
	public DistanceDetected(DistanceSensor sensor) {
		super(sensor);
	}
}
