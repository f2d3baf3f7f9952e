package es.ucm.fdi.grasia.faerie.demos;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

import org.apache.felix.framework.FrameworkFactory;
import org.apache.felix.main.AutoProcessor;
import org.apache.felix.main.Main;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.launch.Framework;

/**
 * Runs the teacherFinding and talkingAgents demos in Felix as the README starts them (their
 * felix.properties and system.properties), with data made for the test; the components are wired
 * by the framework (SCR) and the test reads what they log.
 */
public class FaerieDemosTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final ByteArrayOutputStream log = new ByteArrayOutputStream();
	private PrintStream console;
	private final Properties systemProperties = (Properties) System.getProperties().clone();
	private Framework framework;

	/**
	 * Starts the framework with the demo's configuration; the given system properties replace
	 * the demo's own.
	 */
	private void start(String demo, String... properties) throws Exception {
		console = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				synchronized (log) {
					log.write(b);
				}
				console.write(b);
			}
		}, true));
		System.setProperty(Main.SYSTEM_PROPERTIES_PROP, "file:" + demo + "/system.properties");
		System.setProperty(Main.CONFIG_PROPERTIES_PROP, "file:" + demo + "/felix.properties");
		Main.loadSystemProperties();
		for (int i = 0; i < properties.length; i += 2) {
			System.setProperty(properties[i], properties[i + 1]);
		}
		// log4j in the framework must not load its appenders from the test class path
		System.setProperty("log4j.ignoreTCL", "true");
		Map<String, String> config = Main.loadConfigProperties();
		Main.copySystemProperties(config);
		framework = new FrameworkFactory().newFramework(config);
		framework.init();
		AutoProcessor.process(config, framework.getBundleContext());
		framework.start();
	}

	@After
	public void stop() throws Exception {
		if (framework != null) {
			framework.stop();
			framework.waitForStop(10000);
		}
		if (console != null) {
			System.setOut(console);
		}
		System.setProperties(systemProperties);
	}

	/**
	 * Waits until the log holds the text after the given position; returns where it ends.
	 */
	private int awaitLog(String text, int from) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			synchronized (log) {
				int at = log.toString().indexOf(text, from);
				if (at >= 0) {
					return at + text.length();
				}
			}
			Thread.sleep(100);
		}
		fail("no \"" + text + "\" in the log");
		return -1;
	}

	/**
	 * The console application logs the teacher's classroom as the timetable slots pass, and
	 * "Unknown" once no slot holds the current time.
	 */
	@Test
	public void teacherFindingFollowsTheTimetable() throws Exception {
		File config = folder.newFolder("config");
		Files.write(new File(config, "teacherFinding.properties").toPath(), "location.url=//localhost:3282\n".getBytes());
		Calendar now = Calendar.getInstance();
		String day = "DLMXJVS".substring(now.get(Calendar.DAY_OF_WEEK) - 1).substring(0, 1);
		SimpleDateFormat time = new SimpleDateFormat("HH.mm.ss");
		// slots from 10 s ago to 4 s ahead and from then to 8 s ahead
		int[] seconds = { -10, 4, 8 };
		String[] times = new String[3];
		for (int i = 0; i < 3; i++) {
			Calendar at = (Calendar) now.clone();
			at.add(Calendar.SECOND, seconds[i]);
			times[i] = time.format(at.getTime());
		}
		Files.write(new File(config, "juan_timetable.properties").toPath(), (day + "_" + times[0] + "_" + times[1] + "=Aula 1\n"
				+ day + "_" + times[1] + "_" + times[2] + "=Aula 2\n").getBytes());
		start("017_consoleApplication/src/main/resources/teacherFinding", "target.config.path", config.getPath());
		int at = awaitLog("My Location Updated: /demos/teacherFinding/juan:Teacher#MyLocation [Aula 1]", 0);
		at = awaitLog("My Location Updated: /demos/teacherFinding/juan:Teacher#MyLocation [Aula 2]", at);
		awaitLog("My Location Updated: /demos/teacherFinding/juan:Teacher#MyLocation [Unknown]", at);
	}

	/**
	 * A slot already over today comes again next week, so the updater has a refresh pending for it
	 * (a timer thread named after the attribute).
	 */
	@Test
	public void teacherFindingRefreshesAfterASlotOverToday() throws Exception {
		File config = folder.newFolder("config");
		Files.write(new File(config, "teacherFinding.properties").toPath(), "location.url=//localhost:3282\n".getBytes());
		Calendar start = Calendar.getInstance();
		String day = "DLMXJVS".substring(start.get(Calendar.DAY_OF_WEEK) - 1).substring(0, 1);
		SimpleDateFormat time = new SimpleDateFormat("HH.mm.ss");
		// one slot, from 20 s ago to 10 s ago
		start.add(Calendar.SECOND, -20);
		Calendar end = (Calendar) start.clone();
		end.add(Calendar.SECOND, 10);
		Files.write(new File(config, "juan_timetable.properties").toPath(),
				(day + "_" + time.format(start.getTime()) + "_" + time.format(end.getTime()) + "=Aula 1\n").getBytes());
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		start("017_consoleApplication/src/main/resources/teacherFinding", "target.config.path", config.getPath());
		for (int i = 0; i < 100; i++) {
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (!before.contains(t) && t.getName().equals(
						"Update context://localhost:3282/demos/teacherFinding/juan#es.ucm.fdi.grasia.faerie.demos.talkingAgents.model.MyLocation")) {
					return;
				}
			}
			Thread.sleep(100);
		}
		fail("no refresh pending for juan's MyLocation");
	}

	/**
	 * Scripted sensor readings move Mary, through the weight sensors (MyLocationUpdater), a
	 * sensor that names no location, and then the distance sensors (AltMyLocationUpdater, which
	 * the container hands MyLocation over to); the output speaks the welcome, talk and goodbye
	 * texts, each reaching the sound line.
	 */
	@Test
	public void talkingAgentsSpeakAsMaryWalks() throws Exception {
		assumeTrue("Java Sound offers no source line (the sound device stand-in)",
				AudioSystem.isLineSupported(new DataLine.Info(SourceDataLine.class, new AudioFormat(16000, 16, 1, true, true))));
		File script = folder.newFile("sensors.script");
		Files.write(script.toPath(), ("2000 weight sensorEntrada1 60\n2500 weight sensorEntrada1 0\n0 weight sensorPasillo 60\n"
				+ "1000 weight sensorPasillo 0\n2500 distance sensorFrente2 100\n6000 distance sensorFrente2 900\n"
				+ "0 distance sensorSalida2 100\n").getBytes());
		File wav = new File(folder.getRoot(), "speech.wav");
		start("013_app/src/main/resources/talkingAgents", "sensors.script", script.getPath(), "sounddevice.file", wav.getPath(),
				"freetts.voices", "com.sun.speech.freetts.en.us.cmu_us_kal.KevinVoiceDirectory");
		String[][] steps = { { "ENTRANDO_1_HABITACION", "First Oracle giving welcome to Mary" },
				{ "FRENTE_2_HABITACION", "Second Oracle talking to Mary" }, { "SALIENDO_2_HABITACION", "Second Oracle saying goodbye to Mary" } };
		int at = awaitLog("Initial location: /talkingAgents/Mary:Person#MyLocation [null]", 0);
		for (String[] step : steps) {
			at = awaitLog("Location updated: " + step[0], at);
			// past the 44 bytes of the WAV header
			long before = Math.max(wav.length(), 44);
			awaitLog("<BEHAVIOR> " + step[1], 0);
			for (int i = 0; i < 100 && wav.length() <= before; i++) {
				Thread.sleep(100);
			}
			assertTrue(step[1] + " reaches the sound line", wav.length() > before);
		}
	}
}
