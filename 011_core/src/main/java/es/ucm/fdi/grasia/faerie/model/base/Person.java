package es.ucm.fdi.grasia.faerie.model.base;

import es.ucm.fdi.grasia.faerie.core.AbstractEntity;

import java.net.URI;

/**
 * A person, e.g. a teacher or the user whose location is followed.
 */
public class Person extends AbstractEntity {

	private static final long serialVersionUID = -4125460738152470862L;

	public Person() {
		super();
	}

	public Person(URI authority, URI path, URI name) {
		super(authority, path, name);
	}
}
