package es.ucm.fdi.grasia.faerie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.felix.framework.FrameworkFactory;
import org.apache.felix.main.AutoProcessor;
import org.apache.felix.main.Main;
import org.junit.After;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

import es.ucm.fdi.grasia.faerie.core.AbstractAttributeUpdaterComponent;
import es.ucm.fdi.grasia.faerie.examples.bottomUp.model.Attribute2;
import es.ucm.fdi.grasia.faerie.examples.bottomUp.model.Sensor;
import es.ucm.fdi.grasia.faerie.examples.bottomUp.sen1.BottomUpEvalSen1;
import es.ucm.fdi.grasia.faerie.examples.bottomUp.sen2.BottomUpEvalSen2;

/**
 * Runs the faerie bundles built into target/bundles in Felix, started as its launcher
 * (org.apache.felix.main.Main) does with the README's bottomUp configuration. The components are
 * wired by the framework (SCR); the test sees them through the service registry and their logs.
 */
public class FaerieFrameworkTest {

	private static final String CONFIG = "file:021_abs/src/main/resources/bottomUp/";
	private static final String BUNDLES = "file:target/bundles/";
	private static final String BUNDLE = BUNDLES + "ucm-projects-1.0-SNAPSHOT-faerie-";
	private static final String QUERY_APP = "es.ucm.fdi.grasia.faerie.examples.bottomUp.queryApp.BottomUpQueryApp";

	private final ByteArrayOutputStream log = new ByteArrayOutputStream();
	private PrintStream console;
	private final Properties systemProperties = (Properties) System.getProperties().clone();
	private Framework framework;

	/**
	 * Starts the framework; the level 3 bundles of the configuration are replaced by the given
	 * ones when not null.
	 */
	private BundleContext start(String level3) throws Exception {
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
		System.setProperty(Main.SYSTEM_PROPERTIES_PROP, CONFIG + "system.properties");
		System.setProperty(Main.CONFIG_PROPERTIES_PROP, CONFIG + "felix.properties");
		Main.loadSystemProperties();
		// log4j in the framework must not load its appenders from the test class path
		System.setProperty("log4j.ignoreTCL", "true");
		Map<String, String> config = Main.loadConfigProperties();
		Main.copySystemProperties(config);
		if (level3 != null) {
			config.put("felix.auto.start.3", level3);
		}
		framework = new FrameworkFactory().newFramework(config);
		framework.init();
		AutoProcessor.process(config, framework.getBundleContext());
		framework.start();
		return framework.getBundleContext();
	}

	@After
	public void stop() throws Exception {
		if (framework != null) {
			framework.stop();
			framework.waitForStop(10000);
		}
		System.setOut(console);
		System.setProperties(systemProperties);
	}

