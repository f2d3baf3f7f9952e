/*
 * Registers one teacher entity whose base URI comes from the location.url property, then on
 * activation requests that teacher's location from the context, observes it and logs it, logging
 * each later update as well. doActivate relies on addMyReferencedEntities having set juan first.
 */
package es.ucm.fdi.grasia.faerie.demos.teacherFinding.consoleApplication;

import es.ucm.fdi.grasia.faerie.core.AbstractContextObserverComponent;
import es.ucm.fdi.grasia.faerie.core.Attribute;
import es.ucm.fdi.grasia.faerie.core.ContextEvent;
import es.ucm.fdi.grasia.faerie.core.util.Functions;
import es.ucm.fdi.grasia.faerie.demos.talkingAgents.model.MyLocation;
import es.ucm.fdi.grasia.faerie.demos.teacherFinding.model.Teacher;

import java.net.URI;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Console application that shows updates in my own location.
 */
public class ConsoleApplication extends AbstractContextObserverComponent {

	/**
	 * Loaded once for the class from teacherFinding.properties.
	 */
	private static Properties properties = Functions.obtainProperties("teacherFinding.properties");
	private Teacher juan = null;

	@Override
	public void addMyReferencedEntities() {
		// Keeps the instance returned by addReferencedEntity, cast to Teacher, so later requests
		// use the registered entity.
		juan = (Teacher) addReferencedEntity(new Teacher(URI.create(properties.getProperty("location.url")), 
															URI.create("/demos/teacherFinding/"), 
															URI.create("juan")));
	}

	@Override
	public void doActivate() {
		MyLocation teacherLocation = new MyLocation(juan);
		teacherLocation.setRemotelyUpdateable(true);
		// Replaces the local request object with the one the context returns, and observes that
		// one.
		teacherLocation = (MyLocation) contextRequest(teacherLocation);
		putObservedElement(teacherLocation);
		Logger.getLogger(this.getClass()).info("My Initial Location: " + teacherLocation);
	}

	@Override
	public void elementUpdated(Attribute att, ContextEvent event) {
		// Runs for each update of an observed element and logs the changed attribute.
		Logger.getLogger(this.getClass()).info("My Location Updated: " + att);
	}

}
