/*
 * Turns a console line such as "close <direction>" or "close <direction> with <item>" into a
 * direction and an optional item name, then asks the Game to lock the obstacle lying that way.
 * parse resets all state and matches the verb against three configured keywords. It matches the
 * direction against the go command's keywords through translateDir, and sets _parsed only for a
 * well-formed line. execute must follow a successful parse: it starts from the base failure text,
 * appends the reason for each refusal, and replaces the text with the success message only when
 * the lock succeeds.
 */
package es.ucm.fdi.hysteria.console.command;

import es.ucm.fdi.hysteria.exception.NoObstacleException;
import es.ucm.fdi.hysteria.exception.UnparsedCommandException;
import es.ucm.fdi.hysteria.game.Game;
import es.ucm.fdi.hysteria.game.Game.Direction;
import es.ucm.fdi.hysteria.game.Item;

import java.io.Serializable;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * The Class CloseCommand.
 */
public class CloseCommand extends Command implements Cloneable, Serializable{

	private static final long serialVersionUID = -2780211196846894508L;
	
	/** The Constant KEYWORD_CLOSECOMMAND. */
	static final String KEYWORD_CLOSECOMMAND = "keyword.closeCommand";
	
	/** The Constant KEYWORD_CLOSECOMMAND_AB. */
	static final String KEYWORD_CLOSECOMMAND_AB = "keyword.closeCommand.abbrev";
	
	/** The Constant KEYWORD_CLOSECOMMAND_ALT. */
	static final String KEYWORD_CLOSECOMMAND_ALT = "keyword.closeCommand.alt";
	
	/** The Constant MESSAGE_CLOSECOMMAND_HELP. */
	static final String MESSAGE_CLOSECOMMAND_HELP = "message.closeCommand.help";

	/** The Constant MESSAGE_CLOSECOMMAND_SUCCESS. */
	static final String MESSAGE_CLOSECOMMAND_SUCCESS = "message.closeCommand.success";

	/** The Constant MESSAGE_CLOSECOMMAND_FAILURE. */
	static final String MESSAGE_CLOSECOMMAND_FAILURE = "message.closeCommand.failure";

	/** The Constant MESSAGE_CLOSECOMMAND_UNDOFAILURE. */
	static final String MESSAGE_CLOSECOMMAND_UNDOFAILURE = "message.closeCommand.undoFailure";
	
	/** The Constant MESSAGE_CLOSECOMMAND_KEYUNEXISTANT. */
	static final String MESSAGE_CLOSECOMMAND_KEYUNEXISTANT = "message.closeCommand.keyUnexistant";
	
	/** The Constant MESSAGE_CLOSECOMMAND_NOTAPPROPIATEKEY. */
	static final String MESSAGE_CLOSECOMMAND_NOTAPPROPIATEKEY = "message.closeCommand.notAppropiateKey";
	
	/** The Constant MESSAGE_CLOSECOMMAND_ALREADYCLOSED. */
	static final String MESSAGE_CLOSECOMMAND_ALREADYCLOSED = "message.closeCommand.alreadyClosed";
	
	/** The Constant MESSAGE_CLOSECOMMAND_SIMPLELOCK. */
	static final String MESSAGE_CLOSECOMMAND_SIMPLELOCK = "message.closeCommand.simpleLock";
	
	/** The Constant MESSAGE_CLOSECOMMAND_COMPLEXLOCK. */
	static final String MESSAGE_CLOSECOMMAND_COMPLEXLOCK = "message.closeCommand.complexLock";
	
	/** The Constant KEYWORD_GOCOMMAND_UP. */
	static final String KEYWORD_GOCOMMAND_UP = "keyword.goCommand.up";

	/** The Constant KEYWORD_GOCOMMAND_UP_AB. */
	static final String KEYWORD_GOCOMMAND_UP_AB = "keyword.goCommand.up.abbrev";

	/** The Constant KEYWORD_GOCOMMAND_DOWN. */
	static final String KEYWORD_GOCOMMAND_DOWN = "keyword.goCommand.down";

	/** The Constant KEYWORD_GOCOMMAND_DOWN_AB. */
	static final String KEYWORD_GOCOMMAND_DOWN_AB = "keyword.goCommand.down.abbrev";

	/** The Constant KEYWORD_GOCOMMAND_IN. */
	static final String KEYWORD_GOCOMMAND_IN = "keyword.goCommand.in";

	/** The Constant KEYWORD_GOCOMMAND_IN_AB. */
	static final String KEYWORD_GOCOMMAND_IN_AB = "keyword.goCommand.in.abbrev";

	/** The Constant KEYWORD_GOCOMMAND_OUT. */
	static final String KEYWORD_GOCOMMAND_OUT = "keyword.goCommand.out";

