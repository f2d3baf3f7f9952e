// Stand-in for Jess (jess.*, a rule engine that is not served): the error of a rule-engine call,
// here a fact read for a slot it does not have.
package jess;

public class JessException extends Exception {

	private static final long serialVersionUID = 1L;

	public JessException(String message) {
		super(message);
	}
}