	/**
	 * Waits until the log holds the text after the given position; returns where it ends.
	 */
	private int awaitLog(String text, int from) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			String s;
			synchronized (log) {
				s = log.toString();
			}
			int at = s.indexOf(text, from);
			if (at >= 0) {
				return at + text.length();
			}
			Thread.sleep(100);
		}
		fail("no \"" + text + "\" in the log");
		return -1;
	}

	private static Object call(Object target, String name, Object... args) throws Exception {
		for (Method m : target.getClass().getMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				return m.invoke(target, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	/**
	 * The test's class path holds its own copy of the faerie classes, so the services are looked up
	 * without the class space check and called by reflection.
	 */
	private static Object service(BundleContext context, String name) throws Exception {
		for (int i = 0; i < 100; i++) {
			ServiceReference<?>[] refs = context.getAllServiceReferences(name, null);
			if (refs != null) {
				return context.getService(refs[0]);
			}
			Thread.sleep(100);
		}
		fail("no " + name + " service");
		return null;
	}

	private static Bundle bundle(BundleContext context, String symbolicName) {
		for (Bundle b : context.getBundles()) {
			if (b.getSymbolicName().equals(symbolicName)) {
				return b;
			}
		}
		return null;
	}

	/**
	 * The broker installs sen2 from its URL; its updates reach the app through the container
	 * (request, update, observe); the broker uninstalls it and instantiates a factory component.
	 */
	@Test
	public void brokerInstallsUninstallsAndInstantiates() throws Exception {
		BundleContext context = start(BUNDLE + "bottomUp-model.jar " + BUNDLE + "bottomUp-abs.jar "
				+ BUNDLE + "bottomUp-app.jar " + BUNDLE + "bottomUp-queryApp.jar");
		Object broker = service(context, "es.ucm.fdi.grasia.faerie.core.ContextBroker");
		String sen2 = "es.ucm.fdi.grasia.faerie.examples.bottomUp.sen2";
		assertNull(bundle(context, sen2));

		Object entity = call(broker, "installBundle", new URL(BUNDLE + "bottomUp-sen2.jar"));
		assertEquals(Bundle.ACTIVE, bundle(context, sen2).getState());
		awaitLog("Hello null & Sensor 2", awaitLog("Initial attInstance", 0));

		call(broker, "uninstallBundle", entity);
		assertNull(bundle(context, sen2));

		String instance = (String) call(broker, "instantiateComponent", QUERY_APP);
		assertTrue(instance, instance.startsWith(QUERY_APP + "#"));
		awaitLog("BottomUpQueryApp - Initial relInstance", awaitLog("BottomUpQueryApp - Initial relInstance", 0));
		assertNull(call(broker, "instantiateComponent", "no.such.Component"));
	}

	/** The app logs "Hello <s1> & <s2>!" as sen2 alternates its value (s1 is remote). */
	@Test
	public void bottomUpEvalLogsSensorValues() throws Exception {
		start(null);
		int at = awaitLog("AttInstance updated: Hello null & Sensor 2!", 0);
		awaitLog("AttInstance updated: Hello null & Sensor 2 NEXT!", at);
	}

	/** The query holds s2 while its Attribute2 is "Sensor 2 NEXT", and no sensor otherwise. */
	@Test
	public void bottomUpQueryFollowsMatchingSensors() throws Exception {
		start(null);
		int at = awaitLog("RelInstance updated: [/example/s2:Sensor]", 0);
		awaitLog("RelInstance updated: []", at);
	}

	/**
	 * sen1 and sen2: when their Attribute2 is removed and added again (released and requested), the
	 * loop started for it first ends, so one loop updates it.
	 */
	@Test
	public void sensorLoopEndsWhenItsAttributeIsAddedAgain() throws Exception {
		// no framework here; stop() puts this back
		console = System.out;
		URI authority = URI.create("//localhost:3282");
		assertFirstLoopEnds(new BottomUpEvalSen1(), new Attribute2(new Sensor(authority, URI.create("/example/"), URI.create("s1"))));
		assertFirstLoopEnds(new BottomUpEvalSen2(), new Attribute2(new Sensor(authority, URI.create("/example/"), URI.create("s2"))));
	}

	private static void assertFirstLoopEnds(AbstractAttributeUpdaterComponent sensor, Attribute2 attribute) throws Exception {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		sensor.elementAdded(attribute, null);
		Thread first = null;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(t) && t.getClass().getEnclosingClass() == sensor.getClass()) {
				first = t;
			}
		}
		// asleep, so past the loop's first check
		while (first.getState() != Thread.State.TIMED_WAITING) {
			Thread.sleep(10);
		}
		sensor.elementRemoved(attribute, null);
		sensor.elementAdded(attribute, null);
		// an interrupt cuts a sleep short; with no broker the update throws
		// NotAccessibleContextException, so the loop goes on to its check
		for (int i = 0; i < 200 && first.isAlive(); i++) {
			first.interrupt();
			first.join(10);
		}
		boolean alive = first.isAlive();
		sensor.elementRemoved(attribute, null);
		assertFalse(sensor.getClass().getSimpleName() + " keeps its first loop", alive);
	}

	/** 007 and 010: their OSGiTestCases run in the framework by the junit4osgi runner. */
	@Test
	public void osgiTestCasesPassInTheFramework() throws Exception {
		BundleContext context = start(BUNDLES + "org.apache.felix.log.jar " + BUNDLES + "org.apache.felix.configadmin.jar "
				+ BUNDLES + "org.apache.felix.ipojo.jar " + BUNDLES + "org.apache.felix.ipojo.handler.extender.jar "
				+ BUNDLES + "org.apache.felix.ipojo.junit4osgi.jar "
				+ BUNDLE + "osgi-test.jar " + BUNDLE + "local-test.jar");
		Object runner = service(context, "org.apache.felix.ipojo.junit4osgi.OSGiJunitRunner");
		// the runner's extender collects the Test-Suite bundles as they arrive
		for (int i = 0; i < 100 && ((List<?>) call(runner, "getTests")).size() < 2; i++) {
			Thread.sleep(100);
		}
		assertEquals(2, ((List<?>) call(runner, "getTests")).size());
		for (Object result : (List<?>) call(runner, "run")) {
			assertEquals(0, call(result, "failureCount"));
			assertEquals(0, call(result, "errorCount"));
			assertEquals(1, call(result, "runCount"));
		}
	}
}
