/*
 * Drives Ms Pac-Man with a hierarchical finite-state machine: a top-level machine switches among
 * three compound states (pill eating, fleeing, ghost hunting), each wrapping its own sub-machine
 * of simple states whose actions pick the move. Every action is built around the same MapInfo
 * instance, so anything getMove stores there is seen by all of them. On each tick getMove
 * refreshes MapInfo when the level number changes, stores the new MsPacmanInput in it and then
 * runs the top-level machine. The constructor wires all states and transitions and sets each
 * machine's starting state before the first getMove call.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo07;

import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.MapInfo;
import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.MsPacmanInput;
import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.actions.ChooseTunnelWithMorePills;
import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.actions.DodgeGhost;
import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.actions.EatClosestGhost;
import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.actions.GoToLongestTunnel;
import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.actions.GoToPlaceWithMorePills;
import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.actions.GoToPowerPill;
import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.actions.RunAwayToPill;
import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.actions.RunAwayToPowerPill;
import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.actions.RunAwayToSafeZone;
import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.transitions.EdibleGhostNearPacMan;
import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.transitions.GhostsAreEdible;
import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.transitions.GhostsCloseToPacman;
import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.transitions.GhostsCloserToPillThanPacMan;
import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.transitions.GhostsFarFromPills;
import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.transitions.NoCloseGhosts;
import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.transitions.NoEdibleGhosts;
import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.transitions.NoPillsInIntersection;
import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.transitions.NotEdibleGhostNearPacMan;
import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.transitions.PacManCloserToPPillThanGhosts;
import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.transitions.PacManCloserToPillThanGhosts;
import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.transitions.PowerPillsInDangerousTunnels;
import es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.transitions.ReachDestination;
import es.ucm.fdi.ici.fsm.CompoundState;
import es.ucm.fdi.ici.fsm.FSM;
import es.ucm.fdi.ici.fsm.SimpleState;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.controllers.PacmanController;
import pacman.game.Constants;
import pacman.game.Game;

/**
 * La clase principal que extiende PacmanController
 * se encarga de actualizar el MapInfo necesario  para el MsPacmanInput y de
 * ejecutar la maquina de estados
 */

public final class MsPacMan extends PacmanController {
	//Maquina de estados
	FSM fsm = new FSM("MsPacman");

	/**
	 * Starts at -1, a value that differs from the level the game reports, so the first getMove
	 * call always loads the map data.
	 */
	int _currentLevel = -1;
	/**
	 * Informacion sobre el mapa
	 * Hay que actualizarlo cuando cambie de nivel
	 */
	MapInfo _mapInfo;

