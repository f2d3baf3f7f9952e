package es.ucm.fdi.ici.c2021.practica1;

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
		play(new es.ucm.fdi.ici.c2021.practica1.grupo01.MsPacMan(),
				new es.ucm.fdi.ici.c2021.practica1.grupo08.Ghosts());
		play(new es.ucm.fdi.ici.c2021.practica1.grupo04.MsPacMan(),
				new es.ucm.fdi.ici.c2021.practica1.grupo01.Ghosts());
		play(new es.ucm.fdi.ici.c2021.practica1.grupo05.MsPacMan(),
				new es.ucm.fdi.ici.c2021.practica1.grupo05.Ghosts());
		play(new es.ucm.fdi.ici.c2021.practica1.grupo07.MsPacMan(),
				new es.ucm.fdi.ici.c2021.practica1.grupo07.Ghosts());
	}

	private static void play(PacmanController msPacMan, GhostController ghosts) {
		Game game = PlayGame.play(msPacMan, ghosts);
		assertTrue(game.gameOver());
		assertTrue(game.getScore() > 0);
	}
}
