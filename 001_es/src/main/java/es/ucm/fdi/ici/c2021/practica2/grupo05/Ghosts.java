package es.ucm.fdi.ici.c2021.practica2.grupo05;

import es.ucm.fdi.ici.c2021.practica2.grupo05.ghosts.GhostsInput;
import es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.actions.ChaseAction;
import es.ucm.fdi.ici.c2021.practica2.grupo05.ghosts.actions.MoveToPpillAction;
import es.ucm.fdi.ici.c2021.practica2.grupo05.ghosts.actions.RunAwayAction;
import es.ucm.fdi.ici.c2021.practica2.grupo05.ghosts.actions.TurnAction;
import es.ucm.fdi.ici.c2021.practica2.grupo05.ghosts.transitions.GhostInJunctionTransition;
import es.ucm.fdi.ici.c2021.practica2.grupo05.ghosts.transitions.GhostsEdibleTransition;
import es.ucm.fdi.ici.c2021.practica2.grupo05.ghosts.transitions.GhostsNoEdibleTransition;
import es.ucm.fdi.ici.c2021.practica2.grupo05.ghosts.transitions.IsInPpillTransition;
import es.ucm.fdi.ici.c2021.practica2.grupo05.ghosts.transitions.TrueTransition;
import es.ucm.fdi.ici.c2021.practica2.grupo05.ghosts.transitions.TryToTrapMsPacManTransition;
import es.ucm.fdi.ici.fsm.FSM;
import es.ucm.fdi.ici.fsm.SimpleState;

import java.util.EnumMap;

import pacman.controllers.GhostController;
import pacman.game.Constants;
import pacman.game.Game;

public class Ghosts extends GhostController {
	
	/**
	 * One independent state machine per ghost, keyed by the GHOST enum. getMove runs each of them
	 * every tick.
	 */
	EnumMap<Constants.GHOST, FSM> fsms;

	public Ghosts() {
		
		fsms = new EnumMap<>(Constants.GHOST.class);	
		
		// Construimos una maquina de estados para cada fantasma
		for (Constants.GHOST ghost : Constants.GHOST.values()) {

			FSM fsm = new FSM(ghost.name());

			boolean patrolling = ghost.equals(Constants.GHOST.INKY);
 
			// Construimos los estados que van a tener
			SimpleState chase = new SimpleState("chase", new ChaseAction(ghost));
			SimpleState runAway = new SimpleState("runAway", new RunAwayAction(ghost));
			SimpleState turn = new SimpleState("turn", new TurnAction(ghost));
			SimpleState move =  new SimpleState("move2ppill", new MoveToPpillAction(ghost));
			
			// Construimos las posibles transiciones
			GhostInJunctionTransition inJunction = new GhostInJunctionTransition(ghost);
			// This is the only transition out of turn, and it always leads back to chase.
			TrueTransition none = new TrueTransition();
			GhostsEdibleTransition edible = new GhostsEdibleTransition(ghost);
			GhostsNoEdibleTransition noEdible = new GhostsNoEdibleTransition(ghost);
			TryToTrapMsPacManTransition trap  = new TryToTrapMsPacManTransition(ghost);
						
			IsInPpillTransition inPpill = new IsInPpillTransition(ghost);
			
			// En absolutamente todos se planea la posiblidad de correr si es edible.
			fsm.add(chase, edible, runAway);

			// En todos menos BLINKY, se planea la persecucion en esquinas.
			if(!ghost.equals(Constants.GHOST.BLINKY)) {
				// BLINKY never enters turn. Its chase state leaves only through edible or trap.
				fsm.add(chase, inJunction, turn);
				fsm.add(turn, none, chase);
			}
			
			// Tanto BLINKY como INKY van a intentar interceptar mspac en vez de perseguir
			if(ghost.equals(Constants.GHOST.BLINKY) || ghost.equals(Constants.GHOST.INKY)) {
				// Only BLINKY and INKY can reach move2ppill. The other two ghosts never use trap
				// or inPpill.
				fsm.add(chase, trap, move);
				
				// Si se vuelve comestible de camino a la ppill, huye
				fsm.add(move, edible, runAway);
				// move2ppill is left only on edible or inPpill. Otherwise the ghost keeps heading
				// for the power pill.
				fsm.add(move, inPpill, chase);
			}
			
			// Cuando deja de ser comestible, seguimos nuestra cacería.
			fsm.add(runAway, noEdible, chase);
			
			// Every ghost's machine starts in chase.
			fsm.ready(chase);

			// Guardamos la maquina de estados del fantasma.
			fsms.put(ghost, fsm);
		}
	}
	
	@Override
	public void preCompute(String opponent) {
		// Resets every ghost's machine at the start of each game.
		for(FSM ghost : fsms.values()) {
			ghost.reset();
		}
	}
	
	@Override
	public EnumMap<Constants.GHOST, Constants.MOVE> getMove(Game game, long timeDue) {
		
		EnumMap<Constants.GHOST, Constants.MOVE> result = new EnumMap<Constants.GHOST, Constants.MOVE>(Constants.GHOST.class);
		// One GhostsInput is built per tick and shared by all four machines, so they all read the
		// same game state.
		GhostsInput in = new GhostsInput(game);
		
		for (Constants.GHOST ghost : Constants.GHOST.values()) {
			FSM fsm = fsms.get(ghost);
			Constants.MOVE move = fsm.run(in);
			result.put(ghost, move);
		}

		return result;
	}
}
