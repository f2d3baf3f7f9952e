// Stand-in for Jess (jess.*, a rule engine that is not served): the value of a fact's slot; its
// text is the slot's text, a symbol or a number as written.
package jess;

public class Value {

	private final String text;

	public Value(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
