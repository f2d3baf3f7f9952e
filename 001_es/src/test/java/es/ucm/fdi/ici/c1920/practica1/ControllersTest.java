/*
 * JUnit test that runs three Ms Pac-Man controllers, each paired with another group's ghost
 * controller, through PlayGame.play and checks the finished game of each.
 */
package es.ucm.fdi.ici.c1920.practica1;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import pacman.PlayGame;
import pacman.controllers.GhostController;
import pacman.controllers.PacmanController;
import pacman.game.Game;

public class ControllersTest {

	/** Each controller plays a whole game through the start's loop: it ends, Ms Pac-Man scored. */
	@Test
	public void everyControllerPlaysAWholeGame() {
		play(new es.ucm.fdi.ici.c1920.practica1.grupo02.MsPacMan(),
				new es.ucm.fdi.ici.c1920.practica1.grupo07.Ghosts());
		play(new es.ucm.fdi.ici.c1920.practica1.grupo06.MsPacMan(),
				new es.ucm.fdi.ici.c1920.practica1.grupo02.Ghosts());
		play(new es.ucm.fdi.ici.c1920.practica1.grupo07.MsPacMan(),
				new es.ucm.fdi.ici.c1920.practica1.grupo02.Ghosts());
	}

	/**
	 * The pairings run one after another, so the first failed assertion stops the test and the
	 * later pairings are not played.
	 */
	private static void play(PacmanController msPacMan, GhostController ghosts) {
		Game game = PlayGame.play(msPacMan, ghosts);
		assertTrue(game.gameOver());
		assertTrue(game.getScore() > 0);
	}
}
