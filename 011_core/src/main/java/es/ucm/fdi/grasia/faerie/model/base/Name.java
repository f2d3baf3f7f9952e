package es.ucm.fdi.grasia.faerie.model.base;

import es.ucm.fdi.grasia.faerie.core.AbstractAttribute;

/**
 * The name of a {@link Thing}, e.g. the name a sensor is known by.
 */
public class Name extends AbstractAttribute<Thing, String> {

	private static final long serialVersionUID = 6622157434719624137L;

	public Name() {
		super();
	}

	public Name(Thing thing) {
		super(thing);
	}
}
