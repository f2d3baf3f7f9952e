package es.ucm.fdi.ici.c2526.practica1.grupoK;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import pacman.PlayGame;
import pacman.game.Game;

public class ControllersTest {

	/** Both controllers play a whole game through the start's loop: it ends, Ms Pac-Man scored. */
	@Test
	public void bothControllersPlayAWholeGame() {
		Game game = PlayGame.play(new MsPacMan(), new Ghosts());
		assertTrue(game.gameOver());
		assertTrue(game.getScore() > 0);
	}
}
