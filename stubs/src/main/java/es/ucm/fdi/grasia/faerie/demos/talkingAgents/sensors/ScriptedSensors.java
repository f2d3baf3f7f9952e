/*
 * STAND-IN for the talkingAgents sensor devices (the weight and distance sensors of the rooms):
 * no device exists here. This component creates the sensor entities that the location updaters
 * select, each with its Name, and plays their readings from a script file, named by the system
 * property sensors.script. One reading a line: "<delay ms> <weight|distance> <sensor name>
 * <reading>", set after waiting the delay; '#' starts a comment.
 */
package es.ucm.fdi.grasia.faerie.demos.talkingAgents.sensors;

import es.ucm.fdi.grasia.faerie.core.AbstractContextComponent;
import es.ucm.fdi.grasia.faerie.core.Attribute;
import es.ucm.fdi.grasia.faerie.core.model.BasicContextValue;
import es.ucm.fdi.grasia.faerie.core.util.ContextURIs;
import es.ucm.fdi.grasia.faerie.demos.talkingAgents.model.DistanceDetected;
import es.ucm.fdi.grasia.faerie.demos.talkingAgents.model.DistanceSensor;
import es.ucm.fdi.grasia.faerie.demos.talkingAgents.model.Sensor;
import es.ucm.fdi.grasia.faerie.demos.talkingAgents.model.WeightDetected;
import es.ucm.fdi.grasia.faerie.demos.talkingAgents.model.WeightSensor;
import es.ucm.fdi.grasia.faerie.model.base.Name;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ScriptedSensors extends AbstractContextComponent {

	public static final String SCRIPT_PROPERTY = "sensors.script";

	private final List<String[]> script = new ArrayList<String[]>();
	/** "<type> <name>" -> the sensor's reading (WeightDetected or DistanceDetected) */
	private final Map<String, Attribute<?, Float>> readings = new HashMap<String, Attribute<?, Float>>();
	private final List<Attribute<?, ?>> requested = new ArrayList<Attribute<?, ?>>();
	private Thread player = null;

	@Override
	protected void addMyReferencedEntities() {
		try {
			for (String line : Files.readAllLines(Paths.get(System.getProperty(SCRIPT_PROPERTY)))) {
				line = line.replaceAll("#.*", "").trim();
				if (!line.isEmpty()) {
					String[] fields = line.split("\\s+");
					script.add(fields);
					String key = fields[1] + " " + fields[2];
					if (!readings.containsKey(key)) {
						readings.put(key, addSensor(fields[1], fields[2]));
					}
				}
			}
		} catch (IOException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * The sensor entity is referenced (so sets of sensors can include it) and gets its Name.
	 */
	private Attribute<?, Float> addSensor(String type, String name) {
		URI path = URI.create("/talkingAgents/" + type + "/");
		Sensor sensor;
		Attribute<?, Float> reading;
		if ("weight".equals(type)) {
			WeightSensor weightSensor = addReferencedEntity(new WeightSensor(ContextURIs.localAuthority(), path, URI.create(name)));
			reading = contextRequest(new WeightDetected(weightSensor));
			sensor = weightSensor;
		} else if ("distance".equals(type)) {
			DistanceSensor distanceSensor = addReferencedEntity(new DistanceSensor(ContextURIs.localAuthority(), path, URI.create(name)));
			reading = contextRequest(new DistanceDetected(distanceSensor));
			sensor = distanceSensor;
		} else {
			throw new IllegalArgumentException("Unknown sensor type: " + type);
		}
		Name sensorName = contextRequest(new Name(sensor));
		sensorName.update(new BasicContextValue<String>(name, 1.0, getBundleEntity()));
		requested.add(reading);
		requested.add(sensorName);
		return reading;
	}

	@Override
	protected void doActivate() {
		player = new Thread("Sensors " + System.getProperty(SCRIPT_PROPERTY)) {
			@Override
			public void run() {
				play();
			}
		};
		player.setDaemon(true);
		player.start();
	}

	private void play() {
		try {
			for (String[] fields : script) {
				Thread.sleep(Long.parseLong(fields[0]));
				Float value = Float.valueOf(fields[3]);
				Logger.getLogger(getClass()).info(fields[1] + " sensor " + fields[2] + ": " + value);
				readings.get(fields[1] + " " + fields[2]).update(new BasicContextValue<Float>(value, 1.0, getBundleEntity()));
			}
		} catch (InterruptedException ex) {
			// deactivated
		}
	}

	@Override
	public void deactivate() {
		player.interrupt();
		for (Attribute<?, ?> attribute : requested) {
			contextRelease(attribute.getId());
		}
		super.deactivate();
	}
}
