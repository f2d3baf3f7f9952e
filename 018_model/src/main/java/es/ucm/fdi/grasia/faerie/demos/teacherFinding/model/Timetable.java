package es.ucm.fdi.grasia.faerie.demos.teacherFinding.model;

import es.ucm.fdi.grasia.faerie.core.AbstractAttribute;

import java.util.Properties;

/**
 * Timetable attribute of a {@link Teacher}, held as {@link Properties}.
 */
public class Timetable extends AbstractAttribute<Teacher, Properties> {

	/**
	 * Changing this id breaks reading back serialized Timetable objects.
	 */
	private static final long serialVersionUID = -3628079939890966443L;

	/**
	 * The teacher is passed unchanged to AbstractAttribute.
	 */
	public Timetable(Teacher teacher) {
		super(teacher);
	}
	
	
	public Timetable() {
		super();
	}

}