	public MsPacMan() {
		setName("MsPacMan c2021 FSM 07");

		// Created before any action because every action constructor below receives this instance;
		// creating it later would hand them null.
		_mapInfo = new MapInfo();

		//Máquinas de estados
		FSM comerPillsMachine = new FSM("ComerPills Machine");
		FSM huidaMachine = new FSM("Huida Machine");
		FSM superComilonMachine = new FSM("SuperComilon Machine");

		//Estados compuestos
		CompoundState comerPills = new CompoundState("Comer Pills", comerPillsMachine);
		CompoundState huida = new CompoundState("Huida", huidaMachine);
		CompoundState superComilon = new CompoundState("Super Comilon", superComilonMachine);

		//Estados simples
		//Comer pills
		SimpleState chooseTunnelWithMorePills = new SimpleState("choose tunnel with more pills", new ChooseTunnelWithMorePills(_mapInfo));
		// Simple states pair a display name with an action, and all actions share _mapInfo, which
		// getMove updates each tick.
		SimpleState goToPlaceWithMorePills = new SimpleState("go to place with more pills", new GoToPlaceWithMorePills(_mapInfo));
		SimpleState goToPowerPill = new SimpleState("go to power pill", new GoToPowerPill(_mapInfo));

		//Huida
		SimpleState dodgeGhost = new SimpleState("dodge ghost", new DodgeGhost(_mapInfo));
		SimpleState runAwayToPill = new SimpleState("run away to pill", new RunAwayToPill(_mapInfo));
		SimpleState runAwayToPowerPill = new SimpleState("run away to power pill", new RunAwayToPowerPill(_mapInfo));
		SimpleState runAwayToSafeZone = new SimpleState("run away to safe zone", new RunAwayToSafeZone(_mapInfo));

		//SuperComilon
		SimpleState eatClosestGhost = new SimpleState("eat closest ghost", new EatClosestGhost(_mapInfo));
		SimpleState goToLongestTunnel = new SimpleState("go to longest tunnel", new GoToLongestTunnel(_mapInfo));

		//Transiciones

		Transition noPillsInIntersection = new NoPillsInIntersection();
		// Transitions stored in variables are reused on several edges, for example
		// ghostsCloserToPillThanPacMan leaves both runAwayToPill and runAwayToPowerPill, while
		// GhostsAreEdible and GhostsCloseToPacman are created anew for each edge below.
		Transition reachDestination = new ReachDestination();
		Transition noCloseGhosts = new NoCloseGhosts();
		Transition ghostsFarFromPills = new GhostsFarFromPills();
		Transition ghostsCloserToPillThanPacMan = new GhostsCloserToPillThanPacMan();
		Transition pacmanCloserToPPillThanGhosts = new PacManCloserToPPillThanGhosts();
		Transition noEdibleGhosts = new NoEdibleGhosts();
		Transition edibleGhostNearPacMan = new EdibleGhostNearPacMan();
		Transition notEdibleGhostNearPacMan = new NotEdibleGhostNearPacMan();
		Transition powerPillsInDangerousTunnels = new PowerPillsInDangerousTunnels();
		Transition pacmanCloserToPillThanGhosts = new PacManCloserToPillThanGhosts();

		//Cada maquina añade los estados a  la maquina de estados correspondiente

		comerPillsMachine.ready(goToPlaceWithMorePills);

		huidaMachine.ready(runAwayToPill);

		superComilonMachine.ready(goToLongestTunnel);
		// Top-level edges: edible ghosts lead to superComilon from the other two states, close
		// ghosts lead to huida from the other two, and huida or superComilon return to comerPills
		// when no ghost is close or none is edible.
		fsm.add(comerPills, new GhostsAreEdible(), superComilon);
		fsm.add(comerPills, new GhostsCloseToPacman(), huida);
		fsm.add(huida, new GhostsAreEdible(), superComilon);
		fsm.add(huida, noCloseGhosts, comerPills);
		fsm.add(superComilon, new GhostsCloseToPacman(), huida);
		fsm.add(superComilon, noEdibleGhosts, comerPills);

		//ComerPills
		comerPillsMachine.add(goToPlaceWithMorePills, new PowerPillsInDangerousTunnels(), goToPowerPill);
		// Pill eating cycles between heading for the area with most pills and, once there, picking
		// a tunnel, going back when the intersection has no pills.
		comerPillsMachine.add(goToPlaceWithMorePills, reachDestination, chooseTunnelWithMorePills);
		comerPillsMachine.add(chooseTunnelWithMorePills, noPillsInIntersection, goToPlaceWithMorePills);

		//Huida
		huidaMachine.add(runAwayToPill, powerPillsInDangerousTunnels, runAwayToPowerPill);
		// runAwayToPill has two ways into runAwayToPowerPill: power pills in dangerous tunnels, or
		// Ms Pac-Man reaching a power pill before the ghosts.
		huidaMachine.add(runAwayToPill, pacmanCloserToPPillThanGhosts, runAwayToPowerPill);
		huidaMachine.add(runAwayToPowerPill, ghostsCloserToPillThanPacMan, runAwayToSafeZone);
		huidaMachine.add(runAwayToPill, ghostsCloserToPillThanPacMan, runAwayToSafeZone);
		// Together with the edges above this closes the loop runAwayToPill, runAwayToSafeZone,
		// dodgeGhost and back to runAwayToPill once Ms Pac-Man is closer to a pill than the
		// ghosts.
		huidaMachine.add(runAwayToSafeZone, ghostsFarFromPills, dodgeGhost);
		huidaMachine.add(dodgeGhost, pacmanCloserToPillThanGhosts, runAwayToPill);

		//SuperComilon
		superComilonMachine.add(goToLongestTunnel, edibleGhostNearPacMan, eatClosestGhost);
		superComilonMachine.add(eatClosestGhost, notEdibleGhostNearPacMan, goToLongestTunnel);

		// empiezan por el principio de cada máquina de estados
		comerPillsMachine.ready(goToPlaceWithMorePills);
		huidaMachine.ready(runAwayToPill);
		superComilonMachine.ready(goToLongestTunnel);
		fsm.ready(comerPills);



	}

	@Override
	public Constants.MOVE getMove(Game game, long timeDue) {
		// Hay que actualizar el mapa si estamos en un nuevo nivel
		if (_currentLevel != game.getCurrentLevel()) {
			// Must run before the input is built, because MsPacmanInput is created from _mapInfo.
			// For example, when the level goes from 0 to 1 this runs once and _currentLevel
			// becomes 1, so later ticks on level 1 skip it.
			_mapInfo.updateLevel(game);
			_currentLevel = game.getCurrentLevel();
		}
		// Creamos el input
		MsPacmanInput input = new MsPacmanInput(game, _mapInfo);

		// Actualiza el mapa estableciendole el nuevo input
		_mapInfo._input = input;

		//ejecuta fsm
		return fsm.run(input);
	}
}
