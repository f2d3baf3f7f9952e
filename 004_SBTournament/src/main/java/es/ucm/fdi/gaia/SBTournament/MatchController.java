package es.ucm.fdi.gaia.SBTournament;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import soccersim.Robot;
import soccersim.Simulator;

/**
 * Plays one match in the simulator: loads both robot classes through LibLoader, starts the
 * simulation, tells its observers the time and the score on the event thread, writes the position
 * log and fills in the Match with the final score.
 */
public class MatchController implements Simulator.Listener {

	/**
	 * Follows a match. Every call arrives on the event-dispatching thread.
	 */
	public interface Observer {
		public void matchHasFinished();

		/** @param totalTime match time in seconds */
		public void matchTotalTime(int totalTime);

		public void newTeams(String westTeam, String eastTeam);

		public void scoreHasChanged(int westScore, int eastScore);

		/** @param curTime elapsed match time in milliseconds */
		public void updateTime(long curTime);
	}

	private CopyOnWriteArrayList<Observer> observers = new CopyOnWriteArrayList<Observer>();

	private double timeRate = 1.0;

	private Match match;

	private int matchTime;

	private Simulator simulator;

	public void setTimeRate(double rate) {
		timeRate = rate;
	}

	public boolean createMatch(Team wTeam, Team eTeam, int time, Observer observer, boolean newMatch,
			long logtime, String logFilename) {
		return setMatch(new Match(wTeam, eTeam), time, observer, newMatch, logtime, logFilename);
	}

	/**
	 * Prepares the match; false when a robot class cannot be loaded. The simulator plays every
	 * match afresh, so a new match and a re-play (newMatch false) start alike.
	 */
	public boolean setMatch(Match m, int time, Observer observer, boolean newMatch, long logTime,
			String logFilename) {
		Robot west, east;
		try {
			west = loadRobot(m.getWestTeam().getRobotName());
			east = loadRobot(m.getEastTeam().getRobotName());
		} catch (ReflectiveOperationException | ClassCastException e) {
			System.err.println("Cannot load robot class: " + e);
			return false;
		}
		File logDir = new File(logFilename).getAbsoluteFile().getParentFile();
		logDir.mkdirs();
		match = m;
		matchTime = time;
		observers.add(observer);
		simulator = new Simulator(m.getWestTeamName(), west, m.getEastTeamName(), east, time * 1000L, timeRate,
				logTime, logFilename, this);
		return true;
	}

	private Robot loadRobot(String className) throws ReflectiveOperationException {
		return (Robot) LibLoader.getInstance().loadClass(className).getDeclaredConstructor().newInstance();
	}

	public JPanel createSimulationPanel() {
		return simulator.getPanel();
	}

	/** Starts the match and returns at once; observers hear of its end by matchHasFinished. */
	public void run() {
		final String west = match.getWestTeamName();
		final String east = match.getEastTeamName();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (Observer o : observers) {
					o.newTeams(west, east);
					o.matchTotalTime(matchTime);
					o.scoreHasChanged(0, 0);
				}
			}
		});
		simulator.start();
	}

	public void dettachObserver(Observer observer) {
		observers.remove(observer);
	}

	public void timeChanged(final long millis) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (Observer o : observers)
					o.updateTime(millis);
			}
		});
	}

	public void scoreChanged(final int westScore, final int eastScore) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (Observer o : observers)
					o.scoreHasChanged(westScore, eastScore);
			}
		});
	}

	public void finished(int westScore, int eastScore) {
		match.setScore(westScore, eastScore);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (Observer o : observers)
					o.matchHasFinished();
			}
		});
	}
}
