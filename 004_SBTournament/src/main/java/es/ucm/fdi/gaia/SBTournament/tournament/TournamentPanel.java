/*
 * Runs a whole tournament on a worker thread. startTournament builds both groups from the config
 * panel. The worker then plays group A, then group B, then a two-leg knockout among the first four
 * of each group. Each match goes through playMatch, which starts a MatchController and blocks the
 * worker on this panel's monitor until matchHasFinished, running on the event thread, clears
 * playing. Every Swing change made by the worker goes through onEventThread, so the worker waits
 * for each update before it moves on. As the controller's observer, the panel forwards time and
 * score to the ScorePanel.
 */
package es.ucm.fdi.gaia.SBTournament.tournament;

import es.ucm.fdi.gaia.SBTournament.Config;
import es.ucm.fdi.gaia.SBTournament.Match;
import es.ucm.fdi.gaia.SBTournament.MatchController;
import es.ucm.fdi.gaia.SBTournament.SBTournament;
import es.ucm.fdi.gaia.SBTournament.ScorePanel;
import es.ucm.fdi.gaia.SBTournament.Team;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * Tournament tab. The teams of the config file are split in two groups that each play a round
 * robin; the first four of each group go to a two-leg knockout (quarter finals, semi-finals and
 * final), decided on aggregate, which ends with the champion at the root of the knockout tree.
 */
public class TournamentPanel extends JPanel implements ActionListener, MatchController.Observer {

	private static final long serialVersionUID = 1L;

	TournamentConfigPanel configPanel;
	private ScorePanel scorePanel;
	private RankingPanel rankingA;
	private RankingPanel rankingB;
	KnockoutPanel knockout;
	private JButton btStart;
	private JSplitPane fieldPanel;

	/** Plays the whole tournament, one match after another. */
	Thread worker;
	/**
	 * Set by the worker before a match is scheduled and cleared by matchHasFinished; it is read
	 * and written only while holding this panel's monitor.
	 */
	private boolean playing;
	/**
	 * Numbers the match logs in playing order; startTournament resets it, so each tournament's log
	 * names start again at 1.
	 */
	private int matchId;

