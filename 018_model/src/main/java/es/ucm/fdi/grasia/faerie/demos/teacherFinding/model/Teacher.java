package es.ucm.fdi.grasia.faerie.demos.teacherFinding.model;

import es.ucm.fdi.grasia.faerie.model.base.Person;

import java.net.URI;

/**
 * This class represents a individual of type Teacher. It is basically a person,
 * i.e. inherits from {@link Person}
 * 
 */
public class Teacher extends Person {

	/**
	 * Fixed serialization id; changing it makes previously serialized Teacher objects fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1185053429193379898L;

	/**
	 * Creates this class with the specified attributes
	 * 
	 * @param authority
	 * @param path
	 * @param name
	 */
	public Teacher(URI authority, URI path, URI name) {
		// All three URIs are passed unchanged to Person.
		super(authority, path, name);
	}

	/**
	 * Creates this class
	 */
	public Teacher() {
		super();
	}
}
