/*
 * Stand-in for the robot-soccer simulator's robot interface (the simulator is a host program that
 * is not in the repo). A team is one class implementing it, named by its class name.
 */
package soccersim;

/**
 * Control of one team. Every position is given in the team's own frame, in metres from the centre
 * spot: the team always attacks towards +x (the opponent goal is at x = +1.37).
 */
public interface Robot {

	/**
	 * Chooses where one player moves this step.
	 *
	 * @param player index of the player in mates (0 to 4)
	 * @param mates positions {x, y} of the own players
	 * @param opponents positions {x, y} of the other team's players
	 * @param ball position {x, y} of the ball
	 * @return the direction {dx, dy} to move in; its length is ignored, {0, 0} stays put
	 */
	double[] move(int player, double[][] mates, double[][] opponents, double[] ball);
}