	/** The Constant KEYWORD_GOCOMMAND_OUT_AB. */
	static final String KEYWORD_GOCOMMAND_OUT_AB = "keyword.goCommand.out.abbrev";

	/** The Constant KEYWORD_GOCOMMAND_NORTH. */
	static final String KEYWORD_GOCOMMAND_NORTH = "keyword.goCommand.north";

	/** The Constant KEYWORD_GOCOMMAND_NORTH_AB. */
	static final String KEYWORD_GOCOMMAND_NORTH_AB = "keyword.goCommand.north.abbrev";

	/** The Constant KEYWORD_GOCOMMAND_NORTHEAST. */
	static final String KEYWORD_GOCOMMAND_NORTHEAST = "keyword.goCommand.northeast";

	/** The Constant KEYWORD_GOCOMMAND_NORTHEAST_AB. */
	static final String KEYWORD_GOCOMMAND_NORTHEAST_AB = "keyword.goCommand.northeast.abbrev";

	/** The Constant KEYWORD_GOCOMMAND_EAST. */
	static final String KEYWORD_GOCOMMAND_EAST = "keyword.goCommand.east";

	/** The Constant KEYWORD_GOCOMMAND_EAST_AB. */
	static final String KEYWORD_GOCOMMAND_EAST_AB = "keyword.goCommand.east.abbrev";

	/** The Constant KEYWORD_GOCOMMAND_SOUTHEAST. */
	static final String KEYWORD_GOCOMMAND_SOUTHEAST = "keyword.goCommand.southeast";

	/** The Constant KEYWORD_GOCOMMAND_SOUTHEAST_AB. */
	static final String KEYWORD_GOCOMMAND_SOUTHEAST_AB = "keyword.goCommand.southeast.abbrev";

	/** The Constant KEYWORD_GOCOMMAND_SOUTH. */
	static final String KEYWORD_GOCOMMAND_SOUTH = "keyword.goCommand.south";

	/** The Constant KEYWORD_GOCOMMAND_SOUTH_AB. */
	static final String KEYWORD_GOCOMMAND_SOUTH_AB = "keyword.goCommand.south.abbrev";

	/** The Constant KEYWORD_GOCOMMAND_SOUTHWEST. */
	static final String KEYWORD_GOCOMMAND_SOUTHWEST = "keyword.goCommand.southwest";

	/** The Constant KEYWORD_GOCOMMAND_SOUTHWEST_AB. */
	static final String KEYWORD_GOCOMMAND_SOUTHWEST_AB = "keyword.goCommand.southwest.abbrev";

	/** The Constant KEYWORD_GOCOMMAND_WEST. */
	static final String KEYWORD_GOCOMMAND_WEST = "keyword.goCommand.west";

	/** The Constant KEYWORD_GOCOMMAND_WEST_AB. */
	static final String KEYWORD_GOCOMMAND_WEST_AB = "keyword.goCommand.west.abbrev";

	/** The Constant KEYWORD_GOCOMMAND_NORTHWEST. */
	static final String KEYWORD_GOCOMMAND_NORTHWEST = "keyword.goCommand.northwest";

	/** The Constant KEYWORD_GOCOMMAND_NORTHWEST_AB. */
	static final String KEYWORD_GOCOMMAND_NORTHWEST_AB = "keyword.goCommand.northwest.abbrev";
		
	/** The direction. */
	protected Direction _dir = null;
	
	/** Whether an item is used to lock. */
	protected boolean _withItem;
	
	/** The item used to lock. */
	protected String _item;

	/**
	 * Instantiates a new close command.
	 *
	 * @param theGame the game
	 * @throws IllegalArgumentException Thrown if the game is null
	 */
	public CloseCommand(Game theGame) throws IllegalArgumentException {
		// The base constructor rejects a null game and takes its keywords and messages from
		// GameConfig.
		super(theGame);
	}
	
	/**
	 * Instantiates a new close command.
	 *
	 * @param theGame the game
	 * @param config the config
	 * @throws IllegalArgumentException Thrown if the game or the config is null
	 */
	public CloseCommand(Game theGame, Properties config) throws IllegalArgumentException
	{
		// The given Properties replace the shared configuration, so keywords and messages are read
		// from it instead.
		super(theGame, config);
	}
	
