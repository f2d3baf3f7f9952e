/*
 * Trivial robot team shipped with the robot-soccer simulator stand-in: a goalkeeper, two defenders
 * that hold a line and two forwards that run at the ball.
 */
package soccersim.robots;

import soccersim.Robot;

public class Keeper implements Robot {

	public double[] move(int player, double[][] mates, double[][] opponents, double[] ball) {
		double[] me = mates[player];
		double targetX, targetY;
		if (player == 0) {
			targetX = -1.25;
			targetY = Math.max(-0.2, Math.min(0.2, ball[1]));
		} else if (player >= 3 && ball[0] > -0.3) {
			targetX = -0.7;
			targetY = ball[1] + (player == 3 ? -0.2 : 0.2);
		} else {
			targetX = ball[0] - 0.05;
			targetY = ball[1];
		}
		return new double[] { targetX - me[0], targetY - me[1] };
	}
}
