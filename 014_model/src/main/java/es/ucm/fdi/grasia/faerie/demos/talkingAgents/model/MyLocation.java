/*
 * Specializes AbstractAttribute with Person and String as type arguments; the one-argument
 * constructor forwards its Person to the superclass.
 */
package es.ucm.fdi.grasia.faerie.demos.talkingAgents.model;

import es.ucm.fdi.grasia.faerie.core.AbstractAttribute;
import es.ucm.fdi.grasia.faerie.model.base.Person;

public class MyLocation extends AbstractAttribute<Person, String>{

	private static final long serialVersionUID = -3066502080192943551L;

	public MyLocation() {
		super();
	}
	
	public MyLocation(Person person) {
		super(person);
	}
}
