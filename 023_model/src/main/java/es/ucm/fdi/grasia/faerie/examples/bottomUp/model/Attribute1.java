/*
 * Concrete AbstractAttribute typed by GenericEntity and Object, adding nothing beyond its
 * superclass.
 */
package es.ucm.fdi.grasia.faerie.examples.bottomUp.model;

import es.ucm.fdi.grasia.faerie.core.AbstractAttribute;

public class Attribute1 extends AbstractAttribute<GenericEntity, Object> {
	
	private static final long serialVersionUID = -1503938461836436534L;
	
	public Attribute1() {
		super();
	}

	/**
	 * Hands the given entity straight to the superclass constructor.
	 */
	public Attribute1(GenericEntity container) {
		super(container);
	}
}
