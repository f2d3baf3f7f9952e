/*
 * Builds one finite-state machine per ghost and asks each machine for that ghost's move on every
 * tick. Each top-level machine starts in the lair state and moves to a chase state when the
 * GhostComesOutTransition test holds. It then switches between chase and runAway on edibility
 * tests, and falls back to the lair on MsPacManDiesTransition. The chase state wraps a nested
 * machine whose sub-states pick a pursuit style from the ghost's rank by nearness to MsPacMan and
 * from power-pill tests. getMove runs all four machines on one GhostsInput, so every machine must
 * be built and readied in the constructor before the first call.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo01;

import es.ucm.fdi.ici.c2021.practica2.grupo01.ghosts.actions.ChaseAction;
import es.ucm.fdi.ici.c2021.practica2.grupo01.ghosts.actions.ChasePowerPillAction;
import es.ucm.fdi.ici.c2021.practica2.grupo01.ghosts.actions.FrontTrackingMsPacMan;
import es.ucm.fdi.ici.c2021.practica2.grupo01.ghosts.actions.InsideLairAction;
import es.ucm.fdi.ici.c2021.practica2.grupo01.ghosts.actions.MidPointChaseAction;
import es.ucm.fdi.ici.c2021.practica2.grupo01.ghosts.actions.RearChasingAction;
import es.ucm.fdi.ici.c2021.practica2.grupo01.ghosts.actions.RunAwayAction;
import es.ucm.fdi.ici.c2021.practica2.grupo01.ghosts.transitions.FourthNearestGhostAndCloserToPP;
import es.ucm.fdi.ici.c2021.practica2.grupo01.ghosts.transitions.FourthNearestGhostNotCloserToPPAndChangeBehaviour;
import es.ucm.fdi.ici.c2021.practica2.grupo01.ghosts.transitions.FourthNearestGhostNotCloserToPPAndNotChangeBehaviour;
import es.ucm.fdi.ici.c2021.practica2.grupo01.ghosts.transitions.GhostComesOutTransition;
import es.ucm.fdi.ici.c2021.practica2.grupo01.ghosts.transitions.GhostEdibleOrMsPacmanNearPP;
import es.ucm.fdi.ici.c2021.practica2.grupo01.ghosts.transitions.GhostNotEdible;
import es.ucm.fdi.ici.c2021.practica2.grupo01.ghosts.transitions.MsPacManDiesTransition;
import es.ucm.fdi.ici.c2021.practica2.grupo01.ghosts.transitions.NearestGhostToPacman;
import es.ucm.fdi.ici.c2021.practica2.grupo01.ghosts.transitions.SecondNearestGhost;
import es.ucm.fdi.ici.c2021.practica2.grupo01.ghosts.transitions.ThirdNearestGhost;
import es.ucm.fdi.ici.fsm.CompoundState;
import es.ucm.fdi.ici.fsm.FSM;
import es.ucm.fdi.ici.fsm.SimpleState;
import es.ucm.fdi.ici.fsm.Transition;

import java.util.EnumMap;

import pacman.controllers.GhostController;
import pacman.game.Constants;
import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class Ghosts extends GhostController {

	/**
	 * Holds one machine per GHOST value, filled for every enum constant in the constructor, so the
	 * lookup in getMove finds a machine for each ghost.
	 */
	EnumMap<GHOST, FSM> fsms;

	public Ghosts() {
		setName("Ghosts c2021 FSM 01");

		fsms = new EnumMap<GHOST, FSM>(GHOST.class);
		for(GHOST g: GHOST.values()) {
			// Each ghost gets its own machine, states, actions and transitions, all built with
			// that ghost as parameter, so no state object is shared between ghosts.
			FSM fsm = new FSM(g.name());
			// States
			SimpleState ghostInLair = new SimpleState("ghostInLair", new InsideLairAction(g));
			SimpleState runAway = new SimpleState("runAway", new RunAwayAction(g));
			// Transitions
			Transition p1 = new MsPacManDiesTransition();
			// Two separate death-transition objects are created, one for each edge leading back to
			// the lair; the same one-object-per-edge pattern is used throughout.
			Transition p2 = new MsPacManDiesTransition();
			Transition p3 = new GhostComesOutTransition(g);
			Transition p4 = new GhostEdibleOrMsPacmanNearPP(g);
			Transition p5 = new GhostNotEdible(g);

			// Estados compuestos (chase) 
			FSM fsm_compound = new FSM("Chase");
			// The nested machine named "Chase" is handed to the compound state here and filled in
			// below; it gets its start state from ready further down.
			CompoundState chase = new CompoundState("chase", fsm_compound);
			// Estados simples dentro del compuesto
			SimpleState c_state_0 = new SimpleState("default", new ChaseAction(g));
			SimpleState c_state_1 = new SimpleState("front", new FrontTrackingMsPacMan(g));
			SimpleState c_state_2 = new SimpleState("rear", new RearChasingAction(g));
			SimpleState c_state_3 = new SimpleState("middle", new MidPointChaseAction(g));
			SimpleState c_state_5 = new SimpleState("chasePP", new ChasePowerPillAction(g));
			
			// Transiciones estados simples compuestos 
			// (Todos las transiciones pueden hacer conmutar el estado)
			Transition tr_1_1 = new NearestGhostToPacman(g);
			// Each test class maps to one target sub-state. NearestGhostToPacman goes to rear,
			// SecondNearestGhost to front, ThirdNearestGhost to middle and
			// FourthNearestGhostAndCloserToPP to chasePP. The two FourthNearestGhostNotCloserToPP
			// variants go to rear (NotChangeBehaviour) or front (ChangeBehaviour), and each state
			// leaves out the edges that would point back at itself.
			Transition tr_1_2 = new NearestGhostToPacman(g);
			Transition tr_1_3 = new NearestGhostToPacman(g);
			Transition tr_1_4 = new NearestGhostToPacman(g);
			
			Transition tr_2_1 = new SecondNearestGhost(g);
			Transition tr_2_2 = new SecondNearestGhost(g);
			Transition tr_2_3 = new SecondNearestGhost(g);
			Transition tr_2_4 = new SecondNearestGhost(g);
			
			Transition tr_3_1 = new ThirdNearestGhost(g);
			Transition tr_3_2 = new ThirdNearestGhost(g);
			Transition tr_3_3 = new ThirdNearestGhost(g);
			Transition tr_3_4 = new ThirdNearestGhost(g);
			
			Transition tr_4_1_1 = new FourthNearestGhostAndCloserToPP(g);
			Transition tr_4_1_2 = new FourthNearestGhostAndCloserToPP(g);
			Transition tr_4_1_3 = new FourthNearestGhostAndCloserToPP(g);
			Transition tr_4_1_4 = new FourthNearestGhostAndCloserToPP(g);
			
			Transition tr_4_2_1 = new FourthNearestGhostNotCloserToPPAndNotChangeBehaviour(g);
			Transition tr_4_2_2 = new FourthNearestGhostNotCloserToPPAndNotChangeBehaviour(g);
			Transition tr_4_2_3 = new FourthNearestGhostNotCloserToPPAndNotChangeBehaviour(g);
			Transition tr_4_2_4 = new FourthNearestGhostNotCloserToPPAndNotChangeBehaviour(g);
			
			Transition tr_4_3_1 = new FourthNearestGhostNotCloserToPPAndChangeBehaviour(g);
			Transition tr_4_3_2 = new FourthNearestGhostNotCloserToPPAndChangeBehaviour(g);
			Transition tr_4_3_3 = new FourthNearestGhostNotCloserToPPAndChangeBehaviour(g);
			Transition tr_4_3_4 = new FourthNearestGhostNotCloserToPPAndChangeBehaviour(g);
			// Se añaden las transiciones entre los estados del estado compuesto
			fsm_compound.add(c_state_0,  tr_1_1, c_state_2);
			// From default every test has an edge, and no edge in this table leads back to
			// default, so default is used only until the first of these tests fires.
			fsm_compound.add(c_state_0,  tr_2_1, c_state_1);
			fsm_compound.add(c_state_0,  tr_3_1, c_state_3);
			fsm_compound.add(c_state_0,  tr_4_2_1, c_state_2);
			fsm_compound.add(c_state_0,  tr_4_3_1, c_state_1);
			fsm_compound.add(c_state_0,  tr_4_1_1, c_state_5);
			
			// front has no SecondNearestGhost edge, so a ghost already in front stays there on
			// that condition. From here the NotChangeBehaviour variant sends the fourth ghost to
			// rear, and front has no ChangeBehaviour edge.
			fsm_compound.add(c_state_1,  tr_1_4, c_state_2);
			fsm_compound.add(c_state_1,  tr_3_4, c_state_3);
			fsm_compound.add(c_state_1,  tr_4_2_4, c_state_2);
			fsm_compound.add(c_state_1,  tr_4_1_4, c_state_5);
			
			// Mirror of front: from rear the ChangeBehaviour variant sends the fourth ghost to
			// front, as from every other state.
			fsm_compound.add(c_state_2,  tr_2_4, c_state_1);
			fsm_compound.add(c_state_2,  tr_3_3, c_state_3);
			fsm_compound.add(c_state_2,  tr_4_3_4, c_state_1);
			fsm_compound.add(c_state_2,  tr_4_1_3, c_state_5);
			
			// middle has no ThirdNearestGhost edge, so a ghost that is third nearest stays in
			// middle.
			fsm_compound.add(c_state_3,  tr_1_3, c_state_2);
			fsm_compound.add(c_state_3,  tr_2_3, c_state_1);
			fsm_compound.add(c_state_3,  tr_4_2_3, c_state_2);
			fsm_compound.add(c_state_3,  tr_4_3_3, c_state_1);
			fsm_compound.add(c_state_3,  tr_4_1_2, c_state_5);
			
			// chasePP lacks the FourthNearestGhostAndCloserToPP edge, so the ghost keeps chasing
			// the power pill while that test holds.
			fsm_compound.add(c_state_5,  tr_1_2, c_state_2);
			fsm_compound.add(c_state_5,  tr_2_2, c_state_1);
			fsm_compound.add(c_state_5,  tr_3_2, c_state_3);
			fsm_compound.add(c_state_5,  tr_4_2_2, c_state_2);
			fsm_compound.add(c_state_5,  tr_4_3_2, c_state_1);
			// Se indica estado inicial
			fsm_compound.ready(c_state_0);
			// Se añaden las transiciones de entrada y salida del estado compuesto
		    fsm.add(ghostInLair, p3, chase);
			// The lair's only exit is to chase, so after a death a ghost coming out of the lair
			// always re-enters through chase, never directly into runAway.
			fsm.add(chase, p4, runAway);
			fsm.add(chase, p2, ghostInLair);
			fsm.add(runAway, p5, chase);
			fsm.add(runAway, p1, ghostInLair);
			// Every machine begins in ghostInLair.
			fsm.ready(ghostInLair);
			fsms.put(g, fsm);
		}
		
	}

	/**
	 * Returns a map holding a move for every ghost, each taken from that ghost's own machine on
	 * this tick.
	 */
	@Override
	public EnumMap<GHOST, MOVE> getMove(Game game, long timeDue) {
		EnumMap<Constants.GHOST, Constants.MOVE> result
		= new EnumMap<Constants.GHOST, Constants.MOVE>(Constants.GHOST.class);
		// One input object is built per call and shared by the four machines, so they all judge
		// the same game snapshot.
		GhostsInput input = new GhostsInput(game);
		for(GHOST g: GHOST.values()){
			FSM fsm = fsms.get(g);
			MOVE m = fsm.run(input);
			result.put(g, m);
		}
		return result;
	}

}
