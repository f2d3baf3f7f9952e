package rules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import org.junit.Test;

import pacman.PlayGame;
import pacman.game.Constants.DM;
import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class RulesControllersTest {

	/**
	 * Ms Pac-Man on rules/mspacmanrules.clp plays a game through the start's loop: on every tick
	 * where each ghost out of the lair is edible, the rules chose to chase the closest one. Her
	 * rules move at random at times, and a game may end before she eats a power pill while a
	 * ghost is out: then another game is played (up to five).
	 */
	@Test
	public void msPacManChasesTheClosestGhostWhenAllAreEdible() {
		int checked = 0;
		for (int played = 0; played < 5 && checked == 0; played++)
			checked = checkMsPacManChasesTheClosestGhost();
		assertTrue(checked > 0);
	}

	/** Plays one game and checks every such tick; returns how many were checked. */
	private static int checkMsPacManChasesTheClosestGhost() {
		List<Game> states = new ArrayList<>();
		List<MOVE> moves = new ArrayList<>();
		PlayGame.play(new MsPacMan() {
			@Override
			public MOVE getMove(Game game, long timeDue) {
				states.add(game);
				moves.add(super.getMove(game, timeDue));
				return moves.get(moves.size() - 1);
			}
		}, new es.ucm.fdi.ici.c1920.practica1.grupo02.Ghosts());
		int checked = 0;
		for (int t = 0; t < states.size(); t++) {
			Game game = states.get(t);
			int node = game.getPacmanCurrentNodeIndex();
			GHOST closest = null;
			boolean anyChasing = false;
			double closestDistance = Double.MAX_VALUE;
			for (GHOST ghost : GHOST.values()) {
				double distance = game.getDistance(node, game.getGhostCurrentNodeIndex(ghost), game.getPacmanLastMoveMade(), DM.PATH);
				anyChasing |= !game.isGhostEdible(ghost) && game.getGhostLairTime(ghost) == 0;
				if (game.isGhostEdible(ghost) && distance < closestDistance) {
					closestDistance = distance;
					closest = ghost;
				}
			}
			if (closest == null || anyChasing)
				continue;
			assertEquals(game.getApproximateNextMoveTowardsTarget(node, game.getGhostCurrentNodeIndex(closest),
					game.getPacmanLastMoveMade(), DM.PATH), moves.get(t));
			checked++;
		}
		return checked;
	}

	/**
	 * The ghosts on rules/<ghost>rules.clp play a game through the start's loop: on every tick
	 * where a ghost is edible and Ms Pac-Man is nearer than 30, its rules chose to run away from her.
	 */
	@Test
	public void edibleGhostsRunAwayFromMsPacManNearby() {
		List<Game> states = new ArrayList<>();
		List<EnumMap<GHOST, MOVE>> moves = new ArrayList<>();
		PlayGame.play(new es.ucm.fdi.ici.c2526.practica1.grupoK.MsPacMan(), new Ghosts() {
			@Override
			public EnumMap<GHOST, MOVE> getMove(Game game, long timeDue) {
				states.add(game);
				moves.add(super.getMove(game, timeDue));
				return moves.get(moves.size() - 1);
			}
		});
		int checked = 0;
		for (int t = 0; t < states.size(); t++) {
			Game game = states.get(t);
			for (GHOST ghost : GHOST.values()) {
				int node = game.getGhostCurrentNodeIndex(ghost);
				if (!game.isGhostEdible(ghost) || game.getGhostLairTime(ghost) != 0 || game.getDistance(node,
						game.getPacmanCurrentNodeIndex(), game.getGhostLastMoveMade(ghost), DM.PATH) >= 30)
					continue;
				MOVE away = game.getApproximateNextMoveAwayFromTarget(node, game.getPacmanCurrentNodeIndex(),
						game.getGhostLastMoveMade(ghost), DM.PATH);
				assertEquals(game.doesGhostRequireAction(ghost) ? away : MOVE.NEUTRAL, moves.get(t).get(ghost));
				checked++;
			}
		}
		assertTrue(checked > 0);
	}
}
