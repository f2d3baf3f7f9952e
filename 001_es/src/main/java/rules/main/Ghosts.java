/*
 * Ghost team controller that drives each ghost with its own rule engine. The constructor builds
 * seven actions per ghost, registers them in one shared map under a key of the ghost's name
 * followed by the action name, and creates one engine per ghost from that ghost's rules file. On
 * each tick getMove turns the game into one set of facts, resets every engine and asserts those
 * facts, then runs the engines one ghost at a time and collects each ghost's move. Observers are
 * optional and can be attached to all engines or to one.
 */
package rules.main;

import es.ucm.fdi.ici.rules.Action;
import es.ucm.fdi.ici.rules.Input;
import es.ucm.fdi.ici.rules.RuleEngine;
import es.ucm.fdi.ici.rules.observers.ConsoleRuleEngineObserver;

import java.util.EnumMap;
import java.util.HashMap;

import pacman.controllers.GhostController;
import pacman.game.Constants;
import pacman.game.Game;

import rules.ghosts.GhostsInput;
import rules.ghosts.actions.Chase;
import rules.ghosts.actions.ChaseGhost;
import rules.ghosts.actions.MoveToClosestPPill;
import rules.ghosts.actions.RandomMove;
import rules.ghosts.actions.RunAway;
import rules.ghosts.actions.RunAwayFromGhost;
import rules.ghosts.actions.RunAwayFromPosition;

public class Ghosts extends GhostController {

	private static final String RULES_PATH = "rules";
	private String PATH;
	/**
	 * Shared by all four engines; keys look like BLINKYchasePacman, so the rules must name actions
	 * with the ghost prefix to reach that ghost's own action object.
	 */
	HashMap<String, Action> map = new HashMap<String, Action>();
	/**
	 * Holds one engine per GHOST constant, filled in the constructor; the other methods assume
	 * every ghost has an entry.
	 */
	EnumMap<Constants.GHOST, RuleEngine> ghostRuleEngines;