	@Override
	public boolean execute() throws UnparsedCommandException {
		// Throws if parse has not succeeded; otherwise marks the command executed, clears
		// _successful and presets _result to the generic failure text that each refusal below
		// appends to.
		super.execute();
		try {
			// Checks run in a fixed order and only the first one that fails is reported: no
			// obstacle that way, obstacle already locked, then the item or no-item branch.
			if(!_game.hasObstacle(_dir)) 
				_result += " " + _config.getProperty(MESSAGE_CLOSECOMMAND_FAILURE);
			else if(_game.isLockedObstacle(_dir))
				_result += " " + _config.getProperty(MESSAGE_CLOSECOMMAND_ALREADYCLOSED);
			else if(_withItem)
			{
				// The item is looked up by the full multi-word name gathered in parse; an empty
				// match set means the player does not carry it.
				if(_game.getItemsFromInventory(_item).size()>0)
				{
					// Obstacles that report themselves as simple close without an item, so
					// offering one for them is refused; only the other kind takes a key.
					if(!_game.isSimpleObstacle(_dir))
					{
						// Only the first inventory item matching the name is tried; lockObstacle
						// returns false when it does not fit.
						_successful = _game.lockObstacle(_dir, _game.getItemsFromInventory(_item).iterator().next());
						// Success replaces the whole result text instead of appending to the
						// failure prefix.
						if(_successful) _result = _config.getProperty(MESSAGE_CLOSECOMMAND_SUCCESS);
						else _result += " "+_config.getProperty(MESSAGE_CLOSECOMMAND_NOTAPPROPIATEKEY);
					}
					else
						_result += " " + _config.getProperty(MESSAGE_CLOSECOMMAND_SIMPLELOCK);
				}
				else
					_result += " " + _config.getProperty(MESSAGE_CLOSECOMMAND_KEYUNEXISTANT);
			}
			else
			{
				// Without an item only simple obstacles can be locked; any other kind reports that
				// it needs a key.
				if(_game.isSimpleObstacle(_dir))
				{
					_successful = _game.lockObstacle(_dir);
					if(_successful) _result = _config.getProperty(MESSAGE_CLOSECOMMAND_SUCCESS);
					else _result += " " + _config.getProperty(MESSAGE_CLOSECOMMAND_FAILURE);
				}
				else
					_result += " " + _config.getProperty(MESSAGE_CLOSECOMMAND_COMPLEXLOCK);
				
			}
		} catch(IllegalArgumentException e)
		{
			// This literal text is appended as is rather than read from the configuration.
			_result += " The obstacle was null!";
		} catch (NoObstacleException e) {
			// A NoObstacleException raised during the checks is reported the same way as finding
			// no obstacle.
			_result += " " + _config.getProperty(MESSAGE_CLOSECOMMAND_FAILURE);
		}
		// Returns the flag set by lockObstacle, so it is false on every refusal and exception
		// path.
		return _successful;
	}

	@Override
	public String getHelp() {
		return _config.getProperty(MESSAGE_CLOSECOMMAND_HELP);
	}

	@Override
	public boolean parse(String line) {
		StringTokenizer st;
		try {
			
			// All parse state is cleared first, so a command reused for a new line never keeps the
			// direction, item or flags of the previous one.
			_successful = false;
			_executed = false;
			_parsed = false;
			_dir = null;		
			_item = "";
			_withItem=false;
			// Tokens split on spaces only; a null or empty line throws inside the try and parse
			// returns false.
			st = new StringTokenizer(line," ");
			String s = st.nextToken();
			// The verb matches, ignoring case, any of three configured keywords; a missing keyword
			// entry makes getProperty return null, compareToIgnoreCase then throws, and the catch
			// yields false.
			if(s.compareToIgnoreCase(_config.getProperty(
					KEYWORD_CLOSECOMMAND))!= 0
					&& s.compareToIgnoreCase(_config.getProperty(
							KEYWORD_CLOSECOMMAND_AB))!= 0
					&& s.compareToIgnoreCase(_config.getProperty(
							KEYWORD_CLOSECOMMAND_ALT))!= 0)
				return false;
			// A line holding only the verb has no second token, so nextToken throws and parse
			// returns false.
			s = st.nextToken();
			if(translateDir(s))
			{
				if(st.hasMoreTokens())
				{
					// The connector word is fixed as WITH in any case, not read from the
					// configuration; any other third token leaves _parsed false.
					if(st.nextToken().compareToIgnoreCase("WITH")==0)
					{
						// Set as soon as WITH is seen; the line is still rejected unless at least
						// one item word follows.
						_withItem = true;
						if(st.hasMoreTokens())
						{
							// The remaining tokens are joined with single spaces, so "close north
							// with rusty key" gives _item "rusty key".
							_item = st.nextToken();
							while(st.hasMoreTokens())
								_item+= " " + st.nextToken();
							_parsed = true;
						}
					}
				}else
					_parsed = true;
			}
			// Only two shapes reach true: verb plus direction, or verb, direction, WITH and one or
			// more item words.
			return _parsed;
		} catch(Throwable t)
		{
			return false;
		}
	}

