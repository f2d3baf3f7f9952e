package es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.actions;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import pacman.game.Constants.GHOST;
import pacman.game.Game;

public class DispersingFleeActionTest {

	/** Each ghost flees to a corner of its own: the maze's four corners are four nodes. */
	@Test
	public void theFourCornersAreFourNodes() {
		DispersingFleeAction flee = new DispersingFleeAction(GHOST.BLINKY);
		flee.findCorners(new Game());

		assertEquals(Arrays.toString(flee.corners), 4, Arrays.stream(flee.corners).distinct().count());
	}
}
