/*
 * Concrete AbstractEntity with no extra state or behavior; both constructors only delegate to the
 * superclass.
 */
package es.ucm.fdi.grasia.faerie.examples.bottomUp.model;

import es.ucm.fdi.grasia.faerie.core.AbstractEntity;

import java.net.URI;

public class GenericEntity extends AbstractEntity {
	
	private static final long serialVersionUID = 2364179914599984281L;
	
	public GenericEntity() {
		super();
	}

	/**
	 * Forwards the three URIs unchanged and in the same order.
	 */
	public GenericEntity(URI authority, URI path, URI name) {
		super(authority, path, name);
	}
}
