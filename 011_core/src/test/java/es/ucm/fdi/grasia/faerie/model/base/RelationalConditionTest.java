/*
 * Checks how a RelationalCondition over a fixed string resolves against one Name attribute of a
 * Thing while update replaces that attribute's value, so each assertion sees only the most recent
 * value.
 */
package es.ucm.fdi.grasia.faerie.model.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.ucm.fdi.grasia.faerie.core.model.BasicContextValue;
import es.ucm.fdi.grasia.faerie.core.util.ContextURIs;

import java.net.URI;

import org.junit.Test;

public class RelationalConditionTest {

	/** GREATER (1) and LESS (4) compare the attribute's data; an attribute without data fails both. */
	@Test
	public void comparesTheAttributeDataWithTheValue() {
		Thing sensor = new Thing(ContextURIs.localAuthority(), URI.create("/tests/"), URI.create("sensor"));
		Name name = new Name(sensor);
		RelationalCondition<String> greater = new RelationalCondition<String>(RelationalCondition.GREATER, "m");
		RelationalCondition<String> less = new RelationalCondition<String>(RelationalCondition.LESS, "m");
		assertFalse(greater.resolve(name));
		assertFalse(less.resolve(name));

		// 'z' sorts after 'm', so only GREATER holds.
		name.update(new BasicContextValue<String>("z", 1.0, sensor));
		assertTrue(greater.resolve(name));
		assertFalse(less.resolve(name));

		// 'a' sorts before 'm', so the result flips to LESS.
		name.update(new BasicContextValue<String>("a", 1.0, sensor));
		assertFalse(greater.resolve(name));
		assertTrue(less.resolve(name));

		// A value equal to the operand fails both, so both comparisons are strict.
		name.update(new BasicContextValue<String>("m", 1.0, sensor));
		assertFalse(greater.resolve(name));
		assertFalse(less.resolve(name));
	}
}
