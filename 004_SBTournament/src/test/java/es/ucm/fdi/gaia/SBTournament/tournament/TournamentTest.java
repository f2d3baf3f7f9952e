/*
 * Runs the whole sample tournament through its panel as a user would. A text field holding "30" is
 * set to "1" and each combo box to index 4, then startTournament is queued on the event thread
 * while a daemon thread disposes each showing dialog until the worker thread ends. Afterwards it
 * checks the group tables and the string of the knockout's match node (1, 0).
 */
package es.ucm.fdi.gaia.SBTournament.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import es.ucm.fdi.gaia.SBTournament.Config;
import es.ucm.fdi.gaia.SBTournament.Team;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The sample list plays two groups and a two-leg knockout to a champion. */
public class TournamentTest {

	@Test
	public void sampleTournamentEndsWithAChampion() throws Exception {
		// Config's log and temp directories are static fields; they are set before the panel is
		// built and point under target.
		Config.LOGDIRNAME = "target/test-logs/tournament";
		Config.TEMPDIR = "target/test-temp";
		final TournamentPanel panel = new TournamentPanel();
		// As a user: match time 1 s at rate 4.0, and the "N matches will be played" message closed.
		for (Component c : components(panel)) {
			// The field is picked by its current text, so any field holding exactly "30" is
			// changed.
			if (c instanceof JTextField && "30".equals(((JTextField) c).getText()))
				((JTextField) c).setText("1");
			if (c instanceof JComboBox)
				((JComboBox<?>) c).setSelectedIndex(4);
		}
		// Loops while the worker is not yet assigned or still alive, so dialogs shown before the
		// worker exists are covered too; it stops only once the worker has finished or when
		// interrupted. Disposal is posted to the event thread rather than done here.
		Thread closer = new Thread(() -> {
			while (panel.worker == null || panel.worker.isAlive()) {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing())
						SwingUtilities.invokeLater(w::dispose);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		// As a daemon, a closer still polling after the join times out does not keep the JVM
		// running.
		closer.setDaemon(true);
		closer.start();
		SwingUtilities.invokeLater(panel::startTournament);
		// startTournament runs later on the event thread, so worker stays null until then; joining
		// before it is set would throw a NullPointerException.
		while (panel.worker == null)
			Thread.sleep(50);
		// join gives up after 120 s, and the checks below then run even if the worker is still
		// going.
		panel.worker.join(120000);

		RoundRobinTournament groupA = panel.configPanel.getGroupA();
		RoundRobinTournament groupB = panel.configPanel.getGroupB();
		List<String> names = new ArrayList<>();
		for (RoundRobinTournament group : new RoundRobinTournament[] { groupA, groupB })
			for (Object o : group.firstNTeams(8)) {
				Team t = (Team) o;
				names.add(t.getTeamName());
				// 4 teams a group: everyone plays the other three
				assertEquals(3, t.rankingInfo()[1]);
			}
		assertEquals(8, names.size());
		String fin = panel.knockout.getMatchNode(1, 0).toString();
		// The final's text must be one token, " : ", and two bracketed scores, e.g. "Lions :
		// (2:1)(0:3)"; the token before the first space must be one of the group teams.
		assertTrue(fin, fin.matches("\\S+ : \\(\\d+:\\d+\\)\\(\\d+:\\d+\\)"));
		assertTrue(fin, names.contains(fin.split(" ")[0]));
	}

	/**
	 * Depth-first walk: each component is listed before its children, and every container found is
	 * searched in turn.
	 */
	private static List<Component> components(Container root) {
		List<Component> all = new ArrayList<>();
		for (Component c : root.getComponents()) {
			all.add(c);
			if (c instanceof Container)
				all.addAll(components((Container) c));
		}
		return all;
	}
}
