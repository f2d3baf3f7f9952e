/*
 * Stand-in for the robot-soccer simulator (a host program that is not in the repo and is not
 * rebuilt). It plays a plain match between two Robot teams of five players on a timer thread:
 * players move towards the point their team asks for, a player touching the ball kicks it towards
 * the other goal, the ball rolls, slows and bounces off the walls, and a ball that crosses a goal
 * mouth is a goal. It draws the field in a panel and writes the XML position log.
 */
package soccersim;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.Random;

import javax.swing.JPanel;

public class Simulator implements Runnable {

	/** Field of 2.74 x 1.525 metres centred on the origin; the west goal is at x = -1.37. */
	public static final double HALF_LENGTH = 1.37;
	public static final double HALF_WIDTH = 0.7625;
	public static final double GOAL_HALF_WIDTH = 0.25;
	public static final int PLAYERS = 5;

	/** Simulated milliseconds per step. */
	private static final long STEP = 50;
	private static final double PLAYER_SPEED = 0.4;
	private static final double KICK_SPEED = 2.0;
	private static final double REACH = 0.06;
	private static final double FRICTION = 0.97;
	private static final double BALL_RADIUS = 0.02;
	/** Steps after a kick before the ball can be kicked again, so it leaves the crowd. */
	private static final int KICK_PAUSE = 3;
	private static final double[][] KICKOFF = { { -1.25, 0 }, { -0.2, 0.1 }, { -0.2, -0.1 }, { -0.7, 0.35 },
			{ -0.7, -0.35 } };
	private static final int SCALE = 200;
	private static final int MARGIN = 20;

	/** What the simulator reports while it plays, from its own thread. */
	public interface Listener {
		void timeChanged(long millis);

		void scoreChanged(int westScore, int eastScore);

		void finished(int westScore, int eastScore);
	}

	private final Robot[] robots;
	private final String[] names;
	private final long matchMillis;
	private final double rate;
	private final long logInterval;
	private final String logFilename;
	private final Listener listener;
	private final Random random = new Random();

	/** players[team][player] = {x, y}; team 0 is west, 1 is east. */
	private final double[][][] players = new double[2][PLAYERS][2];
	private final double[] ball = new double[2];
	private final double[] ballSpeed = new double[2];
	private final int[] score = new int[2];
	private int kickPause;

	private final FieldView view = new FieldView();

	/**
	 * @param rate how many times faster than real time the match runs
	 * @param logInterval simulated milliseconds between two log records (0 logs every step)
	 * @param logFilename the XML log to write, or null for none
	 */
	public Simulator(String westName, Robot west, String eastName, Robot east, long matchMillis, double rate,
			long logInterval, String logFilename, Listener listener) {
		this.names = new String[] { westName, eastName };
		this.robots = new Robot[] { west, east };
		this.matchMillis = matchMillis;
		this.rate = rate;
		this.logInterval = Math.max(logInterval, STEP);
		this.logFilename = logFilename;
		this.listener = listener;
		kickOff();
	}

	public JPanel getPanel() {
		return view;
	}

	/** Starts the match on its own thread and returns at once. */
	public void start() {
		new Thread(this, "simulator").start();
	}

	public void run() {
		PrintWriter log = openLog();
		long startNanos = System.nanoTime();
		long nextLog = 0;
		for (long time = 0; time <= matchMillis; time += STEP) {
			if (time > 0)
				step(time, log);
			if (log != null && time >= nextLog) {
				logPositions(log, time);
				nextLog += logInterval;
			}
			listener.timeChanged(time);
			view.repaint();
			long wait = startNanos + (long) (time * 1e6 / rate) - System.nanoTime();
			if (wait > 0) {
				try {
					Thread.sleep(wait / 1000000, (int) (wait % 1000000));
				} catch (InterruptedException e) {
					break;
				}
			}
		}
		if (log != null) {
			log.printf("<result west=\"%d\" east=\"%d\"/>%n</match>%n", score[0], score[1]);
			log.close();
		}
		listener.finished(score[0], score[1]);
	}

