package es.ucm.fdi.gaia.SBTournament.stats;

import es.ucm.fdi.gaia.SBTournament.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Training statistics. For each match: init with its XML log, parse, endMatch; after the last
 * one, end writes a line per match and a table per team to LOGDIRNAME/training_stats.txt.
 */
public class StatsBuilder {

	public static final String STATSFILE = "training_stats.txt";

	/** Per team: played, won, drawn, lost, goals for, goals against, log steps, steps with the ball in the other half. */
	private Map<String, int[]> teams = new TreeMap<String, int[]>();

	private StringBuilder matchLines = new StringBuilder();

	private Document log;
	private String westName;
	private String eastName;
	private int westGoals;
	private int eastGoals;
	private int steps;
	private int ballInEastHalf;

	/** Reads the log of one match; false when it is missing or unreadable. */
	public boolean init(String xmlFile, String westName, String eastName) {
		this.westName = westName;
		this.eastName = eastName;
		try {
			log = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(xmlFile));
			return true;
		} catch (Exception e) {
			System.err.println("No stats for " + xmlFile + ": " + e.getMessage());
			return false;
		}
	}

	public void parse() {
		Element result = (Element) log.getElementsByTagName("result").item(0);
		westGoals = Integer.parseInt(result.getAttribute("west"));
		eastGoals = Integer.parseInt(result.getAttribute("east"));
		NodeList balls = log.getElementsByTagName("ball");
		steps = balls.getLength();
		ballInEastHalf = 0;
		for (int i = 0; i < steps; i++)
			if (Double.parseDouble(((Element) balls.item(i)).getAttribute("x")) > 0)
				ballInEastHalf++;
	}

	public void endMatch() {
		addResult(westName, westGoals, eastGoals, ballInEastHalf);
		addResult(eastName, eastGoals, westGoals, steps - ballInEastHalf);
		matchLines.append(westName).append(' ').append(westGoals).append(" - ").append(eastGoals).append(' ')
				.append(eastName).append('\n');
	}

	private void addResult(String team, int goalsFor, int goalsAgainst, int attacking) {
		int[] t = teams.get(team);
		if (t == null) {
			t = new int[8];
			teams.put(team, t);
		}
		t[0]++;
		t[goalsFor > goalsAgainst ? 1 : goalsFor == goalsAgainst ? 2 : 3]++;
		t[4] += goalsFor;
		t[5] += goalsAgainst;
		t[6] += steps;
		t[7] += attacking;
	}

	public void end() {
		File file = new File(Config.LOGDIRNAME, STATSFILE);
		file.getParentFile().mkdirs();
		try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
			out.println("Matches");
			out.print(matchLines);
			out.println();
			out.println("Team\tPlayed\tWon\tDrawn\tLost\t+Goals\t-Goals\tBall in other half (%)");
			for (Map.Entry<String, int[]> e : teams.entrySet()) {
				int[] t = e.getValue();
				out.printf(Locale.ROOT, "%s\t%d\t%d\t%d\t%d\t%d\t%d\t%.1f%n", e.getKey(), t[0], t[1], t[2], t[3], t[4],
						t[5], t[6] == 0 ? 0.0 : 100.0 * t[7] / t[6]);
			}
			System.out.println("Training statistics written to " + file);
		} catch (IOException e) {
			System.err.println("Cannot write " + file + ": " + e.getMessage());
		}
	}
}
