/*
 * Entity for physical things; both constructors only pass their arguments to AbstractEntity,
 * adding no fields.
 */
package es.ucm.fdi.grasia.faerie.model.base;

import es.ucm.fdi.grasia.faerie.core.AbstractEntity;

import java.net.URI;

/**
 * A physical thing, e.g. a sensor.
 */
public class Thing extends AbstractEntity {

	private static final long serialVersionUID = 2771593342108634525L;

	public Thing() {
		super();
	}

	public Thing(URI authority, URI path, URI name) {
		super(authority, path, name);
	}
}
