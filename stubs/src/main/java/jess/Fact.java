// Stand-in for Jess (jess.*, a rule engine that is not served): a fact of working memory, the
// name of its template and the value of each slot.
package jess;

import java.util.LinkedHashMap;
import java.util.Map;

public class Fact {

	private final String name;
	private final Map<String, Value> slots;

	public Fact(String name, Map<String, Value> slots) {
		this.name = name;
		this.slots = new LinkedHashMap<>(slots);
	}

	public String getName() {
		return name;
	}

	public Value getSlotValue(String slot) throws JessException {
		Value value = slots.get(slot);
		if (value == null)
			throw new JessException("no slot " + slot + " in " + name);
		return value;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder("(").append(name);
		slots.forEach((slot, value) -> text.append(" (").append(slot).append(' ').append(value).append(')'));
		return text.append(')').toString();
	}
}
