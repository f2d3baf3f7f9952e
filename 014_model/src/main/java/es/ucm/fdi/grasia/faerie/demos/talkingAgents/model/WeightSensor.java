/*
 * Adds nothing to Sensor, but WeightDetected's constructor accepts only this type and its
 * subclasses.
 */
package es.ucm.fdi.grasia.faerie.demos.talkingAgents.model;

import java.net.URI;

public class WeightSensor extends Sensor {

	public WeightSensor() {
		super();
	}
	
	public WeightSensor(URI authority, URI path, URI name) {
		super(authority, path, name);
	}
}
