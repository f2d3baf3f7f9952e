package es.ucm.fdi.ici.c2021.practica2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

import org.junit.Test;

import es.ucm.fdi.ici.c2021.practica1.ControllersTest;
import es.ucm.fdi.ici.c2021.practica2.grupo01.ghosts.actions.RunAwayAction;

import pacman.PlayGame;
import pacman.controllers.GhostController;
import pacman.controllers.PacmanController;
import pacman.game.Constants.DM;
import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

/**
 * Each group's FSM controller plays a whole game through the start's loop; on every tick of the
 * game in the state the test watches for, the move its FSM chose is checked.
 */
public class FsmControllersTest {

	/**
	 * Edible at a junction past the lair node, the ghost is in runAway: its move is the one
	 * RunAwayAction picks. (At the lair node, on its first tick out, its machine is still leaving
	 * ghostInLair.)
	 */
	@Test
	public void grupo01EdibleGhostAtAJunctionRunsAway() {
		assertAllHold(watchGhosts(new es.ucm.fdi.ici.c2021.practica2.grupo01.Ghosts(),
				(game, g) -> edibleOut(game, g) && game.doesGhostRequireAction(g)
						&& game.getGhostCurrentNodeIndex(g) != game.getGhostInitialNodeIndex(),
				(game, g, move) -> move == new RunAwayAction(g).execute(game)));
	}

	/** Only edible ghosts about (no chasing one out of the lair), Ms Pac-Man is in perseguir: she heads for one. */
	@Test
	public void grupo04MsPacManWithOnlyEdibleGhostsNearChasesOne() {
		assertAllHold(watchMsPacMan(new es.ucm.fdi.ici.c2021.practica2.grupo04.MsPacMan(),
				new es.ucm.fdi.ici.c2021.practica2.grupo04.Ghosts(),
				game -> noChasingGhostOut(game) && edibleGhostWithin(game, 120),
				(game, move) -> headsForNearestEdibleGhost(game, move, game.getPacmanLastMoveMade())));
	}

	/** Edible and within 25 of Ms Pac-Man, the ghost is in runAway: it moves away from her. */
	@Test
	public void grupo05EdibleGhostNearMsPacManRunsAway() {
		assertAllHold(watchGhosts(new es.ucm.fdi.ici.c2021.practica2.grupo05.Ghosts(),
				(game, g) -> edibleOut(game, g) && game.doesGhostRequireAction(g)
						&& game.getEuclideanDistance(game.getPacmanCurrentNodeIndex(), game.getGhostCurrentNodeIndex(g)) <= 25,
				(game, g, move) -> move == game.getApproximateNextMoveAwayFromTarget(game.getGhostCurrentNodeIndex(g),
						game.getPacmanCurrentNodeIndex(), game.getGhostLastMoveMade(g), DM.MANHATTAN)));
	}

	/** An edible ghost within 6 and no chasing one out, Ms Pac-Man is in eat closest ghost: she heads for it. */
	@Test
	public void grupo07MsPacManNextToAnEdibleGhostEatsIt() {
		assertAllHold(watchMsPacMan(new es.ucm.fdi.ici.c2021.practica2.grupo07.MsPacMan(),
				new es.ucm.fdi.ici.c2021.practica2.grupo04.Ghosts(),
				game -> noChasingGhostOut(game) && edibleGhostWithin(game, 6),
				(game, move) -> headsForNearestEdibleGhost(game, move, MOVE.NEUTRAL)));
	}

	/** Edible and within 48 of Ms Pac-Man, the ghost is in Huir/huir: it moves away from her. */
	@Test
	public void grupo08EdibleGhostNearMsPacManFlees() {
		assertAllHold(watchGhosts(new es.ucm.fdi.ici.c2021.practica2.grupo08.Ghosts(),
				(game, g) -> edibleOut(game, g) && game.getGhostEdibleTime(g) > 5 && game.doesGhostRequireAction(g)
						&& game.getShortestPathDistance(game.getPacmanCurrentNodeIndex(), game.getGhostCurrentNodeIndex(g),
								game.getPacmanLastMoveMade()) < 48,
				FsmControllersTest::farthestFromMsPacMan));
	}

	/** With every pill eaten and power pills left, grupo01's Ms Pac-Man plays on to the game's end. */
	@Test
	public void grupo01MsPacManPlaysOnOnceThePillsAreGone() {
		ControllersTest.playOnceThePillsAreGone(new es.ucm.fdi.ici.c2021.practica2.grupo01.MsPacMan(),
				new es.ucm.fdi.ici.c2021.practica2.grupo01.Ghosts());
	}

	/**
	 * Once the first level's pills are gone, grupo04's Ms Pac-Man eats the power pills left: the
	 * level ends within 1000 of her moves (she plays in the next one), not when its time runs out.
	 */
	@Test
	public void grupo04MsPacManEatsThePowerPillsOnceThePillsAreGone() {
		List<Integer> levels = ControllersTest.playOnceThePillsAreGone(new es.ucm.fdi.ici.c2021.practica2.grupo04.MsPacMan(),
				new es.ucm.fdi.ici.c2021.practica2.grupo04.Ghosts());
		assertTrue(levels.contains(1));
		assertTrue(Collections.frequency(levels, 0) < 1000);
	}

