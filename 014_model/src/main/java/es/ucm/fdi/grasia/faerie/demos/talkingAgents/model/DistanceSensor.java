/*
 * Adds nothing to Sensor; DistanceDetected's constructor accepts only this type or its subclasses.
 */
package es.ucm.fdi.grasia.faerie.demos.talkingAgents.model;

import java.net.URI;

public class DistanceSensor extends Sensor {

	public DistanceSensor() {
		super();
	}
	
	public DistanceSensor(URI authority, URI path, URI name) {
		super(authority, path, name);
	}
}
