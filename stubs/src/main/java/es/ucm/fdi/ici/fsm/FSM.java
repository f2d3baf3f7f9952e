// Stand-in for the course FSM library (not served): a state machine. Each run checks the current
// state's transitions in the order they were added, moves along the first that holds, and returns
// the move of the state it is then in.
package es.ucm.fdi.ici.fsm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import es.ucm.fdi.ici.fsm.observers.GraphFSMObserver;
import pacman.game.Constants.MOVE;

public class FSM {

	private final String id;
	private final Map<State, List<Map.Entry<Transition, State>>> edges = new LinkedHashMap<>();
	private final List<GraphFSMObserver> observers = new ArrayList<>();
	private State initial, current;

	public FSM(String id) {
		this.id = id;
	}

	public void add(State from, Transition transition, State to) {
		edges.computeIfAbsent(from, s -> new ArrayList<>()).add(Map.entry(transition, to));
	}

	public void ready(State initial) {
		this.initial = initial;
		reset();
	}

	public void reset() {
		enter(initial);
	}

	public MOVE run(Input in) {
		for (Map.Entry<Transition, State> edge : edges.getOrDefault(current, List.of()))
			if (edge.getKey().evaluate(in)) {
				enter(edge.getValue());
				break;
			}
		return current.execute(in);
	}

	private void enter(State state) {
		current = state;
		state.enter();
		for (GraphFSMObserver o : observers)
			o.stateEntered(state.toString());
	}

	public void addObserver(GraphFSMObserver observer) {
		observers.add(observer);
	}

	@Override
	public String toString() {
		return id;
	}
}
