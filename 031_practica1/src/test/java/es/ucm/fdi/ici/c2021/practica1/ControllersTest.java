package es.ucm.fdi.ici.c2021.practica1;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;

import org.junit.Test;

import pacman.PlayGame;
import pacman.controllers.GhostController;
import pacman.controllers.PacmanController;
import pacman.game.Constants.DM;
import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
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

	/** With every pill eaten and power pills left, each controller plays on to the game's end. */
	@Test
	public void everyControllerPlaysOnOnceThePillsAreGone() {
		playOnceThePillsAreGone(new es.ucm.fdi.ici.c2021.practica1.grupo01.MsPacMan(),
				new es.ucm.fdi.ici.c2021.practica1.grupo08.Ghosts());
		playOnceThePillsAreGone(new es.ucm.fdi.ici.c2021.practica1.grupo04.MsPacMan(),
				new es.ucm.fdi.ici.c2021.practica1.grupo01.Ghosts());
		playOnceThePillsAreGone(new es.ucm.fdi.ici.c2021.practica1.grupo07.MsPacMan(),
				new es.ucm.fdi.ici.c2021.practica1.grupo07.Ghosts());
	}

	private static void play(PacmanController msPacMan, GhostController ghosts) {
		Game game = PlayGame.play(msPacMan, ghosts);
		assertTrue(game.gameOver());
		assertTrue(game.getScore() > 0);
	}

	/**
	 * Plays a whole game in which the controllers choose only while no pill is left (power pills
	 * are): till then Ms Pac-Man eats the pills, keeping off the power pills and the ghosts, and the
	 * ghosts keep away from her. Gives the level of each move her controller chose (one at least).
	 */
	public static List<Integer> playOnceThePillsAreGone(PacmanController msPacMan, GhostController ghosts) {
		List<Integer> levels = new ArrayList<>();
		PlayGame.play(new PacmanController() {
			@Override
			public void preCompute(String opponent) {
				msPacMan.preCompute(opponent);
			}

			@Override
			public MOVE getMove(Game game, long timeDue) {
				if (game.getNumberOfActivePills() > 0)
					return towardsAPill(game);
				levels.add(game.getCurrentLevel());
				return msPacMan.getMove(game, timeDue);
			}
		}, new GhostController() {
			@Override
			public void preCompute(String opponent) {
				ghosts.preCompute(opponent);
			}

			@Override
			public EnumMap<GHOST, MOVE> getMove(Game game, long timeDue) {
				if (game.getNumberOfActivePills() == 0)
					return ghosts.getMove(game, timeDue);
				EnumMap<GHOST, MOVE> moves = new EnumMap<>(GHOST.class);
				for (GHOST g : GHOST.values())
					moves.put(g, game.getApproximateNextMoveAwayFromTarget(game.getGhostCurrentNodeIndex(g),
							game.getPacmanCurrentNodeIndex(), game.getGhostLastMoveMade(g), DM.PATH));
				return moves;
			}
		});
		assertFalse("the pills never ran out", levels.isEmpty());
		return levels;
	}

	/** Her first step on a shortest way to a pill that passes no power pill and no node within 4 of a ghost out. */
	private static MOVE towardsAPill(Game game) {
		int from = game.getPacmanCurrentNodeIndex();
		int[] firstStep = new int[game.getNumberOfNodes()];
		Arrays.fill(firstStep, -1);
		ArrayDeque<Integer> queue = new ArrayDeque<>(List.of(from));
		while (!queue.isEmpty()) {
			int node = queue.poll();
			if (node != from && game.getPillIndex(node) >= 0 && game.isPillStillAvailable(game.getPillIndex(node)))
				return game.getMoveToMakeToReachDirectNeighbour(from, firstStep[node]);
			for (int next : game.getNeighbouringNodes(node))
				if (next != from && firstStep[next] < 0 && game.getPowerPillIndex(next) < 0 && !nearAGhostOut(game, next)) {
					firstStep[next] = node == from ? next : firstStep[node];
					queue.add(next);
				}
		}
		return MOVE.NEUTRAL;
	}

	private static boolean nearAGhostOut(Game game, int node) {
		for (GHOST g : GHOST.values())
			if (game.getGhostLairTime(g) == 0 && game.getShortestPathDistance(game.getGhostCurrentNodeIndex(g), node) <= 4)
				return true;
		return false;
	}
}
