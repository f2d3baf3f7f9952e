/*
 * Drives all four ghosts with one hierarchical state machine each, plus a shared record of
 * recently passed intersections. The constructor builds, per ghost, a master machine that switches
 * between a chase machine (full chase, flank, intercept power pill) and a run-away machine (flee
 * to a corner, or a nested flee-from-Pac-Man machine). On each tick getMove first updates the
 * intersection record from the last moves of Ms. Pac-Man and the ghosts outside the lair, then
 * runs every ghost's machine on one input. The same IntersectionsData is passed to the flanking,
 * interception and run-away actions, so they read what calculateIntersections wrote.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo07;

import es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.GhostsInput;
import es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.IntersectionsData;
import es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.actions.ChaseAction;
import es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.actions.DispersingFleeAction;
import es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.actions.FlankingAction;
import es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.actions.FleeToCornerAction;
import es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.actions.InterceptPPillAction;
import es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.actions.RunAwayAction;
import es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.transitions.GhostAlmostNotEdibleAndFarFromPacMan;
import es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.transitions.GhostFarFromPacMan;
import es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.transitions.GhostIsClosestAndEdible;
import es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.transitions.GhostIsClosestToPacmanAndChasing;
import es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.transitions.GhostIsFarthestToPacmanAndChasing;
import es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.transitions.GhostIsIntermediateToPacmanAndChasing;
import es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.transitions.GhostsEdibleTransition;
import es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.transitions.GhostsNotEdibleAndPacManFarPPill;
import es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts.transitions.PacManNearPPillTransition;
import es.ucm.fdi.ici.fsm.CompoundState;
import es.ucm.fdi.ici.fsm.FSM;
import es.ucm.fdi.ici.fsm.SimpleState;
import es.ucm.fdi.ici.fsm.Transition;

import java.util.ArrayList;
import java.util.EnumMap;

import pacman.controllers.GhostController;
import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class Ghosts extends GhostController {
	// Datos de intersecciones
	IntersectionsData interData = new IntersectionsData();
	// Estados
	EnumMap<GHOST,FSM> fsms;
	/**
	 * Each loop pass creates new states and transitions, so the four machine trees share no
	 * objects except interData.
	 */
	public Ghosts() {
		
		this.setName("Ghosts c2021 FSM 07");
		fsms=new EnumMap<GHOST,FSM>(GHOST.class);
		
		
		for (GHOST ghost : GHOST.values()) {
			// FSM que contendrá todas las FSMs
			FSM masterFSM = new FSM(ghost.name());
			
			// ChaseState
			SimpleState fullChase = new SimpleState("fullChase", new ChaseAction(ghost));
			// These actions receive the shared interData, so their choices depend on intersections
			// recorded earlier in the same getMove call.
			SimpleState outflank = new SimpleState("outflank", new FlankingAction(ghost, interData));
			SimpleState interceptPPill = new SimpleState("interceptPPill", new InterceptPPillAction(ghost, interData));
			
			// Transiciones para la chaseState
			Transition toFullChase = new GhostIsClosestToPacmanAndChasing(ghost);
			Transition toOutFlank = new GhostIsIntermediateToPacmanAndChasing(ghost);
			Transition toInterceptPPill = new GhostIsFarthestToPacmanAndChasing(ghost);
			
			// Every chase substate has an edge to each of the other two, so the chase machine can
			// switch directly between any pair.
			FSM chaseFSM = new FSM("chaseFSM");
			chaseFSM.add(fullChase,toOutFlank,outflank);
			chaseFSM.add(fullChase,toInterceptPPill,interceptPPill);
			chaseFSM.add(outflank,toFullChase,fullChase);
			chaseFSM.add(outflank,toInterceptPPill,interceptPPill);
			chaseFSM.add(interceptPPill,toFullChase,fullChase);
			chaseFSM.add(interceptPPill,toOutFlank,outflank);
			
			// fullChase is the chase machine's initial state.
			chaseFSM.ready(fullChase);
			CompoundState chase = new CompoundState("chase", chaseFSM);
			
			// RunAwayState
			SimpleState fleeClosest = new SimpleState("fleeClosest", new RunAwayAction(ghost, interData));
			SimpleState fleeFurthest = new SimpleState("fleeFurthest", new DispersingFleeAction(ghost));

			// Transiciones para la RunAwayState
			Transition toClosest = new GhostIsClosestAndEdible(ghost,false);
			// One transition class with opposite flag values guards the two directions between the
			// flee substates, one instance per edge.
			Transition toFurthest = new GhostIsClosestAndEdible(ghost,true);
			
			FSM runAwayPacmanFSM= new FSM("runAwayPacmanFSM");
			runAwayPacmanFSM.add(fleeClosest, toFurthest, fleeFurthest);
			runAwayPacmanFSM.add(fleeFurthest, toClosest, fleeClosest);
			
			runAwayPacmanFSM.ready(fleeClosest);
			CompoundState runAwayFromPacman = new CompoundState("runAwayFromPacman", runAwayPacmanFSM);
			
			// RunAwayState pero esta vez yendo hacia una esquina
			SimpleState RunAwayToCorner= new SimpleState("runAwayToCorner", new FleeToCornerAction(ghost));
			
			// Same pattern: the true instance leads from the corner state back to fleeing Ms.
			// Pac-Man, the false instance leads the other way.
			Transition cornerToFleepacman = new GhostFarFromPacMan(ghost,true);
			Transition fleePacmanToCorner = new GhostFarFromPacMan(ghost,false);
			
			FSM runAwayFSM = new FSM("runAwayFSM");
			
			
			runAwayFSM.add(RunAwayToCorner, cornerToFleepacman, runAwayFromPacman);
			runAwayFSM.add(runAwayFromPacman, fleePacmanToCorner, RunAwayToCorner);
			
			// Aqui se crea el Estado compuesto que usa la FSM definida anteriormente
			CompoundState runAway = new CompoundState("runAway",runAwayFSM);
			
			
			// Run-away mode starts by fleeing Ms. Pac-Man, not by heading for a corner.
			runAwayFSM.ready(runAwayFromPacman);
			
			//Transiciones entre chase y runAway
			GhostsEdibleTransition edible = new GhostsEdibleTransition(ghost);
			// Built without a ghost argument, unlike the other master transitions, so it cannot
			// depend on which ghost's machine it guards.
			PacManNearPPillTransition near=new PacManNearPPillTransition();
			
			//Transiciones entre runAway y chase
			GhostsNotEdibleAndPacManFarPPill toChaseTransition=new GhostsNotEdibleAndPacManFarPPill(ghost);
			GhostAlmostNotEdibleAndFarFromPacMan toChaseTransition2=new GhostAlmostNotEdibleAndFarFromPacMan(ghost);
			
						
			
			// Either of two edges moves chase to runAway, and either of two moves runAway back;
			// chase is the starting state.
			masterFSM.add(chase,edible,runAway);
			masterFSM.add(chase,near,runAway);
			masterFSM.add(runAway,toChaseTransition,chase);
			masterFSM.add(runAway,toChaseTransition2,chase);
			masterFSM.ready(chase);
			
			fsms.put(ghost, masterFSM);
		}
	}
	
	/**
	 * Records the node just behind Ms. Pac-Man and behind each ghost outside the lair when that
	 * node is an intersection, keeping bounded first-in-first-out histories in interData. Each
	 * queue gives eviction order while its map gives lookup, so the two must always hold the same
	 * nodes.
	 */
	private void calculateIntersections(Game game) {
		// Add Pac-Man intersections to the queue
		MOVE lastMove = game.getPacmanLastMoveMade();
		// The previous node is the neighbour opposite the last move; getNeighbour gives -1 when no
		// node lies that way, which the next test filters out.
		int previousPosition = game.getNeighbour(game.getPacmanCurrentNodeIndex(), lastMove.opposite());
		
		if(previousPosition != -1 && !interData.pacmanLastIntersections.containsKey(previousPosition) && isIntersection(game, previousPosition, lastMove.opposite())) {	
			// When the bounded queue is full the oldest node is polled and its map entry removed
			// first, so the following add has room and the map keeps no node the queue has
			// dropped.
			if(interData.pacmanIntersectionQueue.remainingCapacity() == 0) {
				interData.pacmanLastIntersections.remove(interData.pacmanIntersectionQueue.poll());
			}				
			
			// Antes de entrar en las intersecciones se debe añadir la cola y después el HashMap
			interData.pacmanIntersectionQueue.add(previousPosition);
			// Ms. Pac-Man's entries only ever hold NEUTRAL, so this map works as a set of her
			// recent intersections.
			interData.pacmanLastIntersections.put(previousPosition, MOVE.NEUTRAL);
		}
		
		// Ghost intersections
		for (GHOST ghostType: GHOST.values()) {
			if (game.getGhostLairTime(ghostType) <= 0) {
				lastMove = game.getGhostLastMoveMade(ghostType);
				previousPosition = game.getNeighbour(game.getGhostCurrentNodeIndex(ghostType), lastMove.opposite());
				
				// Unlike Ms. Pac-Man's check, the known-node test sits inside this branch, so an
				// intersection already recorded can still gain new ghost moves.
				if (previousPosition != -1 && isIntersection(game, previousPosition, lastMove.opposite())) {
					if (!interData.lastIntersections.containsKey(previousPosition)) {			
						// Comprobar si la cola de intersecciones ya está llena
						if(interData.intersectionQueue.remainingCapacity() == 0) {
							interData.lastIntersections.remove(interData.intersectionQueue.poll());
						}
						
						// Antes de entrar en las intersecciones se debe añadir la cola y después el HashMap
						interData.intersectionQueue.add(previousPosition);
						interData.lastIntersections.put(previousPosition, new ArrayList<>());
					}
					
					// Check if last move is new, to add it in case is not already on there.
					// This makes last moves have no repetition
					if (!interData.lastIntersections.get(previousPosition).contains(lastMove)) {
						// Example: if BLINKY and then INKY leave node 120 moving UP, the list
						// holds UP once; a later LEFT exit makes it [UP, LEFT].
						interData.lastIntersections.get(previousPosition).add(lastMove);
					}
				}
			}
		}
	}
	
	/**
	 * getNeighbouringNodes leaves out the reverse of the move given, and callers pass the opposite
	 * of the last move, so the node just moved into is excluded. Example: a corridor node with two
	 * neighbours leaves one, so it is not an intersection, while a T-junction with three leaves
	 * two, so it is one.
	 */
	private boolean isIntersection(Game game, int nodeIndex, MOVE lastMove) {
		// Check if it has 2 or more posible paths
		if (game.getNeighbouringNodes(nodeIndex, lastMove).length >= 2) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void preCompute(String opponent) {
		// Resets every ghost's master machine before a game starts.
		for(FSM fsm : fsms.values()) fsm.reset();
	}
	@Override
	
	public EnumMap<GHOST, MOVE> getMove(Game game, long timeDue) {
		EnumMap<GHOST, MOVE> result = new EnumMap<GHOST, MOVE>(GHOST.class);
    	 // One input object per tick is shared by all four machines.
    	 GhostsInput in=new GhostsInput(game);
    	 
    	 // Calculate PacMan and Ghost intersection array
    	 calculateIntersections(game);
    					
    	 // Intersections are updated before any machine runs, so every action on this tick sees
    	 // the same current history.
    	 for (GHOST ghost:GHOST.values()) {
    		 
    		 FSM fsm= fsms.get(ghost);
    		 MOVE move=fsm.run(in);
    		 result.put(ghost, move);
    	 }
    	 return result;
	}
}
