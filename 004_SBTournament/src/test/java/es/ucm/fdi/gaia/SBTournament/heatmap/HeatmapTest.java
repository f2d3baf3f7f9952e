/*
 * Plays a 2-second Chaser against Keeper match at rate 4, logging every 100 ms, and waits for it
 * to finish. It then counts the log into a HeatmapPanel and checks the cell holding the centre
 * spot.
 */
package es.ucm.fdi.gaia.SBTournament.heatmap;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import es.ucm.fdi.gaia.SBTournament.Match;
import es.ucm.fdi.gaia.SBTournament.MatchController;
import es.ucm.fdi.gaia.SBTournament.Team;

import java.io.File;

import org.junit.Test;

/** The heatmap of a match log counts the ball's path, starting at the centre spot. */
public class HeatmapTest {

	@Test
	public void logOfAPlayedMatchIsCounted() throws Exception {
		File log = new File("target/test-logs/heatmap/match.xml");
		// Removes any earlier log, so only this run's output can pass.
		log.delete();
		final Object done = new Object();
		MatchController match = new MatchController();
		match.setTimeRate(4.0);
		assertTrue(match.setMatch(new Match(new Team("A", "soccersim.robots.Chaser"), new Team("B",
				"soccersim.robots.Keeper")), 2, new Finished(done), true, 100, log.getPath()));
		// run is called while done is locked, and matchHasFinished needs that lock to notify, so
		// the notify cannot come before wait releases it.
		synchronized (done) {
			match.run();
			// If 20 s pass without a finish, the test goes on and reads whatever log exists.
			done.wait(20000);
		}

		HeatmapPanel heatmap = new HeatmapPanel();
		heatmap.showLog(log.getPath());
		assertNotNull(heatmap.data);
		// 27 x 15 cells: the kick-off spot (0, 0) falls in column 13, row 7.
		assertTrue(heatmap.data[13][7] >= 2);
	}

	/**
	 * An observer that only wakes the waiting test when the match ends.
	 */
	private static class Finished implements MatchController.Observer {
		private final Object done;

		Finished(Object done) {
			this.done = done;
		}

		public void matchHasFinished() {
			synchronized (done) {
				done.notifyAll();
			}
		}

		public void matchTotalTime(int totalTime) {
		}

		public void newTeams(String westTeam, String eastTeam) {
		}

		public void scoreHasChanged(int westScore, int eastScore) {
		}

		public void updateTime(long curTime) {
		}
	}
}
