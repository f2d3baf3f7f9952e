/*
 * Drives MsPacMan with a single finite-state machine of five states, each tied to one action:
 * revive, eatPills, chase, nearPP and runAway. The constructor wires the transitions and readies
 * the machine in revive. On each tick getMove wraps the game in a PacmanInput and returns the move
 * the machine produces. Movement between states is decided only by the transition tests added
 * here, fanning out from eatPills toward chase, runAway or nearPP and returning to eatPills when
 * NotGhostsNearby holds.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo01;

import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.c2021.practica2.grupo01.mspacman.actions.RunAwayPathWithNoGhosts;
import es.ucm.fdi.ici.c2021.practica2.grupo01.mspacman.actions.findGhostEdiblePathAction;
import es.ucm.fdi.ici.c2021.practica2.grupo01.mspacman.actions.goToBestPillPath;
import es.ucm.fdi.ici.c2021.practica2.grupo01.mspacman.actions.nearPowerPillAction;
import es.ucm.fdi.ici.c2021.practica2.grupo01.mspacman.actions.revive;
import es.ucm.fdi.ici.c2021.practica2.grupo01.mspacman.transitions.EdibleGhostNear;
import es.ucm.fdi.ici.c2021.practica2.grupo01.mspacman.transitions.EdibleGhostsNearAndNotEdibleAway;
import es.ucm.fdi.ici.c2021.practica2.grupo01.mspacman.transitions.GhostAndPacmanCloseToPP;
import es.ucm.fdi.ici.c2021.practica2.grupo01.mspacman.transitions.GhostCloserPP;
import es.ucm.fdi.ici.c2021.practica2.grupo01.mspacman.transitions.GhostNotEdibleNearOrShallowTimeToTransformsTransition;
import es.ucm.fdi.ici.c2021.practica2.grupo01.mspacman.transitions.MsPacManDiesTransition;
import es.ucm.fdi.ici.c2021.practica2.grupo01.mspacman.transitions.NonEdibleGhostNear;
import es.ucm.fdi.ici.c2021.practica2.grupo01.mspacman.transitions.NotGhostsNearby;
import es.ucm.fdi.ici.fsm.FSM;
import es.ucm.fdi.ici.fsm.SimpleState;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.controllers.PacmanController;
import pacman.game.Constants;
import pacman.game.Game;

public class MsPacMan extends PacmanController {
	/**
	 * Built once in the constructor, so the same machine is run on every getMove call.
	 */
	FSM fsm;

	public MsPacMan() {
		setName("MsPacMan c2021 FSM 01");
		this.fsm=new FSM("MsPacMan");

		// Estados
		SimpleState revive = new SimpleState ("revive",new revive());
		SimpleState eatPills = new SimpleState ("eatPills", new goToBestPillPath());
		SimpleState chase = new SimpleState ("chase", new findGhostEdiblePathAction());
		SimpleState nearPP = new SimpleState ("nearPP", new nearPowerPillAction());
		SimpleState runAway = new SimpleState ("runAway", new RunAwayPathWithNoGhosts());

		// One transition object is made per edge, which is why NotGhostsNearby, EdibleGhostNear
		// and GhostAndPacmanCloseToPP are created several times.
		Transition tr1_1 = new EdibleGhostsNearAndNotEdibleAway();
		Transition tr2_1 = new GhostNotEdibleNearOrShallowTimeToTransformsTransition();

		Transition tr3_1 = new NotGhostsNearby();
		Transition tr3_2 = new NotGhostsNearby();
		Transition tr3_3 = new NotGhostsNearby();
		Transition tr3_4 = new NotGhostsNearby();
		
		Transition tr4_1 = new NonEdibleGhostNear();
		Transition tr5_1 = new EdibleGhostNear();

		Transition tr5_2 = new EdibleGhostNear();
		Transition tr6_1 = new MsPacManDiesTransition();
		Transition tr7_1 = new GhostAndPacmanCloseToPP();
		Transition tr7_2 = new GhostAndPacmanCloseToPP();
		Transition tr8_1 = new GhostCloserPP();
	
		// Todas las transiciones que puede ejecutar MsPacman
		fsm.add(revive, tr3_1, eatPills);
		// revive leaves only for eatPills, and eatPills is the hub. It branches to chase on an
		// edible ghost near, to runAway on a non-edible ghost near, or to nearPP when a ghost and
		// MsPacMan are both close to a power pill.
		fsm.add(eatPills, tr5_1, chase);
		fsm.add(eatPills, tr4_1, runAway);
		fsm.add(eatPills, tr7_1, nearPP);
		fsm.add(chase, tr3_2, eatPills);
		fsm.add(chase, tr2_1, runAway);
		fsm.add(runAway, tr1_1, chase);
		// runAway is the only state with a death edge back to revive in this table.
		fsm.add(runAway, tr6_1, revive);
		fsm.add(runAway, tr7_2, nearPP);
		fsm.add(runAway, tr3_3, eatPills);
		// nearPP hands off to runAway when GhostCloserPP holds, and can otherwise return to
		// eatPills or switch to chase.
		fsm.add(nearPP, tr8_1, runAway);
		fsm.add(nearPP, tr3_4, eatPills);
		fsm.add(nearPP, tr5_2, chase);
		// estado inicial
		fsm.ready(revive);
	}

	@Override
	public Constants.MOVE getMove(Game game, long timeDue) {
		// A fresh input wraps this tick's game, and run returns the move for this tick.
		Input in = new PacmanInput(game);
		return fsm.run(in);
	}

}
