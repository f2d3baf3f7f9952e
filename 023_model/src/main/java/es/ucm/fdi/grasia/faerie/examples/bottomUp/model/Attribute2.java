/*
 * Concrete AbstractAttribute typed by Sensor and Object, adding nothing beyond its superclass.
 */
package es.ucm.fdi.grasia.faerie.examples.bottomUp.model;

import es.ucm.fdi.grasia.faerie.core.AbstractAttribute;

public class Attribute2 extends AbstractAttribute<Sensor, Object> {
	
	private static final long serialVersionUID = 5809584652231549967L;
	
	public Attribute2() {
		super();
	}

	/**
	 * Hands the given sensor straight to the superclass constructor.
	 */
	public Attribute2(Sensor container) {
		super(container);
	}
}