	public Ghosts() {
		
		// Blinky
		Action blinkyRandomMove = new RandomMove(Constants.GHOST.BLINKY);
		Action blinkyChase = new Chase(Constants.GHOST.BLINKY);
		Action blinkyChaseGhost = new ChaseGhost(Constants.GHOST.BLINKY);
		Action blinkyMoveToPPill = new MoveToClosestPPill(Constants.GHOST.BLINKY);
		Action blinkyRunAway = new RunAway(Constants.GHOST.BLINKY);
		Action blinkyRunAwayFromGhost = new RunAwayFromGhost(Constants.GHOST.BLINKY);
		Action blinkyRunAwayFromPosition = new RunAwayFromPosition(Constants.GHOST.BLINKY);
		// Inky
		Action inkyRandomMove = new RandomMove(Constants.GHOST.INKY);
		Action inkyChase = new Chase(Constants.GHOST.INKY);
		Action inkyChaseGhost = new ChaseGhost(Constants.GHOST.INKY);
		Action inkyMoveToPPill = new MoveToClosestPPill(Constants.GHOST.INKY);
		Action inkyRunAway = new RunAway(Constants.GHOST.INKY);
		Action inkyRunAwayFromGhost = new RunAwayFromGhost(Constants.GHOST.INKY);
		Action inkyRunAwayFromPosition = new RunAwayFromPosition(Constants.GHOST.INKY);
		// Pinky
		Action pinkyRandomMove = new RandomMove(Constants.GHOST.PINKY);
		Action pinkyChase = new Chase(Constants.GHOST.PINKY);
		Action pinkyChaseGhost = new ChaseGhost(Constants.GHOST.PINKY);
		Action pinkyMoveToPPill = new MoveToClosestPPill(Constants.GHOST.PINKY);
		Action pinkyRunAway = new RunAway(Constants.GHOST.PINKY);
		Action pinkyRunAwayFromGhost = new RunAwayFromGhost(Constants.GHOST.PINKY);
		Action pinkyRunAwayFromPosition = new RunAwayFromPosition(Constants.GHOST.PINKY);
		// Sue
		Action sueRandomMove = new RandomMove(Constants.GHOST.SUE);
		Action sueChase = new Chase(Constants.GHOST.SUE);
		Action sueChaseGhost = new ChaseGhost(Constants.GHOST.SUE);
		Action sueMoveToPPill = new MoveToClosestPPill(Constants.GHOST.SUE);
		Action sueRunAway = new RunAway(Constants.GHOST.SUE);
		Action sueRunAwayFromGhost = new RunAwayFromGhost(Constants.GHOST.SUE);
		Action sueRunAwayFromPosition = new RunAwayFromPosition(Constants.GHOST.SUE);

		// The key is the ghost name in upper case directly followed by the action name, so for
		// example INKY with runAway gives INKYrunAway.
		map.put("BLINKYrandomMove", blinkyRandomMove);
		map.put("BLINKYchasePacman", blinkyChase);
		map.put("BLINKYchaseGhost", blinkyChaseGhost);
		map.put("BLINKYmoveToPPill", blinkyMoveToPPill);
		map.put("BLINKYrunAway", blinkyRunAway);
		map.put("BLINKYrunAwayFromGhost", blinkyRunAwayFromGhost);
		map.put("BLINKYrunAwayFromPosition", blinkyRunAwayFromPosition);
		
		map.put("INKYrandomMove", inkyRandomMove);
		map.put("INKYchasePacman", inkyChase);
		map.put("INKYchaseGhost", inkyChaseGhost);
		map.put("INKYmoveToPPill", inkyMoveToPPill);
		map.put("INKYrunAway", inkyRunAway);
		map.put("INKYrunAwayFromGhost", inkyRunAwayFromGhost);
		map.put("INKYrunAwayFromPosition", inkyRunAwayFromPosition);
		
		map.put("PINKYrandomMove", pinkyRandomMove);
		map.put("PINKYchasePacman", pinkyChase);
		map.put("PINKYchaseGhost", pinkyChaseGhost);
		map.put("PINKYmoveToPPill", pinkyMoveToPPill);
		map.put("PINKYrunAway", pinkyRunAway);
		map.put("PINKYrunAwayFromGhost", pinkyRunAwayFromGhost);
		map.put("PINKYrunAwayFromPosition", pinkyRunAwayFromPosition);
		
		map.put("SUErandomMove", sueRandomMove);
		map.put("SUEchasePacman", sueChase);
		map.put("SUEchaseGhost", sueChaseGhost);
		map.put("SUEmoveToPPill", sueMoveToPPill);
		map.put("SUErunAway", sueRunAway);
		map.put("SUErunAwayFromGhost", sueRunAwayFromGhost);
		map.put("SUErunAwayFromPosition", sueRunAwayFromPosition);
		
		ghostRuleEngines = new EnumMap<Constants.GHOST, RuleEngine>(Constants.GHOST.class);
		for(Constants.GHOST ghost : Constants.GHOST.values()) {
			// For BLINKY this gives rules/blinkyrules.clp, since the name is lower-cased and
			// placed after the rules folder.
			String rulesFile = String.format("%s/%srules.clp", RULES_PATH, ghost.name().toLowerCase());
			System.out.println(rulesFile);
			// Every engine gets the full map with all four ghosts' actions, so the rules in each
			// file choose which ghost's action to fire by key.
			RuleEngine engine = new RuleEngine(ghost.name(), rulesFile, this.map);
			ghostRuleEngines.put(ghost, engine);
		}
	}
	
	/**
	 * Attaches a separate console observer, named after the ghost, to each of the four engines.
	 */
	public void addObservers() {
		for(Constants.GHOST ghost : Constants.GHOST.values()) {
			ConsoleRuleEngineObserver observer = new ConsoleRuleEngineObserver(ghost.name(), true);
			ghostRuleEngines.get(ghost).addObserver(observer);
		}
	}
	
	/**
	 * Only the given ghost's engine gets an observer; calling it twice for the same ghost adds a
	 * second one.
	 */
	public void addObserver(Constants.GHOST ghost) {
		ConsoleRuleEngineObserver observer = new ConsoleRuleEngineObserver(ghost.name(), true);
		ghostRuleEngines.get(ghost).addObserver(observer);
	}
	
	@Override
	public EnumMap<Constants.GHOST, Constants.MOVE> getMove(Game game, long timeDue) {
		// One input is built per tick and its facts are given to every engine, so all ghosts
		// reason over the same snapshot of the game.
		Input input = new GhostsInput(game);
		for(RuleEngine engine : ghostRuleEngines.values()) {
			// Each engine is reset before its facts are asserted, and all engines receive their
			// facts before any engine runs.
			engine.reset();
			engine.assertFacts(input.getFacts());
		}
		
		EnumMap<Constants.GHOST, Constants.MOVE> result = new EnumMap<Constants.GHOST, Constants.MOVE>(
				Constants.GHOST.class);
		// Engines run in GHOST declaration order, and each run returns the move for that engine's
		// ghost, which fills one entry of the result.
		for(Constants.GHOST ghost : Constants.GHOST.values()) {
			RuleEngine engine = ghostRuleEngines.get(ghost);
			Constants.MOVE move = engine.run(game);
			result.put(ghost, move);
		}
		return result;
	}
}
