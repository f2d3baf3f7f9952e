/*
 * Drives Ms. Pac-Man with a three-state machine: run away, eat pills, hunt ghosts. Each tick
 * builds a fresh MsPacManInput, copies its Info into all three actions, then lets the machine pick
 * the move. The machine is built once in the constructor and reset before each game in preCompute.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo05;

import es.ucm.fdi.ici.c2021.practica2.grupo05.pacman.Info;
import es.ucm.fdi.ici.c2021.practica2.grupo05.pacman.MsPacManInput;
import es.ucm.fdi.ici.c2021.practica2.grupo05.pacman.actions.EatPillAction;
import es.ucm.fdi.ici.c2021.practica2.grupo05.pacman.actions.HuntGhostAction;
import es.ucm.fdi.ici.c2021.practica2.grupo05.pacman.actions.RunAwayAction;
import es.ucm.fdi.ici.c2021.practica2.grupo05.pacman.transitions.GhostsEdiblesNearTransition;
import es.ucm.fdi.ici.c2021.practica2.grupo05.pacman.transitions.MsPacManInDangerTransition;
import es.ucm.fdi.ici.c2021.practica2.grupo05.pacman.transitions.MsPacManSafeTransition;
import es.ucm.fdi.ici.fsm.FSM;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.SimpleState;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.controllers.PacmanController;
import pacman.game.Constants;
import pacman.game.Game;

public class MsPacMan extends PacmanController {
	
	FSM fsm;
	Info info;
	
	/**
	 * Kept as fields so getMove can hand each action the latest Info before the machine runs.
	 */
	HuntGhostAction hunt_action;
	EatPillAction 	eat_action;
	RunAwayAction 	run_away_action;
	
	public MsPacMan() {
		
		fsm = new FSM("MsPacMan");
		info = new Info();
		
		hunt_action = new HuntGhostAction(info);
		eat_action 	= new EatPillAction(info);
		run_away_action = new RunAwayAction(info);
		
		SimpleState hunt = new SimpleState("hunt", hunt_action);
		SimpleState eat = new SimpleState("eat", eat_action);
		SimpleState runAway = new SimpleState("runAway", run_away_action);
		
		Transition safe = new MsPacManSafeTransition();
		Transition danger = new MsPacManInDangerTransition();
		Transition hunter = new GhostsEdiblesNearTransition();
		
		// Danger leads to runAway from both other states, while safe and hunter leave runAway or
		// switch between eat and hunt.
		fsm.add(runAway,	hunter,		hunt);
		fsm.add(hunt,		danger,		runAway);
		fsm.add(runAway, 	safe,		eat);
		fsm.add(eat,		danger,		runAway);
		fsm.add(eat, 		hunter, 	hunt);
		fsm.add(hunt,		safe,		eat);
		
		fsm.ready(runAway);
	}

	@Override
	public void preCompute(String opponent) {
		fsm.reset();
	}
	
	@Override
	public Constants.MOVE getMove(Game game, long timeDue) {
		Input in = new MsPacManInput(game);
		
		MsPacManInput input = (MsPacManInput) in;
		// The setInfo calls must come before fsm.run, or the actions would work from the previous
		// tick's Info.
		info = input.getInfo();
		
		hunt_action.setInfo(info);
		eat_action.setInfo(info);
		run_away_action.setInfo(info);
		
		return fsm.run(in);
	}

}
