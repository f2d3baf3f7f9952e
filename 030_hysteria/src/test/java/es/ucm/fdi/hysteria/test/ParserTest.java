/*
 * Feeds the Parser a fixed script of 37 commands, one per line, and checks which lines it accepts.
 * The same MockGame is given to both the Parser and its Engine. The assertions rely on each
 * parseNextCommand call reading the next line, so the script and the test blocks must stay in the
 * same order. A rejected line passes if the parser returns null or throws NoNextCommandException.
 * An accepted line must return a non-null command, and an exception fails the test.
 */
package es.ucm.fdi.hysteria.test;

import es.ucm.fdi.hysteria.console.Engine;
import es.ucm.fdi.hysteria.console.Parser;
import es.ucm.fdi.hysteria.exception.NoNextCommandException;
import es.ucm.fdi.hysteria.game.Game;
import es.ucm.fdi.hysteria.test.mock.MockGame;

import java.io.StringBufferInputStream;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ParserTest {
	private Parser _mi;
	
	@Before
	public void setUp() throws Exception {
		// The order of these lines must match the order of the blocks below; inserting or removing
		// a line shifts every later expectation.
		String stest = "drop\ndrop algo\nd algo\nunpick algo\nexamine\nx\ninventory\nexamine algo\nx algo\ninventory algo\ninfo\nhelp\nabout\ninfo a\nl algo\nl\nlook\nsearch\nmove wii\nmove north\ngo in\ng sw\n" +
				"exit algo\nexit\nquit\nq\nundo algo\nu\nreverse\nundo\npick\ntake algo\nt algo\npick algo\nWIIiiIIiiIIii\nopen w\nclose";
		Game g = new MockGame();
		// StringBufferInputStream turns each character of the script into one byte, which is
		// enough for this plain ASCII input.
		_mi = new Parser(new StringBufferInputStream(stest), g, new Engine(g));
	}
	
	@Test
	public void testNextCommand() {
		try {
			// A drop with no object is expected to be rejected.
			Assert.assertNull("Drop interpreted as correct", _mi.parseNextCommand());
		} catch (NoNextCommandException e) {}; //drop
		try {
			// drop, d and unpick with an object are all expected to be accepted as the same kind
			// of command.
			Assert.assertNotNull("drop algo interpreted as incorrect", _mi.parseNextCommand());
		} catch (NoNextCommandException e) {Assert.fail("drop algo interpreted as incorrect");}; //drop algo
		try {
			Assert.assertNotNull("d algo interpreted as incorrect", _mi.parseNextCommand());
		} catch (NoNextCommandException e) {Assert.fail("d algo interpreted as incorrect");}; //d algo
		try {
			Assert.assertNotNull("unpick algo interpreted as incorrect", _mi.parseNextCommand());
		} catch (NoNextCommandException e) {Assert.fail("unpick algo interpreted as incorrect");}; //unpick algo
		try {
			// examine, x and inventory are accepted with no argument, and the blocks below also
			// accept them with a trailing word.
			Assert.assertNotNull("examine interpreted as incorrect", _mi.parseNextCommand());
		} catch (NoNextCommandException e) {Assert.fail("examine interpreted as incorrect");}; //examine
		try {
			Assert.assertNotNull("x interpreted as incorrect", _mi.parseNextCommand());
		} catch (NoNextCommandException e) {Assert.fail("x interpreted as incorrect");}; //x
		try {
			Assert.assertNotNull("inventory interpreted as incorrect", _mi.parseNextCommand());
		} catch (NoNextCommandException e) {Assert.fail("inventory interpreted as incorrect");}; //inventory
		try {
			Assert.assertNotNull("examine algo interpreted as incorrect", _mi.parseNextCommand());
		} catch (NoNextCommandException e) {Assert.fail("examine algo interpreted as incorrect");}; //examine algo
		try {
			Assert.assertNotNull("x algo interpreted as incorrect", _mi.parseNextCommand());
		} catch (NoNextCommandException e) {Assert.fail("x algo interpreted as incorrect");}; //x algo
		try {
			Assert.assertNotNull("inventory algo interpreted as incorrect", _mi.parseNextCommand());
		} catch (NoNextCommandException e) {Assert.fail("inventory algo interpreted as incorrect");}; //inventory algo
		try {
			Assert.assertNotNull("info interpreted as incorrect", _mi.parseNextCommand());
		} catch (NoNextCommandException e) {Assert.fail("info interpreted as incorrect");}; //info
		try {
			Assert.assertNotNull("help interpreted as incorrect", _mi.parseNextCommand());
		} catch (NoNextCommandException e) {Assert.fail("help interpreted as incorrect");}; //help
		try {
			Assert.assertNotNull("about interpreted as incorrect", _mi.parseNextCommand());
		} catch (NoNextCommandException e) {Assert.fail("about interpreted as incorrect");}; //about
		try {
			// info alone is accepted, but info with a word is rejected; l with a word is also
			// rejected while l alone is accepted.
			Assert.assertNull("info a interpreted as correct", _mi.parseNextCommand());
		} catch (NoNextCommandException e) {}; //info a
		try {
			Assert.assertNull("l algo interpreted as correct", _mi.parseNextCommand());
		} catch (NoNextCommandException e) {}; //l algo
		try {
			Assert.assertNotNull("l interpreted as incorrect", _mi.parseNextCommand());
		} catch (NoNextCommandException e) {Assert.fail("l interpreted as incorrect");}; //l
		try {
			Assert.assertNotNull("look interpreted as incorrect", _mi.parseNextCommand());
		} catch (NoNextCommandException e) {Assert.fail("look interpreted as incorrect");}; //look
		try {
			Assert.assertNotNull("search interpreted as incorrect", _mi.parseNextCommand());
		} catch (NoNextCommandException e) {Assert.fail("search interpreted as incorrect");}; //search
		try {
			// An unknown direction word makes move fail, while move north, go in and g sw are
			// accepted.
			Assert.assertNull("move wii interpreted as correct", _mi.parseNextCommand());
		} catch (NoNextCommandException e) {}; //move wii
		try {
			Assert.assertNotNull("move north interpreted as incorrect", _mi.parseNextCommand());
		} catch (NoNextCommandException e) {Assert.fail("move north interpreted as incorrect");}; //move north
		try {
			Assert.assertNotNull("go in interpreted as incorrect", _mi.parseNextCommand());
		} catch (NoNextCommandException e) {Assert.fail("go in interpreted as incorrect");}; //go in
		try {
			// The message says go sw, but the line read here is g sw.
			Assert.assertNotNull("go sw interpreted as incorrect", _mi.parseNextCommand());
		} catch (NoNextCommandException e) {Assert.fail("go sw interpreted as incorrect");}; //go sw
		try {
			// exit with a word is rejected; exit, quit and q alone are accepted.
			Assert.assertNull("exit algo interpreted as correct", _mi.parseNextCommand());
		} catch (NoNextCommandException e) {}; //exit algo
		try {
			Assert.assertNotNull("exit interpreted as incorrect", _mi.parseNextCommand());
		} catch (NoNextCommandException e) {Assert.fail("exit interpreted as incorrect");}; //exit
		try {
			Assert.assertNotNull("quit interpreted as incorrect", _mi.parseNextCommand());
		} catch (NoNextCommandException e) {Assert.fail("quit interpreted as incorrect");}; //quit
		try {
			Assert.assertNotNull("q interpreted as incorrect", _mi.parseNextCommand());
		} catch (NoNextCommandException e) {Assert.fail("q interpreted as incorrect");}; //q
		try {
			// undo with a word is rejected; u, reverse and undo alone are accepted.
			Assert.assertNull("undo algo interpreted as correct", _mi.parseNextCommand());
		} catch (NoNextCommandException e) {}; //undo algo
		try {
			Assert.assertNotNull("u interpreted as incorrect", _mi.parseNextCommand());
		} catch (NoNextCommandException e) {Assert.fail("u interpreted as incorrect");}; //u
		try {
			Assert.assertNotNull("reverse interpreted as incorrect", _mi.parseNextCommand());
		} catch (NoNextCommandException e) {Assert.fail("reverse interpreted as incorrect");}; //reverse
		try {
			Assert.assertNotNull("undo interpreted as incorrect", _mi.parseNextCommand());
		} catch (NoNextCommandException e) {Assert.fail("undo interpreted as incorrect");}; //undo
		try {
			// pick with no object is expected to be rejected, even though the message reads the
			// other way.
			Assert.assertNull("pick interpreted as incorrect", _mi.parseNextCommand());
		} catch (NoNextCommandException e) {}; //pick
		try {
			// take, t and pick with an object are all expected to be accepted.
			Assert.assertNotNull("take algo interpreted as incorrect", _mi.parseNextCommand());
		} catch (NoNextCommandException e) {Assert.fail("take algo interpreted as incorrect");}; //take algo
		try {
			Assert.assertNotNull("t algo interpreted as incorrect", _mi.parseNextCommand());
		} catch (NoNextCommandException e) {Assert.fail("t algo interpreted as incorrect");}; //t algo
		try {
			Assert.assertNotNull("pick algo interpreted as incorrect", _mi.parseNextCommand());
		} catch (NoNextCommandException e) {Assert.fail("pick algo interpreted as incorrect");}; //pick algo
		try {
			// A word the parser does not know is expected to be rejected.
			Assert.assertNull("WIIiiIIiiIIii interpreted as correct", _mi.parseNextCommand());
		} catch (NoNextCommandException e) {}; //WIIiiIIiiIIii
		try {
			// The line read here is open w, which must be accepted; the message still names pick
			// algo.
			Assert.assertNotNull("pick algo interpreted as incorrect", _mi.parseNextCommand());
		} catch (NoNextCommandException e) {Assert.fail("pick algo interpreted as incorrect");}; //open w
		try {
			// The line read here is close with no object, which must be rejected; the message
			// still names the earlier word.
			Assert.assertNull("WIIiiIIiiIIii interpreted as correct", _mi.parseNextCommand());
		} catch (NoNextCommandException e) {}; //close
	}
}
