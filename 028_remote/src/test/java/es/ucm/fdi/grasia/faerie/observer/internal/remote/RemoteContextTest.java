package es.ucm.fdi.grasia.faerie.observer.internal.remote;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

/**
 * Two framework processes started as the README does (peer A, then peer B, which holds sensor
 * s1). A's bottomUp app logs s1's value set in B; when B stops, A discards B's remote observer.
 */
public class RemoteContextTest {

	private static final String CONFIG = "file:028_remote/src/main/resources/remote/";

	private Process a, b;

	private static Process start(String peer) throws Exception {
		File log = new File("target/remote-" + peer + ".log");
		return new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Dfelix.system.properties=" + CONFIG + "peer" + peer + ".properties",
				"-Dfelix.config.properties=" + CONFIG + "felix.properties",
				"-jar", "target/bundles/org.apache.felix.main.jar")
				.redirectErrorStream(true).redirectOutput(log).start();
	}

	/** Waits until the peer's log holds the text after the given position; returns where it ends. */
	private static int awaitLog(String peer, String text, int from) throws Exception {
		for (int i = 0; i < 600; i++) {
			String log = new String(Files.readAllBytes(new File("target/remote-" + peer + ".log").toPath()));
			int at = log.indexOf(text, from);
			if (at >= 0) {
				return at + text.length();
			}
			Thread.sleep(100);
		}
		fail("no \"" + text + "\" in the log of peer " + peer);
		return -1;
	}

	@After
	public void stop() throws Exception {
		for (Process p : new Process[] { a, b }) {
			if (p != null) {
				p.destroy();
				p.waitFor();
			}
		}
	}

	@Test
	public void sensorValueOfOnePeerReachesTheOtherUntilItStops() throws Exception {
		a = start("A");
		int at = awaitLog("A", "AttInstance updated: Hello null & Sensor 2", 0);
		b = start("B");
		at = awaitLog("A", "AttInstance updated: Hello Sensor 1", awaitLog("A", "Adding Remote ContextObserver", at));
		b.destroy();
		b.waitFor();
		awaitLog("A", "Removing Remote ContextObserver", at);
		String log = new String(Files.readAllBytes(new File("target/remote-A.log").toPath()));
		assertFalse(log, log.contains("Exception"));
	}
}
