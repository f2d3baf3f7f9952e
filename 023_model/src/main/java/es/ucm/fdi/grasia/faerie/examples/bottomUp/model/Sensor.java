/*
 * Concrete AbstractEntity with no extra state or behavior; both constructors only delegate upward.
 */
package es.ucm.fdi.grasia.faerie.examples.bottomUp.model;

import es.ucm.fdi.grasia.faerie.core.AbstractEntity;

import java.net.URI;

public class Sensor extends AbstractEntity {
	
	private static final long serialVersionUID = -8551370391912180621L;
	
	public Sensor() {
		super();
	}

	/**
	 * Forwards the three URIs unchanged and in the same order.
	 */
	public Sensor(URI authority, URI path, URI name) {
		super(authority, path, name);
	}
}
