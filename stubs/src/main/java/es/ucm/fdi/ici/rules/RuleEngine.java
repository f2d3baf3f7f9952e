// Stand-in for the course's rules library (es.ucm.fdi.ici.rules, not served) and the Jess engine
// it runs (not served either): the smallest evaluator of the part of the rule language that the
// project's .clp files use. It reads the file for real:
// - (deftemplate NAME (slot s) ...): the slots of a fact; a slot a fact leaves out reads nil.
// - (defrule NAME [(declare (salience N))] PATTERN... [(test EXPR)]... => (assert (ACTION ...)))
//   A pattern (NAME (slot value) ...) matches a fact of that template whose slots hold those
//   values; a ?variable there binds the slot's value (met again, it must hold the same value).
//   A test evaluates < > <= >= = <> (numbers), eq neq (text), and, or, not over the variables.
// Each tick the controller resets the engine and asserts its facts; run fires the matching rule
// of highest salience (the first in the file on a tie) and hands the ACTION fact it asserts to
// the action registered under the fact's id, whose move it returns.
package es.ucm.fdi.ici.rules;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import es.ucm.fdi.ici.rules.observers.ConsoleRuleEngineObserver;

import jess.Fact;
import jess.JessException;
import jess.Value;

import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class RuleEngine {

	/** A comment, a string, a parenthesis or a word. */
	private static final Pattern TOKEN = Pattern.compile(";[^\\n]*|\"[^\"]*\"|[()]|[^\\s()\";]+");

	private record Rule(String name, int salience, List<List<?>> patterns, List<Object> tests, List<?> action) {
	}

	private final String name;
	private final HashMap<String, Action> actions;
	private final Map<String, List<String>> templates = new HashMap<>();
	private final List<Rule> rules = new ArrayList<>();
	private final List<Fact> facts = new ArrayList<>();
	private final List<ConsoleRuleEngineObserver> observers = new ArrayList<>();

	public RuleEngine(String name, String clpFile, HashMap<String, Action> actions) {
		this.name = name;
		this.actions = actions;
		String text;
		try {
			text = Files.readString(Path.of(clpFile));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		for (Object form : read(text)) {
			List<?> list = (List<?>) form;
			if (list.get(0).equals("deftemplate")) {
				List<String> slots = new ArrayList<>();
				for (Object slot : list.subList(2, list.size()))
					slots.add((String) ((List<?>) slot).get(1));
				templates.put((String) list.get(1), slots);
			} else if (list.get(0).equals("defrule"))
				rules.add(rule(list));
			else
				throw new IllegalArgumentException(clpFile + ": not in the rule subset: " + list.get(0));
		}
		rules.sort((a, b) -> b.salience - a.salience);
	}

	private static Rule rule(List<?> form) {
		int salience = 0, arrow = form.indexOf("=>");
		List<List<?>> patterns = new ArrayList<>();
		List<Object> tests = new ArrayList<>();
		for (Object element : form.subList(2, arrow)) {
			List<?> ce = (List<?>) element;
			if (ce.get(0).equals("declare"))
				salience = Integer.parseInt((String) ((List<?>) ce.get(1)).get(1));
			else if (ce.get(0).equals("test"))
				tests.add(ce.get(1));
			else
				patterns.add(ce);
		}
		List<?> assertion = (List<?>) form.get(arrow + 1);
		return new Rule((String) form.get(1), salience, patterns, tests, (List<?>) assertion.get(1));
	}

	/** The forms of a text: a list for each parenthesis, a String for each word (quotes dropped). */
	private static List<Object> read(String text) {
		List<List<Object>> open = new ArrayList<>();
		open.add(new ArrayList<>());
		Matcher token = TOKEN.matcher(text);
		while (token.find()) {
			String t = token.group();
			if (t.equals("("))
				open.add(new ArrayList<>());
			else if (t.equals(")") && open.size() > 1)
				open.get(open.size() - 2).add(open.remove(open.size() - 1));
			else if (t.equals(")"))
				throw new IllegalArgumentException("unbalanced ) in " + text);
			else if (!t.startsWith(";"))
				open.get(open.size() - 1).add(t.startsWith("\"") ? t.substring(1, t.length() - 1) : t);
		}
		if (open.size() > 1)
			throw new IllegalArgumentException("unbalanced ( in " + text);
		return open.get(0);
	}

	public void addObserver(ConsoleRuleEngineObserver observer) {
		observers.add(observer);
	}

	public void reset() {
		facts.clear();
	}

	public void assertFacts(Collection<String> texts) {
		for (String text : texts)
			for (Object form : read(text))
				facts.add(fact((List<?>) form, Map.of()));
	}

	/** The fact a form writes, ?variables replaced by their values; template slots it leaves out are nil. */
	private Fact fact(List<?> form, Map<String, String> bindings) {
		String template = (String) form.get(0);
		Map<String, Value> slots = new LinkedHashMap<>();
		for (String slot : templates.getOrDefault(template, List.of()))
			slots.put(slot, new Value("nil"));
		for (Object element : form.subList(1, form.size())) {
			List<?> slot = (List<?>) element;
			if (templates.containsKey(template) && !templates.get(template).contains(slot.get(0)))
				throw new IllegalArgumentException("no slot " + slot.get(0) + " in template " + template);
			slots.put((String) slot.get(0), new Value(String.valueOf(value(slot.get(1), bindings))));
		}
		return new Fact(template, slots);
	}

	/** Fires the best matching rule: its action reads the ACTION fact and gives the move (NEUTRAL if none). */
	public MOVE run(Game game) {
		for (Rule rule : rules) {
			List<Fact> matched = new ArrayList<>();
			Map<String, String> bindings = match(rule, 0, new HashMap<>(), matched);
			if (bindings == null)
				continue;
			Fact actionFact = fact(rule.action(), bindings);
			for (ConsoleRuleEngineObserver observer : observers)
				observer.ruleFired(rule.name(), actionFact, matched);
			Action action;
			try {
				action = actions.get(actionFact.getSlotValue("id").toString());
			} catch (JessException e) {
				throw new IllegalStateException(name + ": rule " + rule.name(), e);
			}
			if (action == null)
				return MOVE.NEUTRAL;
			action.parseFact(actionFact);
			return action.execute(game);
		}
		return MOVE.NEUTRAL;
	}

	/** Binds patterns from the i-th on to facts; the bindings once all tests hold, or null. */
	private Map<String, String> match(Rule rule, int i, Map<String, String> bindings, List<Fact> matched) {
		if (i == rule.patterns().size()) {
			for (Object test : rule.tests())
				if (!truth(value(test, bindings)))
					return null;
			return bindings;
		}
		List<?> pattern = rule.patterns().get(i);
		for (Fact fact : facts) {
			Map<String, String> extended = new HashMap<>(bindings);
			if (fact.getName().equals(pattern.get(0)) && unify(pattern, fact, extended)) {
				matched.add(fact);
				Map<String, String> result = match(rule, i + 1, extended, matched);
				if (result != null)
					return result;
				matched.remove(matched.size() - 1);
			}
		}
		return null;
	}

	private static boolean unify(List<?> pattern, Fact fact, Map<String, String> bindings) {
		for (Object element : pattern.subList(1, pattern.size())) {
			List<?> slot = (List<?>) element;
			String wanted = (String) slot.get(1), value;
			try {
				value = fact.getSlotValue((String) slot.get(0)).toString();
			} catch (JessException e) {
				return false;
			}
			if (wanted.startsWith("?") && !bindings.containsKey(wanted))
				bindings.put(wanted, value);
			else if (!same(value(wanted, bindings).toString(), value))
				return false;
		}
		return true;
	}

	/** A word's value (a variable's binding), or what a test expression gives. */
	private static Object value(Object expression, Map<String, String> bindings) {
		if (expression instanceof String word) {
			if (word.startsWith("?") && !bindings.containsKey(word))
				throw new IllegalArgumentException("unbound variable " + word);
			return word.startsWith("?") ? bindings.get(word) : word;
		}
		List<?> list = (List<?>) expression;
		List<Object> args = new ArrayList<>();
		for (Object arg : list.subList(1, list.size()))
			args.add(value(arg, bindings));
		String op = (String) list.get(0);
		switch (op) {
		case "and":
			return args.stream().allMatch(RuleEngine::truth);
		case "or":
			return args.stream().anyMatch(RuleEngine::truth);
		case "not":
			return !truth(args.get(0));
		case "eq":
			return args.stream().allMatch(a -> a.toString().equals(args.get(0).toString()));
		case "neq":
			return args.stream().skip(1).noneMatch(a -> a.toString().equals(args.get(0).toString()));
		default:
			for (int k = 1; k < args.size(); k++)
				if (!compare(op, Double.parseDouble(args.get(k - 1).toString()), Double.parseDouble(args.get(k).toString())))
					return false;
			return true;
		}
	}

	private static boolean compare(String op, double a, double b) {
		switch (op) {
		case "<": return a < b;
		case ">": return a > b;
		case "<=": return a <= b;
		case ">=": return a >= b;
		case "=": return a == b;
		case "<>": return a != b;
		default: throw new IllegalArgumentException("not in the rule subset: " + op);
		}
	}

	/** Only FALSE (or a false test) is false. */
	private static boolean truth(Object value) {
		return value instanceof Boolean b ? b : !value.equals("FALSE");
	}

	private static boolean same(String a, String b) {
		try {
			return Double.parseDouble(a) == Double.parseDouble(b);
		} catch (NumberFormatException e) {
			return a.equals(b);
		}
	}
}