	interface GhostCheck {
		boolean holds(Game game, GHOST ghost, MOVE move);
	}

	/** The ghosts against grupo05's Ms Pac-Man, which hunts edible ghosts; one result per watched ghost and tick. */
	private static List<Boolean> watchGhosts(GhostController ghosts, BiPredicate<Game, GHOST> watched, GhostCheck check) {
		List<Boolean> results = new ArrayList<>();
		PlayGame.play(new es.ucm.fdi.ici.c2021.practica2.grupo05.MsPacMan(), new GhostController() {
			@Override
			public void preCompute(String opponent) {
				ghosts.preCompute(opponent);
			}

			@Override
			public EnumMap<GHOST, MOVE> getMove(Game game, long timeDue) {
				EnumMap<GHOST, MOVE> moves = ghosts.getMove(game, timeDue);
				for (GHOST g : GHOST.values())
					if (watched.test(game, g))
						results.add(check.holds(game, g, moves.get(g)));
				return moves;
			}
		});
		return results;
	}

	private static List<Boolean> watchMsPacMan(PacmanController msPacMan, GhostController ghosts,
			Predicate<Game> watched, BiPredicate<Game, MOVE> check) {
		List<Boolean> results = new ArrayList<>();
		PlayGame.play(new PacmanController() {
			@Override
			public void preCompute(String opponent) {
				msPacMan.preCompute(opponent);
			}

			@Override
			public MOVE getMove(Game game, long timeDue) {
				MOVE move = msPacMan.getMove(game, timeDue);
				if (watched.test(game))
					results.add(check.test(game, move));
				return move;
			}
		}, ghosts);
		return results;
	}

	private static void assertAllHold(List<Boolean> results) {
		assertFalse("the watched state never came up", results.isEmpty());
		assertFalse(results.contains(false));
	}

	private static boolean edibleOut(Game game, GHOST g) {
		return game.getGhostLairTime(g) == 0 && game.isGhostEdible(g);
	}

	private static boolean noChasingGhostOut(Game game) {
		for (GHOST g : GHOST.values())
			if (game.getGhostLairTime(g) == 0 && !game.isGhostEdible(g))
				return false;
		return true;
	}

	/** An edible ghost within the distance of Ms Pac-Man, with edible time left for more than a tenth of it. */
	private static boolean edibleGhostWithin(Game game, int distance) {
		for (GHOST g : GHOST.values()) {
			int d = game.getShortestPathDistance(game.getPacmanCurrentNodeIndex(), game.getGhostCurrentNodeIndex(g),
					game.getPacmanLastMoveMade());
			if (edibleOut(game, g) && d <= distance && game.getGhostEdibleTime(g) > d / 10.0)
				return true;
		}
		return false;
	}

	/** Of the ghost's ways on, it takes the one whose next node is farthest from Ms Pac-Man. */
	private static boolean farthestFromMsPacMan(Game game, GHOST g, MOVE move) {
		int node = game.getGhostCurrentNodeIndex(g), pacMan = game.getPacmanCurrentNodeIndex();
		int farthest = -1;
		for (MOVE m : game.getPossibleMoves(node, game.getGhostLastMoveMade(g)))
			farthest = Math.max(farthest, game.getShortestPathDistance(pacMan, game.getNeighbour(node, m)));
		return game.getShortestPathDistance(pacMan, game.getNeighbour(node, move)) == farthest;
	}

	/**
	 * Of Ms Pac-Man's ways on, her move takes the one whose next node is nearest to the nearest edible
	 * ghost (by her path, moving as given) that has edible time left for more than a tenth of it.
	 */
	private static boolean headsForNearestEdibleGhost(Game game, MOVE move, MOVE pacManMove) {
		int pacMan = game.getPacmanCurrentNodeIndex(), target = -1, targetDistance = Integer.MAX_VALUE;
		for (GHOST g : GHOST.values()) {
			int d = game.getShortestPathDistance(pacMan, game.getGhostCurrentNodeIndex(g), pacManMove);
			if (edibleOut(game, g) && game.getGhostEdibleTime(g) > d / 10.0 && d < targetDistance) {
				targetDistance = d;
				target = game.getGhostCurrentNodeIndex(g);
			}
		}
		int nearest = Integer.MAX_VALUE;
		for (MOVE m : game.getPossibleMoves(pacMan, game.getPacmanLastMoveMade()))
			nearest = Math.min(nearest, game.getShortestPathDistance(game.getNeighbour(pacMan, m), target));
		return game.getNeighbour(pacMan, move) >= 0 && game.getShortestPathDistance(game.getNeighbour(pacMan, move), target) <= nearest;
	}
}