	private PrintWriter openLog() {
		if (logFilename == null)
			return null;
		try {
			PrintWriter log = new PrintWriter(new FileWriter(logFilename));
			log.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			log.printf("<match west=\"%s\" east=\"%s\" time=\"%d\">%n", escape(names[0]), escape(names[1]),
					matchMillis);
			return log;
		} catch (IOException e) {
			System.err.println("No log written: " + e.getMessage());
			return null;
		}
	}

	private void logPositions(PrintWriter log, long time) {
		StringBuilder sb = new StringBuilder();
		sb.append("<step time=\"").append(time).append("\">");
		synchronized (this) {
			sb.append(position("ball", -1, ball));
			for (int team = 0; team < 2; team++)
				for (int p = 0; p < PLAYERS; p++)
					sb.append(position(team == 0 ? "west" : "east", p, players[team][p]));
		}
		log.println(sb.append("</step>"));
	}

	private static String position(String tag, int id, double[] pos) {
		String idAttr = id < 0 ? "" : " id=\"" + id + "\"";
		return String.format(Locale.ROOT, "<%s%s x=\"%.3f\" y=\"%.3f\"/>", tag, idAttr, pos[0], pos[1]);
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	private synchronized void kickOff() {
		for (int p = 0; p < PLAYERS; p++) {
			players[0][p][0] = KICKOFF[p][0];
			players[0][p][1] = KICKOFF[p][1];
			players[1][p][0] = -KICKOFF[p][0];
			players[1][p][1] = -KICKOFF[p][1];
		}
		ball[0] = ball[1] = 0;
		ballSpeed[0] = ballSpeed[1] = 0;
	}

	/** One step: the teams move, the ball is kicked and rolls, goals are counted. */
	private void step(long time, PrintWriter log) {
		double dt = STEP / 1000.0;
		int scorer = -1;
		synchronized (this) {
			// Each team sees the field turned so that it attacks towards +x.
			double[][][] moves = new double[2][][];
			for (int team = 0; team < 2; team++) {
				double sign = team == 0 ? 1 : -1;
				double[][] mates = turn(players[team], sign);
				double[][] others = turn(players[1 - team], sign);
				double[] b = { sign * ball[0], sign * ball[1] };
				moves[team] = new double[PLAYERS][];
				for (int p = 0; p < PLAYERS; p++)
					moves[team][p] = robots[team].move(p, mates, others, b);
			}
			for (int team = 0; team < 2; team++) {
				double sign = team == 0 ? 1 : -1;
				for (int p = 0; p < PLAYERS; p++) {
					double[] d = moves[team][p];
					double len = Math.hypot(d[0], d[1]);
					double stepLen = Math.min(len, PLAYER_SPEED * dt);
					if (len > 0) {
						players[team][p][0] = clamp(players[team][p][0] + sign * d[0] / len * stepLen, HALF_LENGTH);
						players[team][p][1] = clamp(players[team][p][1] + sign * d[1] / len * stepLen, HALF_WIDTH);
					}
				}
			}
			kick();
			ball[0] += ballSpeed[0] * dt;
			ball[1] += ballSpeed[1] * dt;
			ballSpeed[0] *= FRICTION;
			ballSpeed[1] *= FRICTION;
			if (Math.abs(ball[0]) > HALF_LENGTH - BALL_RADIUS) {
				if (Math.abs(ball[1]) < GOAL_HALF_WIDTH)
					scorer = ball[0] > 0 ? 0 : 1;
				else {
					ball[0] = Math.signum(ball[0]) * (HALF_LENGTH - BALL_RADIUS);
					ballSpeed[0] = -ballSpeed[0];
				}
			}
			if (Math.abs(ball[1]) > HALF_WIDTH - BALL_RADIUS) {
				ball[1] = Math.signum(ball[1]) * (HALF_WIDTH - BALL_RADIUS);
				ballSpeed[1] = -ballSpeed[1];
			}
			if (scorer >= 0) {
				score[scorer]++;
				kickOff();
			}
		}
		if (scorer >= 0) {
			if (log != null)
				log.printf("<goal time=\"%d\" team=\"%s\"/>%n", time, scorer == 0 ? "west" : "east");
			listener.scoreChanged(score[0], score[1]);
		}
	}

	/** One player in reach of the ball, picked at random, kicks it towards the other goal. */
	private void kick() {
		if (kickPause > 0) {
			kickPause--;
			return;
		}
		int[] candidates = new int[2 * PLAYERS];
		int n = 0;
		for (int team = 0; team < 2; team++)
			for (int p = 0; p < PLAYERS; p++)
				if (Math.hypot(players[team][p][0] - ball[0], players[team][p][1] - ball[1]) < REACH)
					candidates[n++] = team * PLAYERS + p;
		if (n == 0)
			return;
		int team = candidates[random.nextInt(n)] / PLAYERS;
		double goalX = team == 0 ? HALF_LENGTH : -HALF_LENGTH;
		double angle = Math.atan2(-ball[1], goalX - ball[0]) + (random.nextDouble() - 0.5) * 0.8;
		ballSpeed[0] = KICK_SPEED * Math.cos(angle);
		ballSpeed[1] = KICK_SPEED * Math.sin(angle);
		kickPause = KICK_PAUSE;
	}

	private static double[][] turn(double[][] positions, double sign) {
		double[][] res = new double[positions.length][];
		for (int i = 0; i < positions.length; i++)
			res[i] = new double[] { sign * positions[i][0], sign * positions[i][1] };
		return res;
	}

	private static double clamp(double v, double limit) {
		return Math.max(-limit, Math.min(limit, v));
	}

	/** The field seen from above: west team blue, east team red, ball orange. */
	private class FieldView extends JPanel {
		private static final long serialVersionUID = 1L;

		FieldView() {
			setPreferredSize(new Dimension((int) (2 * HALF_LENGTH * SCALE) + 2 * MARGIN,
					(int) (2 * HALF_WIDTH * SCALE) + 2 * MARGIN));
			setBackground(Color.DARK_GRAY);
		}

		private int px(double x) {
			return MARGIN + (int) ((x + HALF_LENGTH) * SCALE);
		}

		private int py(double y) {
			return MARGIN + (int) ((HALF_WIDTH - y) * SCALE);
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			g.setColor(new Color(0, 120, 0));
			g.fillRect(px(-HALF_LENGTH), py(HALF_WIDTH), px(HALF_LENGTH) - px(-HALF_LENGTH),
					py(-HALF_WIDTH) - py(HALF_WIDTH));
			g.setColor(Color.WHITE);
			g.drawLine(px(0), py(HALF_WIDTH), px(0), py(-HALF_WIDTH));
			g.drawOval(px(-0.25), py(0.25), 100, 100);
			g.fillRect(px(-HALF_LENGTH) - 6, py(GOAL_HALF_WIDTH), 6, py(-GOAL_HALF_WIDTH) - py(GOAL_HALF_WIDTH));
			g.fillRect(px(HALF_LENGTH), py(GOAL_HALF_WIDTH), 6, py(-GOAL_HALF_WIDTH) - py(GOAL_HALF_WIDTH));
			synchronized (Simulator.this) {
				for (int team = 0; team < 2; team++) {
					g.setColor(team == 0 ? Color.BLUE : Color.RED);
					for (double[] p : players[team])
						g.fillOval(px(p[0]) - 8, py(p[1]) - 8, 16, 16);
				}
				g.setColor(Color.ORANGE);
				g.fillOval(px(ball[0]) - 4, py(ball[1]) - 4, 8, 8);
			}
			g.setColor(Color.WHITE);
			g.drawString(names[0] + "  " + score[0] + " - " + score[1] + "  " + names[1], MARGIN, MARGIN - 5);
		}
	}
}