	/**
	 * Translate dir.
	 *
	 * @param s the text
	 * @return true, if the direction is valid
	 */
	private boolean translateDir(String s) {
		// Reset so that an unmatched word leaves _dir null, which makes parse reject the line.
		_dir = null;
		// Each direction has a full and an abbreviated go-command keyword, compared ignoring case;
		// the first match wins, in the order north, northeast, east, southeast, south, southwest,
		// west, northwest, up, down, in, out.
		if(s.compareToIgnoreCase(_config.getProperty(
				KEYWORD_GOCOMMAND_NORTH))==0
				|| s.compareToIgnoreCase(_config.getProperty(
						KEYWORD_GOCOMMAND_NORTH_AB))==0)
			_dir = Direction.NORTH;
		else if(s.compareToIgnoreCase(_config.getProperty(
				KEYWORD_GOCOMMAND_NORTHEAST))==0
				|| s.compareToIgnoreCase(_config.getProperty(
						KEYWORD_GOCOMMAND_NORTHEAST_AB))==0)
			_dir = Direction.NORTHEAST;
		else if(s.compareToIgnoreCase(_config.getProperty(
				KEYWORD_GOCOMMAND_EAST))==0
				|| s.compareToIgnoreCase(_config.getProperty(
						KEYWORD_GOCOMMAND_EAST_AB))==0)
			_dir = Direction.EAST;
		else if(s.compareToIgnoreCase(_config.getProperty(
				KEYWORD_GOCOMMAND_SOUTHEAST))==0
				|| s.compareToIgnoreCase(_config.getProperty(
						KEYWORD_GOCOMMAND_SOUTHEAST_AB))==0)
			_dir = Direction.SOUTHEAST;
		else if(s.compareToIgnoreCase(_config.getProperty(
				KEYWORD_GOCOMMAND_SOUTH))==0
				|| s.compareToIgnoreCase(_config.getProperty(
						KEYWORD_GOCOMMAND_SOUTH_AB))==0)
			_dir = Direction.SOUTH;
		else if(s.compareToIgnoreCase(_config.getProperty(
				KEYWORD_GOCOMMAND_SOUTHWEST))==0
				|| s.compareToIgnoreCase(_config.getProperty(
						KEYWORD_GOCOMMAND_SOUTHWEST_AB))==0)
			_dir = Direction.SOUTHWEST;
		else if(s.compareToIgnoreCase(_config.getProperty(
				KEYWORD_GOCOMMAND_WEST))==0
				|| s.compareToIgnoreCase(_config.getProperty(
						KEYWORD_GOCOMMAND_WEST_AB))==0)
			_dir = Direction.WEST;
		else if(s.compareToIgnoreCase(_config.getProperty(
				KEYWORD_GOCOMMAND_NORTHWEST))==0
				|| s.compareToIgnoreCase(_config.getProperty(
						KEYWORD_GOCOMMAND_NORTHWEST_AB))==0)
			_dir = Direction.NORTHWEST;
		else if(s.compareToIgnoreCase(_config.getProperty(
				KEYWORD_GOCOMMAND_UP))==0
				|| s.compareToIgnoreCase(_config.getProperty(
						KEYWORD_GOCOMMAND_UP_AB))==0)
			_dir = Direction.UP;
		else if(s.compareToIgnoreCase(_config.getProperty(
				KEYWORD_GOCOMMAND_DOWN))==0
				|| s.compareToIgnoreCase(_config.getProperty(
						KEYWORD_GOCOMMAND_DOWN_AB))==0)
			_dir = Direction.DOWN;
		else if(s.compareToIgnoreCase(_config.getProperty(
				KEYWORD_GOCOMMAND_IN))==0
				|| s.compareToIgnoreCase(_config.getProperty(
						KEYWORD_GOCOMMAND_IN_AB))==0)
			_dir = Direction.IN;
		else if(s.compareToIgnoreCase(_config.getProperty(
				KEYWORD_GOCOMMAND_OUT))==0
				|| s.compareToIgnoreCase(_config.getProperty(
						KEYWORD_GOCOMMAND_OUT_AB))==0)
			_dir = Direction.OUT;
		if(_dir!=null) return true;
		else return false;
	}

	@Override
	public String toString() {
		// Before a successful parse no direction is set, so the text shows NULL.
		if (_dir == null) return "CLOSE NULL";
		return "CLOSE "+_dir.toString();
	}
	
	@Override
	public Object clone()
	{
		// The base clone goes through Object.clone, which already copies every field, so the copy
		// keeps the parsed direction, item name and flags and shares the same Game.
		CloseCommand com = (CloseCommand)super.clone();
		com._dir = _dir;
		return com;
	}

}
