package es.ucm.fdi.hysteria.test.mock;

import es.ucm.fdi.hysteria.exception.InvalidGameDefinitionException;
import es.ucm.fdi.hysteria.game.Game;
import es.ucm.fdi.hysteria.game.Item;
import es.ucm.fdi.hysteria.game.ItemRepository;
import es.ucm.fdi.hysteria.game.Location;

import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.util.Deque;

/**
 * Test subclass of Game that exposes its protected state and lets tests change the inventory
 * directly.
 */
public class MockGame extends Game{
	private static final long serialVersionUID = -1328677779957174593L;
	
	/** A test game definition with three connected rooms */
	static String gametest = 
			"game \"test\" \"test\" \"test\"\n"+				/** Definir nombre de juego*/
			"ego room0\n"+										/** Definir localizacion inicial */
			"location room0 \"room0\" \"room0\" 1000 \"exit message\"\n"+		/** Room 0 */
			"n room1\n"+										/** Room 0 conecta con room 1 */
			"s room2\n"+										/** Room 0 conecta con room 2 */
			"location room1 \"room1\" \"room1\" 0 \"You are a winrar\"\n"+		/** Room 1 */
			"location room2 room2 room2\n"+						/** Room 2 */
			"n room0";		
	/** Instantiate a game from the built-in test definition.
	 */
	public MockGame() throws IllegalArgumentException, InvalidGameDefinitionException{
		// Parses the built-in three-room map: room0 leads north to room1 and south to room2, and
		// room2 leads north back to room0.
		super(new StringBufferInputStream(gametest), 0, null);
	}
	
	/**
	 * Passes the same 0 and null as the default constructor, so only the definition differs.
	 */
	public MockGame(InputStream gameDefinition) throws IllegalArgumentException, InvalidGameDefinitionException{
		super(gameDefinition, 0, null);
	}
	
	/** Get a deque of messages related to the player's actions in the game.
	 */
	public Deque<String> getEvents(){ return _events; }
	
	/** Get the items in the player's inventory */
	public ItemRepository getInventory(){ return _playerInventory; }
	
	/** Get the player's location in the playground */
	public Location getLocation(){ return _currentLocation; }
	
	/** Put given Item on the player's inventory */
	public void putItemInInventory(Item newItem){
		_playerInventory.addItem(newItem);
	}
}
