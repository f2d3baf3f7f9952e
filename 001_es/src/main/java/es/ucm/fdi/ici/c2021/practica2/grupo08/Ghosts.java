/*
 * Drives each ghost with its own hierarchical state machine, built once in the constructor and
 * kept for the controller's life. Each top-level machine moves among AtacarPacman, Huir,
 * BloquearPacman and BloquearPP, and all but BloquearPP hold an inner machine of simple states.
 * preCompute calls reset on every machine before play. getMove then wraps the game in one
 * GhostsInput per tick and runs the machine only for ghosts that need a decision. The three
 * observer fields are rewritten during each ghost's setup, so after construction they hold the
 * observers of the last ghost built.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08;

import es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.GhostsInput;
import es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.actions.atacarMsPacman.ActionAtacarPacmanAtacarPacman;
import es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.actions.atacarMsPacman.ActionAtacarPacmanAtacarPrimeraInterseccionPacman;
import es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.actions.bloquearMsPacman.ActionBloquearPacmanNoSeguirFantasma;
import es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.actions.bloquearMsPacman.ActionBloquearPacmanPrimeraIntDerPacman;
import es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.actions.bloquearMsPacman.ActionBloquearPacmanPrimeraIntFrentePacman;
import es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.actions.bloquearMsPacman.ActionBloquearPacmanPrimeraIntIzqPacman;
import es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.actions.ghosts.ActionBloquearPP;
import es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.actions.huirPacman.ActionHuirPacmanAcercarte;
import es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.actions.huirPacman.ActionHuirPacmanHuir;
import es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.actions.huirPacman.ActionHuirPacmanRandom;
import es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.transitions.atacarPacmanNew.TransitionAtacarPacmanToAtacarPacman;
import es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.transitions.atacarPacmanNew.TransitionAtacarPacmanToAtacarPrimeraInterseccion;
import es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.transitions.bloquearPacmanNew.TransitionBloquearPacmanToBloquearInterInterDer;
import es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.transitions.bloquearPacmanNew.TransitionBloquearPacmanToBloquearInterInterFrente;
import es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.transitions.bloquearPacmanNew.TransitionBloquearPacmanToBloquearInterInterIzq;
import es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.transitions.bloquearPacmanNew.TransitionBloquearPacmanToBloquearInterInterNoSeguir;
import es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.transitions.ghostNew.TransitionGhostsToAtacarPacman;
import es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.transitions.ghostNew.TransitionGhostsToBloquearPP;
import es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.transitions.ghostNew.TransitionGhostsToBloquearPacman;
import es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.transitions.ghostNew.TransitionGhostsToHuir;
import es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.transitions.huirPacmanNew.TransitionHuirToAcercarte;
import es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.transitions.huirPacmanNew.TransitionHuirToHuir;
import es.ucm.fdi.ici.c2021.practica2.grupo08.ghosts.transitions.huirPacmanNew.TransitionHuirToRandom;
import es.ucm.fdi.ici.fsm.CompoundState;
import es.ucm.fdi.ici.fsm.FSM;
import es.ucm.fdi.ici.fsm.SimpleState;
import es.ucm.fdi.ici.fsm.observers.GraphFSMObserver;

import java.util.EnumMap;

import pacman.controllers.GhostController;
import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class Ghosts extends GhostController {
	/**
	 * One machine per ghost type; the constructor fills every key of GHOST.values(), so the lookup
	 * in getMove never returns null.
	 */
	EnumMap<GHOST, FSM> fsms = new EnumMap<GHOST, FSM>(GHOST.class);

	/**
	 * Each field is reassigned by its configureState method for every ghost, so only the last
	 * ghost's inner-machine observers remain referenced here.
	 */
	GraphFSMObserver observerHuir;
	GraphFSMObserver observerAtacarPacman;
	GraphFSMObserver observerBloquearPacman;

	/**
	 * Each call to configureFSMForGhost creates new states, transitions and machines, so no state
	 * object is shared between ghosts.
	 */
	public Ghosts() {
		for (GHOST ghost : GHOST.values()) {
			FSM fsm = configureFSMForGhost(ghost);
			fsms.put(ghost, fsm);
		}
	}

	@Override
	public void preCompute(String opponent) {
		for (FSM fsm : fsms.values()) {
			fsm.reset();
		}
	}

	@Override
	public EnumMap<GHOST, MOVE> getMove(Game game, long timeDue) {
		EnumMap<GHOST, MOVE> result = new EnumMap<GHOST, MOVE>(GHOST.class);
		// Built once before the loop and passed to every ghost's machine, so all ghosts in a tick
		// decide from the same input object.
		GhostsInput in = new GhostsInput(game);

		for (GHOST ghost : GHOST.values()) // do this for every ghost
		{
			// A ghost for which doesGhostRequireAction is false gets no entry in the returned map,
			// and its machine is not run, so it does not advance that tick.
			if (game.doesGhostRequireAction(ghost)) {
				FSM fsm = fsms.get(ghost);
				MOVE move = fsm.run(in); // compute next ghost move
				result.put(ghost, move);
			}
		}

		return result;
	}

	/**
	 * Assembles one ghost's top-level machine: it builds three compound states and the simple
	 * BloquearPP state, links each state to each of the other three, and then passes AtacarPacman
	 * to ready.
	 */
	private FSM configureFSMForGhost(GHOST ghost) {
		FSM fsm = new FSM(ghost.name());

		// Each ghost's top-level machine gets its own observer, which, unlike the inner ones, is
		// not kept in a field.
		GraphFSMObserver observer = new GraphFSMObserver(fsm.toString());
		fsm.addObserver(observer);

		CompoundState atacarPacman = configureStateAtacarPacman(ghost);
		CompoundState huir = configureStateHuir(ghost);
		// BloquearPP is the only top-level state with no inner machine; its single action yields
		// the move directly.
		SimpleState bloquearPP = new SimpleState("BloquearPP", new ActionBloquearPP(ghost));
		CompoundState bloquearPacman = configureStateBloquearPacman(ghost);

		// Transitions are grouped by source state. The class used depends only on the target, so
		// TransitionGhostsToHuir, for example, is built for three sources that differ only in
		// their label.
		fsm.add(atacarPacman, new TransitionGhostsToHuir(ghost, "atacarPacman to Huir"), huir);
		fsm.add(atacarPacman, new TransitionGhostsToBloquearPacman(ghost, "atacarPacman to BloquearPacman"),
				bloquearPacman);
		fsm.add(atacarPacman, new TransitionGhostsToBloquearPP(ghost, "atacarPacman to BloquearPP"), bloquearPP);

		fsm.add(bloquearPacman, new TransitionGhostsToHuir(ghost, "bloquearPacman to huir"), huir);
		fsm.add(bloquearPacman, new TransitionGhostsToAtacarPacman(ghost, "bloquearPacman to AtacarPacman"),
				atacarPacman);
		fsm.add(bloquearPacman, new TransitionGhostsToBloquearPP(ghost, "bloquearPacman to BloquearPP"), bloquearPP);

		fsm.add(bloquearPP, new TransitionGhostsToHuir(ghost, "bloquearPP to huir"), huir);
		fsm.add(bloquearPP, new TransitionGhostsToAtacarPacman(ghost, "bloquearPP to AtacarPacman"), atacarPacman);
		fsm.add(bloquearPP, new TransitionGhostsToBloquearPacman(ghost, "bloquearPP to BloquearPacman"),
				bloquearPacman);

		// Huir has no transition to itself; every source lists exactly the three other states.
		fsm.add(huir, new TransitionGhostsToAtacarPacman(ghost, "huir to AtacarPacman"), atacarPacman);
		fsm.add(huir, new TransitionGhostsToBloquearPacman(ghost, "huir to BloquearPacman"), bloquearPacman);
		fsm.add(huir, new TransitionGhostsToBloquearPP(ghost, "huir to BloquearPP"), bloquearPP);

		// Called only after all twelve top-level transitions (four states times three targets) are
		// in place.
		fsm.ready(atacarPacman);

		return fsm;
	}

	/**
	 * Inner machine of AtacarPacman: two simple states, each with one transition to the other,
	 * with atacarPacman passed to ready.
	 */
	private CompoundState configureStateAtacarPacman(GHOST ghost) {
		FSM fsm = new FSM("AtacarPacman");

		// Overwrites the observer that the previous ghost's setup stored here.
		this.observerAtacarPacman = new GraphFSMObserver("AtacarMsPacman");
		fsm.addObserver(observerAtacarPacman);

		SimpleState atacarPacman = new SimpleState("atacarPacman", new ActionAtacarPacmanAtacarPacman(ghost));
		SimpleState atacarPrimeraInterseccionPacman = new SimpleState("atacarPrimeraInterseccionPacman",
				new ActionAtacarPacmanAtacarPrimeraInterseccionPacman(ghost));

		fsm.add(atacarPacman,
				new TransitionAtacarPacmanToAtacarPrimeraInterseccion(ghost, "atacarPacman to atacarPrimeraInterseccionPacman"),
				atacarPrimeraInterseccionPacman);
		fsm.add(atacarPrimeraInterseccionPacman, new TransitionAtacarPacmanToAtacarPacman(ghost, "atacarPrimeraInterseccionPacman to atacarPacman"),
				atacarPacman);

		fsm.ready(atacarPacman);

		return new CompoundState("AtacarPacman", fsm);
	}

	/**
	 * Inner machine of Huir: three simple states, each linked to the other two by six transitions
	 * in all, with huir passed to ready.
	 */
	private CompoundState configureStateHuir(GHOST ghost) {
		FSM fsm = new FSM("Huir");

		this.observerHuir = new GraphFSMObserver("huir");
		fsm.addObserver(observerHuir);

		// ActionHuirPacmanRandom is the only action in this class built without the ghost
		// argument.
		SimpleState random = new SimpleState("random", new ActionHuirPacmanRandom());
		SimpleState acercarte = new SimpleState("acercarte", new ActionHuirPacmanAcercarte(ghost));
		SimpleState huir = new SimpleState("huir", new ActionHuirPacmanHuir(ghost));

		// As at the top level, the transition class is fixed by the target, so
		// TransitionHuirToHuir serves both random and acercarte as sources.
		fsm.add(random, new TransitionHuirToHuir(ghost, "random to huir"), huir); //Paso de random a huir
		fsm.add(random, new TransitionHuirToAcercarte(ghost, "random to acercarte"), acercarte); //Paso de random a acercarte

		fsm.add(acercarte, new TransitionHuirToHuir(ghost, "acercarte to huir"), huir); //Paso de acercarte a huir
		fsm.add(acercarte, new TransitionHuirToRandom(ghost, "acercarte to random"), random); //Paso de acercarte a random

		fsm.add(huir, new TransitionHuirToRandom(ghost, "huir to random"), random); //Paso de huir a random
		fsm.add(huir, new TransitionHuirToAcercarte(ghost, "huir to acercarte"), acercarte); //Paso de huir a acercarte

		fsm.ready(huir);
		return new CompoundState("Huir", fsm);
	}

	/**
	 * Inner machine of BloquearPacman: four simple states, each linked to the other three by
	 * twelve transitions, with noSeguirFantasma passed to ready.
	 */
	private CompoundState configureStateBloquearPacman(GHOST ghost) {
		FSM fsm = new FSM("BloquearPacman");

		// Like the other inner observers, this field is replaced on every ghost's setup.
		this.observerBloquearPacman = new GraphFSMObserver("bloquearPacman");
		fsm.addObserver(observerBloquearPacman);

		SimpleState interDer = new SimpleState("interDer", new ActionBloquearPacmanPrimeraIntDerPacman(ghost));
		SimpleState interIzq = new SimpleState("interIzq", new ActionBloquearPacmanPrimeraIntIzqPacman(ghost));
		SimpleState interFrente = new SimpleState("interFrente", new ActionBloquearPacmanPrimeraIntFrentePacman(ghost));
		SimpleState noSeguirFantasma = new SimpleState("noSeguirFantasma", new ActionBloquearPacmanNoSeguirFantasma(ghost));

		// Every transition into noSeguirFantasma uses the NoSeguir class, and the same holds for
		// Der, Izq and Frente; only the label records the source state.
		fsm.add(interDer, new TransitionBloquearPacmanToBloquearInterInterNoSeguir(ghost, "interDer to noSeguirFantasma"), noSeguirFantasma);
		fsm.add(interDer, new TransitionBloquearPacmanToBloquearInterInterIzq(ghost, "interDer to interIzq"), interIzq);
		fsm.add(interDer, new TransitionBloquearPacmanToBloquearInterInterFrente(ghost, "interDer to interFrente"), interFrente);

		fsm.add(interIzq, new TransitionBloquearPacmanToBloquearInterInterNoSeguir(ghost, "interIzq to noSeguirFantasma"), noSeguirFantasma);
		fsm.add(interIzq, new TransitionBloquearPacmanToBloquearInterInterDer(ghost, "interIzq to interDer"), interDer);
		fsm.add(interIzq, new TransitionBloquearPacmanToBloquearInterInterFrente(ghost, "interIzq to interFrente"), interFrente);

		fsm.add(interFrente, new TransitionBloquearPacmanToBloquearInterInterNoSeguir(ghost, "interFrente to noSeguirFantasma"), noSeguirFantasma);
		fsm.add(interFrente, new TransitionBloquearPacmanToBloquearInterInterDer(ghost, "interFrente to interDer"), interDer);
		fsm.add(interFrente, new TransitionBloquearPacmanToBloquearInterInterIzq(ghost, "interFrente to interIzq"), interIzq);

		fsm.add(noSeguirFantasma, new TransitionBloquearPacmanToBloquearInterInterDer(ghost, "noSeguirFantasma to interDer"), interDer);
		fsm.add(noSeguirFantasma, new TransitionBloquearPacmanToBloquearInterInterIzq(ghost, "noSeguirFantasma to interIzq"), interIzq);
		fsm.add(noSeguirFantasma, new TransitionBloquearPacmanToBloquearInterInterFrente(ghost, "noSeguirFantasma to interFrente"), interFrente);

		// Here the state passed to ready is noSeguirFantasma, not one of the three inter states.
		fsm.ready(noSeguirFantasma);
		return new CompoundState("BloquearPacman", fsm);
	}

}
