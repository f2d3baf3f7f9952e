// Stand-in for the course FSM library's graph observer (not served): no window is opened here;
// it counts the states its machine goes into, and toString() lists them.
package es.ucm.fdi.ici.fsm.observers;

import java.util.LinkedHashMap;
import java.util.Map;

public class GraphFSMObserver {

	private final String name;
	private final Map<String, Integer> visits = new LinkedHashMap<>();

	public GraphFSMObserver(String name) {
		this.name = name;
	}

	public void stateEntered(String state) {
		visits.merge(state, 1, Integer::sum);
	}

	@Override
	public String toString() {
		return name + " " + visits;
	}
}
