// Stand-in for the course's rules library (es.ucm.fdi.ici.rules, not served): prints, for the
// engine it observes, each rule fired with the ACTION fact it asserted and, when asked, the facts
// the rule matched.
package es.ucm.fdi.ici.rules.observers;

import java.util.List;

import jess.Fact;

public class ConsoleRuleEngineObserver {

	private final String name;
	private final boolean showFacts;

	public ConsoleRuleEngineObserver(String name, boolean showFacts) {
		this.name = name;
		this.showFacts = showFacts;
	}

	public void ruleFired(String rule, Fact action, List<Fact> matched) {
		System.out.println(name + ": " + rule + " -> " + action);
		if (showFacts)
			for (Fact fact : matched)
				System.out.println(name + ":     " + fact);
	}
}
