/*
 * Ms. Pac-Man controller driven by a single rule engine. The constructor registers six actions in
 * a map under plain names and builds the engine from the fixed rules file with that map. Each tick
 * getMove turns the game into facts, resets the engine, asserts them and returns the move the
 * engine's run yields.
 */
package rules.main;

import es.ucm.fdi.ici.rules.Action;
import es.ucm.fdi.ici.rules.Input;
import es.ucm.fdi.ici.rules.RuleEngine;
import es.ucm.fdi.ici.rules.observers.ConsoleRuleEngineObserver;

import java.util.HashMap;

import pacman.controllers.PacmanController;
import pacman.game.Constants;
import pacman.game.Game;

import rules.pacman.MsPacManInput;
import rules.pacman.actions.ChaseGhost;
import rules.pacman.actions.GoToPill;
import rules.pacman.actions.GoToPowerPill;
import rules.pacman.actions.RandomMove;
import rules.pacman.actions.RunAway;
import rules.pacman.actions.Survive;

public class MsPacMan extends PacmanController {

	private String PATH;
	private static final String RULE_PATH = "rules/mspacmanrules.clp";
	private static final String MSPACMAN = "MsPacMan";
	/**
	 * Keys here carry no prefix, so the rules file must name actions exactly as randomMove,
	 * runAway, survive, goToPill, goToPowerPill or chaseGhost.
	 */
	HashMap<String, Action> map = new HashMap<String, Action>();
	RuleEngine engine;
	
	public MsPacMan() {

		Action randomMove = new RandomMove();
		Action runAway = new RunAway();
		Action survive = new Survive();
		Action goToPill = new GoToPill();
		Action goToPowerPill = new GoToPowerPill();
		Action chaseGhost = new ChaseGhost();

		map.put("randomMove", randomMove);
		map.put("runAway", runAway);
		map.put("survive", survive);
		map.put("goToPill", goToPill);
		map.put("goToPowerPill", goToPowerPill);
		map.put("chaseGhost", chaseGhost);

		engine = new RuleEngine(MSPACMAN, RULE_PATH, map);
		System.out.println(PATH + RULE_PATH);
	}

	/**
	 * Each call adds one more console observer named MsPacMan to the engine.
	 */
	public void addObserver() {
		ConsoleRuleEngineObserver observer = new ConsoleRuleEngineObserver(MSPACMAN, true);
		engine.addObserver(observer);
	}
	
	@Override
	public Constants.MOVE getMove(Game game, long timeDue) {
		Input input = new MsPacManInput(game);
		// reset comes before assertFacts, so the facts built from this tick's game are asserted
		// into the reset engine before run picks a move.
		engine.reset();
		engine.assertFacts(input.getFacts());
		return engine.run(game);
	}
}
