/*
 * Extends Thing with no added state; constructors forward to Thing, passing authority, path and
 * name URIs unchanged.
 */
package es.ucm.fdi.grasia.faerie.demos.talkingAgents.model;

import es.ucm.fdi.grasia.faerie.model.base.Thing;

import java.net.URI;

public class Sensor extends Thing {

	private static final long serialVersionUID = -5858747706631714326L;

	public Sensor() {
		super();
	}
	
	public Sensor(URI authority, URI path, URI name) {
		super(authority, path, name);
	}
}
