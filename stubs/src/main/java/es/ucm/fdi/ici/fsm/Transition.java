// Stand-in for the course FSM library (not served): the condition on an edge of a state machine.
package es.ucm.fdi.ici.fsm;

public interface Transition {

	boolean evaluate(Input in);
}
