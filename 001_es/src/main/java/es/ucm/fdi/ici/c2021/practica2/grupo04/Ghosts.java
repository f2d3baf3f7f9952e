/*
 * Builds a separate two-level finite state machine for each of the four ghost constants, and on
 * every tick runs each machine against one shared input to collect a move per ghost. The outer
 * machine switches between a chasing compound state and a running-away compound state. Each of
 * these wraps an inner machine whose simple states hold the actions that pick moves. A single
 * GhostsInfo object is handed to several actions and to each tick's GhostsInput, so all ghosts
 * share that state. preCompute resets the machines, and getMove then builds the input and runs
 * them.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo04;

import es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.GhostsInput;
import es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.actions.Ambush;
import es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.actions.Chase;
import es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.actions.ChaseEdible;
import es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.actions.Disperse;
import es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.actions.MoveToClosestPPill;
import es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.actions.RunAway;
import es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.transitions.CloserToPPill;
import es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.transitions.CloserToPPillAndNearOther;
import es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.transitions.EdibleOrPacManNearPPill;
import es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.transitions.FarOtherGhost;
import es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.transitions.NearOtherGhost;
import es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.transitions.NotEdibleAndPacManFarPPill;
import es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.transitions.NotOtherEdible;
import es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.transitions.OtherEdible;
import es.ucm.fdi.ici.c2021.practica2.grupo04.ghosts.transitions.PacManFarPPill;
import es.ucm.fdi.ici.c2021.practica2.grupo04.utils.GhostsInfo;
import es.ucm.fdi.ici.fsm.CompoundState;
import es.ucm.fdi.ici.fsm.FSM;
import es.ucm.fdi.ici.fsm.SimpleState;

import java.util.EnumMap;

import pacman.controllers.GhostController;
import pacman.game.Constants;
import pacman.game.Game;

/**
 * Esta clase implementa el controlador de los fantasmas. Cada uno de estos
 * fantasmas tendrá un comportamiento independiente.
 */
public class Ghosts extends GhostController {

	/**
	 * Nuestro mapa de FSMs. Al ejecutarse los cuatro ghosts a la vez, queremos
	 * controlar sus flujos independientemente por lo que hemos decidido hacerlo
	 * a través de un EnumMap, indexándolo por la enumeración.
	 */
	EnumMap<Constants.GHOST, FSM> fsms;
	/**
	 * One instance for the whole controller, created before the loop so that every ghost's Ambush,
	 * Disperse, MoveToClosestPPill and ChaseEdible actions, and the GhostsInput built in getMove,
	 * all receive the same object.
	 */
	GhostsInfo info;

	public Ghosts() {
		fsms = new EnumMap<>(Constants.GHOST.class);
		info = new GhostsInfo();

		// Each pass creates its own states, actions and transitions, so no state or transition
		// object is shared between ghosts; only info is.
		for (Constants.GHOST ghost : Constants.GHOST.values()) {
			// Una FSM por ghost
			FSM fsm = new FSM(ghost.name());

			// ==== STATES ====
			SimpleState chase = new SimpleState("Chase", new Chase(ghost));
			SimpleState runAway = new SimpleState("RunAway", new RunAway(ghost));
			SimpleState ambush = new SimpleState("Ambush", new Ambush(ghost, info));
			SimpleState disperse = new SimpleState("Disperse", new Disperse(ghost, info));
			SimpleState moveTowardsPPill = new SimpleState("MoveTowardsPPill", new MoveToClosestPPill(ghost, info));
			SimpleState chaseEdible = new SimpleState("ChaseEdible", new ChaseEdible(ghost, info));

			// ==== TRANSICIONES ====
			EdibleOrPacManNearPPill runAwayTransition = new EdibleOrPacManNearPPill(ghost);
			NotEdibleAndPacManFarPPill chaseTransition = new NotEdibleAndPacManFarPPill(ghost);
			// nearTransition and farTransition are each added to both inner machines below, so one
			// instance is evaluated from states in two different machines.
			NearOtherGhost nearTransition = new NearOtherGhost(ghost);
			FarOtherGhost farTransition = new FarOtherGhost(ghost);
			CloserToPPill closerToPPillTransition = new CloserToPPill(ghost);
			PacManFarPPill pacmanFarTransition = new PacManFarPPill();
			CloserToPPillAndNearOther closerAndNearTransition = new CloserToPPillAndNearOther(ghost);
			OtherEdible otherEdible = new OtherEdible(ghost);
			NotOtherEdible notOtherEdible = new NotOtherEdible(ghost);

			// ==== FSMs ====
			FSM chaseFsm = new FSM(ghost.name() + " CHASE");
			// chase gets three outgoing edges (to ambush, moveTowardsPPill and chaseEdible) and
			// ambush gets two, so several conditions hang off the same state.
			chaseFsm.add(chase, nearTransition, ambush);
			chaseFsm.add(ambush, farTransition, chase);
			chaseFsm.add(chase, closerToPPillTransition, moveTowardsPPill);
			chaseFsm.add(moveTowardsPPill, pacmanFarTransition, chase);
			chaseFsm.add(ambush, closerAndNearTransition, moveTowardsPPill);
			chaseFsm.add(chase, otherEdible, chaseEdible);
			chaseFsm.add(chaseEdible, notOtherEdible, chase);
			chaseFsm.ready(chase);
			

			// Para meterlo en una FSM de nivel superior, la metemos en un estado
			// compuesto
			CompoundState chasing = new CompoundState(ghost.name() + " Chasing", chaseFsm);

			FSM runAwayFsm = new FSM(ghost.name() + " RUNAWAY");
			runAwayFsm.add(runAway, nearTransition, disperse);
			runAwayFsm.add(disperse, farTransition, runAway);
			runAwayFsm.ready(runAway);

			// Para meterlo en una FSM de nivel superior, la metemos en un estado
			// compuesto
			CompoundState runningAway = new CompoundState(ghost.name() + " RunningAway", runAwayFsm);

			// Añadimos los estados compuestos
			fsm.add(chasing, runAwayTransition, runningAway);
			// With these two edges, the outer machine has only the chasing and runningAway
			// compound states, one edge each way, and chasing is passed to ready.
			fsm.add(runningAway, chaseTransition, chasing);

			fsm.ready(chasing);
			
			// getMove looks each machine up by the same ghost key, so the map must hold one entry
			// for every ghost constant.
			fsms.put(ghost, fsm);
		}

	}

	@Override
	public void preCompute(String opponent) {
		// Calls reset on every ghost's outer machine in the map.
		for (FSM fsm : fsms.values())
			fsm.reset();
	}

	@Override
	public EnumMap<Constants.GHOST, Constants.MOVE> getMove(Game game, long timeDue) {
		EnumMap<Constants.GHOST, Constants.MOVE> result = new EnumMap<Constants.GHOST, Constants.MOVE>(Constants.GHOST.class);
		// One input is built per tick and passed to all four machines, so every ghost's
		// transitions evaluate the same input object and the same shared info.
		GhostsInput in = new GhostsInput(game, info);
		// Iterating over Constants.GHOST.values() fills result with exactly one move per ghost
		// constant.
		for (Constants.GHOST ghost : Constants.GHOST.values()) {
			FSM fsm = fsms.get(ghost);
			Constants.MOVE move = fsm.run(in);
			result.put(ghost, move);
		}
		
		return result;
	}

}
