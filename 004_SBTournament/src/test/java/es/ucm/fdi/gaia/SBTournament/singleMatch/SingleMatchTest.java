/*
 * Parses command line options for a Keeper against Chaser match and builds a SingleMatchPanel on
 * the event thread, then forces it to start. It then polls the log folder until the single log is
 * complete. The test checks the number of steps and that the goal elements match the result's
 * total.
 */
package es.ucm.fdi.gaia.SBTournament.singleMatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import es.ucm.fdi.gaia.SBTournament.Config;
import es.ucm.fdi.gaia.SBTournament.SBTournament;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** A single match started from the command line options plays and writes its log. */
public class SingleMatchTest {

	@Test
	public void commandLineMatchIsPlayedAndLogged() throws Exception {
		File logDir = new File("target/test-logs/single");
		Config.LOGDIRNAME = logDir.getPath();
		// Old files are removed because waitForLog accepts the folder only when it holds exactly
		// one file.
		File[] old = logDir.listFiles();
		if (old != null)
			for (File f : old)
				f.delete();
		SBTournament.parseArgs(new String[] { "-w", "soccersim.robots.Keeper", "-e", "soccersim.robots.Chaser",
				"-t", "3", "-l", "100", "-r", "4.0", "-s" });
		assertTrue(Config.DF_START);
		// The Swing components are created and started on the event thread.
		SwingUtilities.invokeAndWait(() -> {
			JPanel window = new JPanel();
			SingleMatchPanel panel = new SingleMatchPanel();
			window.add(panel);
			panel.forceStart();
		});

		String log = waitForLog(logDir);
		// 3 s logged every 100 ms, both ends included
		assertEquals(31, count(log, "<step "));
		Matcher result = Pattern.compile("<result west=\"(\\d+)\" east=\"(\\d+)\"/>").matcher(log);
		assertTrue(result.find());
		int goals = Integer.parseInt(result.group(1)) + Integer.parseInt(result.group(2));
		assertEquals(goals, count(log, "<goal "));
	}

	private static String waitForLog(File dir) throws Exception {
		// 300 polls of 100 ms each give the match about 30 s to finish.
		for (int i = 0; i < 300; i++) {
			File[] logs = dir.listFiles();
			if (logs != null && logs.length == 1) {
				String text = new String(Files.readAllBytes(logs[0].toPath()));
				// Waiting for the closing tag keeps a half-written log from being read.
				if (text.contains("</match>"))
					return text;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no match log in " + dir);
	}

	private static int count(String text, String tag) {
		// A limit of -1 keeps trailing empty pieces, so pieces minus one equals the occurrences.
		// For example, "x<step y<step " splits into 3 pieces, giving 2.
		return text.split(tag, -1).length - 1;
	}
}
