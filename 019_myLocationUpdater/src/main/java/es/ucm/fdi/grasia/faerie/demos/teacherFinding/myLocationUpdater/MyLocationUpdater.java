/*
 * Keeps a teacher's current classroom as an attribute value, using the teacher's timetable, and
 * refreshes it at the next slot boundary. When an element is added, a Timetable for the teacher is
 * linked and an update is requested. When linked elements change, the timetable slots are scanned
 * for one holding the current moment, or else for the earliest upcoming start. The matching
 * classroom, or "Unknown", is written as the value, and a daemon Timer requests another update
 * just after the next boundary. Timers are kept per attribute id, so each new schedule cancels the
 * one it replaces.
 */
package es.ucm.fdi.grasia.faerie.demos.teacherFinding.myLocationUpdater;

import es.ucm.fdi.grasia.faerie.core.AbstractAttributeUpdaterComponent;
import es.ucm.fdi.grasia.faerie.core.Attribute;
import es.ucm.fdi.grasia.faerie.core.ContextElement;
import es.ucm.fdi.grasia.faerie.core.ContextEvent;
import es.ucm.fdi.grasia.faerie.core.ContextValue;
import es.ucm.fdi.grasia.faerie.core.model.BasicContextValue;
import es.ucm.fdi.grasia.faerie.core.util.Functions;
import es.ucm.fdi.grasia.faerie.demos.talkingAgents.model.MyLocation;
import es.ucm.fdi.grasia.faerie.demos.teacherFinding.model.Teacher;
import es.ucm.fdi.grasia.faerie.demos.teacherFinding.model.Timetable;

import java.net.URI;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

public class MyLocationUpdater extends AbstractAttributeUpdaterComponent {

	/**
	 * Holds at most one pending refresh Timer per attribute instance id. Access is guarded by
	 * synchronizing on the map itself.
	 */
	private final Map<Object, Timer> pendingUpdates = new HashMap<Object, Timer>();

	/**
	 * Returns 2 only when an element of the MyLocation class is added or removed, and 0 for every
	 * other event.
	 */
	public int handle(ContextEvent event) {
		if (Functions.contextElementAddedOrRemoved(MyLocation.class.getName(),
				event))
			return 2;
		else
			return 0;
	}

	public void elementAdded(Attribute attributeInstance, ContextEvent event) {
		putUpdatedAttributeInstance(attributeInstance);
		// The attribute's entity must be a Teacher, or this cast throws ClassCastException.
		Teacher entity = (Teacher) attributeInstance.getEntity();
		addAttributeInstanceLinkedElement(attributeInstance.getId(),
				new Timetable(entity));
		updateAttributeInstance(attributeInstance.getId());
	}

	/**
	 * Maps single-letter day codes to Calendar constants: L Monday, M Tuesday, X Wednesday, J
	 * Thursday, V Friday, S Saturday, D Sunday. Any other code gives -1.
	 */
	private int parseDayOfWeek(String dayStr) {
		if (dayStr.equals("L"))
			return Calendar.MONDAY;
		if (dayStr.equals("M"))
			return Calendar.TUESDAY;
		if (dayStr.equals("X"))
			return Calendar.WEDNESDAY;
		if (dayStr.equals("J"))
			return Calendar.THURSDAY;
		if (dayStr.equals("V"))
			return Calendar.FRIDAY;
		if (dayStr.equals("S"))
			return Calendar.SATURDAY;
		if (dayStr.equals("D"))
			return Calendar.SUNDAY;
		return -1;
	}

	private int dayGap(int today, int next) {
		// Days ahead, from 0 to 6, using Calendar numbering. From Friday (6) to Monday (2): (2 - 6
		// + 7) % 7 = 3. The same weekday gives 0; a slot already over today is moved to next week
		// by the caller.
		return (next - today + 7) % 7;
	}

	public void attributeInstanceLinkedElementsUpdated(
			final Attribute attributeInstance,
			Map<URI, ContextElement> linkedElements) {
		// Only the first linked element is read, and it must be a Timetable. An empty map throws
		// NoSuchElementException here.
		Timetable timetableAttInst = (Timetable) linkedElements.values()
				.iterator().next();
		ContextValue<Properties> timetableValue = timetableAttInst.getValue();
		String classRoom = "Unknown";
		if (timetableValue != null) {
			Properties properties = timetableValue.getData();
			Calendar today = Calendar.getInstance();
			today.setFirstDayOfWeek(Calendar.MONDAY);
			Calendar next = null;
			// Keys look like "<day>_<hh.mm.ss>_<hh.mm.ss>", values are classrooms
			for (Map.Entry<Object, Object> entry : properties.entrySet()) {
				String key = (String) entry.getKey();
				String[] timeFields = key.split("_");
				String[] startFields = timeFields[1].split("\\.");
				String[] endFields = timeFields[2].split("\\.");
				// Worked example: now is Friday 10:00 and the key is "L_09.00.00_11.00.00". dayGap
				// gives 3, so start is Monday 09:00 and end is Monday 11:00.
				Calendar start = (Calendar) today.clone();
				start.add(Calendar.DATE, dayGap(today
						.get(Calendar.DAY_OF_WEEK), parseDayOfWeek(timeFields[0])));
				// Cloned after the day shift but before the times are set, so end shares start's
				// date.
				Calendar end = (Calendar) start.clone();
				start.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startFields[0]));
				start.set(Calendar.MINUTE, Integer.parseInt(startFields[1]));
				start.set(Calendar.SECOND, Integer.parseInt(startFields[2]));
				end.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endFields[0]));
				end.set(Calendar.MINUTE, Integer.parseInt(endFields[1]));
				end.set(Calendar.SECOND, Integer.parseInt(endFields[2]));
				// A slot that has already ended, such as today 08:00 to 09:00 when it is now
				// 10:00, moves a week ahead and then counts as upcoming.
				if (!end.after(today)) {
					start.add(Calendar.DATE, 7);
					end.add(Calendar.DATE, 7);
				}
				// Being inside a slot ends the scan, and the refresh is set for that slot's end.
				// Otherwise next keeps the earliest future start seen.
				if (today.after(start) && today.before(end)) {
					classRoom = (String) entry.getValue();
					next = end;
					break;
				} else if (start.after(today) && (next == null || start.before(next))) {
					next = start;
				}
			}
			if (next != null) {
				// The comparisons are strict, so at exactly a boundary the slot would not yet
				// match. The two-second margin lets the rerun land past it.
				next.add(Calendar.SECOND, 2);
				Timer timer = new Timer("Update " + attributeInstance.getId(), true);
				timer.schedule(
						new TimerTask() {
							@Override
							public void run() {
								updateAttributeInstance(attributeInstance.getId());
							}
						}, next.getTime());
				synchronized (pendingUpdates) {
					Timer previous = pendingUpdates.put(attributeInstance.getId(), timer);
					if (previous != null)
						previous.cancel();
				}
			}
		}
		// Written even when the timetable has no value, in which case the classroom stays
		// "Unknown". Confidence is always 1.0.
		attributeInstance
				.update((ContextValue<String>) new BasicContextValue<String>(
						classRoom, 1.0, getBundleEntity()));
	}
}
