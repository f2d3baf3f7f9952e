/*
 * Trivial robot team shipped with the robot-soccer simulator stand-in: every player runs at the ball.
 */
package soccersim.robots;

import soccersim.Robot;

public class Chaser implements Robot {

	public double[] move(int player, double[][] mates, double[][] opponents, double[] ball) {
		// Aim a little behind the ball so the touch pushes it forward.
		return new double[] { ball[0] - 0.05 - mates[player][0], ball[1] - mates[player][1] };
	}
}