	public TournamentPanel() {
		super(new BorderLayout());
		configPanel = new TournamentConfigPanel();
		scorePanel = new ScorePanel();
		btStart = new JButton("Start tournament");
		btStart.setActionCommand(Config.STCOMMAND);
		btStart.addActionListener(this);
		rankingA = new RankingPanel();
		rankingA.setGroup("Group A");
		rankingB = new RankingPanel();
		rankingB.setGroup("Group B");
		knockout = new KnockoutPanel();

		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));
		leftPanel.add(configPanel);
		leftPanel.add(btStart);
		leftPanel.add(scorePanel);
		JPanel rankings = new JPanel(new GridLayout(2, 1));
		rankings.add(rankingA);
		rankings.add(rankingB);
		rankings.setPreferredSize(new Dimension(450, 360));
		leftPanel.add(rankings);

		// The top holds the current match's simulation panel and is replaced for every match; the
		// bottom holds the knockout tree and is replaced for every tournament.
		fieldPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT, SBTournament.createFieldPanel(), knockout);
		add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, fieldPanel));
	}

	public void actionPerformed(ActionEvent e) {
		if (Config.STCOMMAND.equals(e.getActionCommand()))
			startTournament();
	}

	/**
	 * Makes the groups from the config file and starts playing on a thread of its own. Called on
	 * the event thread.
	 */
	public void startTournament() {
		try {
			// If the groups cannot be read, the message is shown and nothing is started or
			// disabled.
			configPanel.generateGroups();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		final RoundRobinTournament groupA = configPanel.getGroupA();
		final RoundRobinTournament groupB = configPanel.getGroupB();
		if (groupA == null || groupB == null) {
			JOptionPane.showMessageDialog(this, "Unable to create the groups", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		groupA.start(rankingA);
		groupB.start(rankingB);
		// The worker's updates go to whatever the knockout field holds, so it is replaced here,
		// before the worker starts.
		knockout = new KnockoutPanel();
		fieldPanel.setBottomComponent(knockout);
		// Stays disabled until the worker's last step re-enables it on the event thread, so two
		// tournaments never run at once.
		btStart.setEnabled(false);
		matchId = 0;
		worker = new Thread(new Runnable() {
			public void run() {
				playGroup(groupA);
				playGroup(groupB);
				// firstNTeams is read only after both groups have played every match, so the
				// rankings are final.
				playKnockout(groupA.firstNTeams(4), groupB.firstNTeams(4));
				onEventThread(new Runnable() {
					public void run() {
						btStart.setEnabled(true);
					}
				});
			}
		}, "tournament");
		worker.start();
	}

	private void playGroup(final RoundRobinTournament group) {
		while (group.hasMoreMatches()) {
			final Match m = group.nextMatch();
			// A bye is not played but is still passed to updateRank, so the ranking records that
			// round.
			if (!m.isBye())
				playMatch(m);
			onEventThread(new Runnable() {
				public void run() {
					group.updateRank(m);
				}
			});
		}
	}

	/**
	 * Leaves of the knockout tree, top to bottom: 1st A, 4th B, 2nd B, 3rd A, 2nd A, 3rd B, 1st B,
	 * 4th A. Each tie is two legs; the winner on aggregate goes up one level.
	 */
	private void playKnockout(Vector<?> groupA, Vector<?> groupB) {
		final Vector<Team> round = new Vector<Team>();
		// Leaf i takes the team at position posOfLeaf[i] (0-based) of group groupOfLeaf[i]. For
		// example, leaf 1 is group 1 at position 3, which is 4th B.
		int[] groupOfLeaf = { 0, 1, 1, 0, 0, 1, 1, 0 };
		int[] posOfLeaf = { 0, 3, 1, 2, 1, 2, 0, 3 };
		for (int i = 0; i < 8; i++)
			round.add((Team) (groupOfLeaf[i] == 0 ? groupA : groupB).get(posOfLeaf[i]));
		onEventThread(new Runnable() {
			public void run() {
				for (int i = 0; i < 8; i++)
					knockout.changeTeamName(3, i, round.get(i).getTeamName());
			}
		});
		// Level 3 has 8 teams in 4 ties, level 2 has 4 teams in 2 ties and level 1 is the final.
		// After level 1, round holds only the champion.
		for (int level = 3; level >= 1; level--) {
			Vector<Team> winners = new Vector<Team>();
			for (int i = 0; i < round.size() / 2; i++) {
				Team first = round.get(2 * i);
				Team second = round.get(2 * i + 1);
				Match leg1 = new Match(first, second);
				// The return leg swaps sides, so each team plays once as west.
				Match leg2 = new Match(second, first);
				// global keeps the first team as west. For example, leg1 2-1 and leg2 3-0 (second
				// team as west) give first 2+0=2 and second 1+3=4.
				Match global = new Match(first, second);
				playMatch(leg1);
				global.setScore(leg1.getWestScore(), leg1.getEastScore());
				showTie(level, i, leg1, global, false);
				playMatch(leg2);
				global.setScore(leg1.getWestScore() + leg2.getEastScore(), leg1.getEastScore() + leg2.getWestScore());
				showTie(level, i, leg2, global, true);
				// getWinner gives an aggregate tie to the west team, so a level aggregate sends
				// the first team up.
				winners.add(global.getWinner());
			}
			round.clear();
			round.addAll(winners);
		}
		System.out.println("Champion: " + round.get(0).getTeamName());
	}

	private void showTie(final int level, final int index, final Match leg, Match global, final boolean returnMatch) {
		// global is rescored after the first leg, so the panel receives a separate copy that keeps
		// the total as it stood.
		final Match aggregate = new Match(global.getWestTeam(), global.getEastTeam());
		aggregate.setScore(global.getWestScore(), global.getEastScore());
		onEventThread(new Runnable() {
			public void run() {
				knockout.changeMatch(level, index, leg, aggregate, returnMatch);
			}
		});
	}

	/** Plays one match and waits for its end; the Match gets the final score. */
	private void playMatch(Match m) {
		final MatchController manager = new MatchController();
		manager.setTimeRate(configPanel.accelRate());
		matchId++;
		// For example, match 3 between A and B logs to LOGDIRNAME/tournament_3_A_B.xml.
		String logFilename = Config.LOGDIRNAME + File.separator + "tournament_" + matchId + "_" + m.matchXMLFilename()
				+ ".xml";
		// When a robot class cannot be loaded the match is skipped and keeps its initial 0-0
		// score, which in the knockout goes to the west team.
		if (!manager.setMatch(m, configPanel.matchTime(), this, false, Config.DFLOGTIME, logFilename)) {
			System.err.println("Not played: " + m.matchXMLFilename());
			return;
		}
		// playing is set before the match is scheduled. Otherwise a finish arriving before the
		// flag was set would leave the wait below waiting forever.
		synchronized (this) {
			playing = true;
		}
		onEventThread(new Runnable() {
			public void run() {
				fieldPanel.setTopComponent(manager.createSimulationPanel());
				manager.run();
			}
		});
		synchronized (this) {
			// The flag is rechecked in a loop, so a wakeup without matchHasFinished keeps waiting.
			while (playing) {
				try {
					wait();
				} catch (InterruptedException e) {
					return;
				}
			}
		}
		// Stops callbacks still queued by this controller from reaching the score panel during the
		// next match.
		manager.dettachObserver(this);
	}

	/**
	 * Blocks the calling thread until r has run, so only the worker may call it; invokeAndWait
	 * cannot be called from the event thread. Failures are printed and the tournament goes on.
	 */
	private static void onEventThread(Runnable r) {
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (InterruptedException | InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the event thread and wakes the worker waiting in playMatch on the same monitor.
	 */
	public synchronized void matchHasFinished() {
		playing = false;
		notifyAll();
	}

	public void matchTotalTime(int totalTime) {
	}

	public void newTeams(String westTeam, String eastTeam) {
		scorePanel.newTeams(westTeam, eastTeam);
	}

	public void scoreHasChanged(int westScore, int eastScore) {
		scorePanel.scoreHasChanged(westScore, eastScore);
	}

	public void updateTime(long curTime) {
		scorePanel.updateTime(curTime);
	}
}
