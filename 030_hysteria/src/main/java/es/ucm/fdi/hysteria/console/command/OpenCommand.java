package es.ucm.fdi.hysteria.console.command;

import es.ucm.fdi.hysteria.exception.NoObstacleException;
import es.ucm.fdi.hysteria.exception.UnparsedCommandException;
import es.ucm.fdi.hysteria.game.Game;
import es.ucm.fdi.hysteria.game.Item;

import java.io.Serializable;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Class that represents the OpenCommand, a Command that allows the PlayerCharacter to open an Obstacle, unlocking it
 * if needed.
 */
public class OpenCommand extends Command implements Cloneable, Serializable {

	/**
	 * Serial version UID to identify the Serializable version of the Object
	 */
	private static final long serialVersionUID = 3296573242569398777L;

	/**
	 * Constant key in Game configuration file for keyword to use OpenCommand in a text based game
	 */
	static final String KEYWORD_OPENCOMMAND = "keyword.openCommand";

	/**
	 * Constant key in Game configuration file for keyword abbreviation to use OpenCommand in a text based game
	 */
	static final String KEYWORD_OPENCOMMAND_AB = "keyword.openCommand.abbrev";

	/**
	 * Constant key in Game configuration file for keyword alternative to use OpenCommand in a text based game
	 */
	static final String KEYWORD_OPENCOMMAND_ALT = "keyword.openCommand.alt";

	/**
	 * Constant key in Game configuration file for message on how to use OpenCommand
	 */
	static final String MESSAGE_OPENCOMMAND_HELP = "message.openCommand.help";

	/**
	 * Constant key in Game configuration file for message of successfully executing OpenCommand
	 */
	static final String MESSAGE_OPENCOMMAND_SUCCESS = "message.openCommand.success";

	/**
	 * Constant key in Game configuration file for message of unsuccessfully executing OpenCommand
	 */
	static final String MESSAGE_OPENCOMMAND_FAILURE = "message.openCommand.failure";

	/**
	 * Constant key in Game configuration file for message when undo of OpenCommand operation has not been successful
	 */
	static final String MESSAGE_OPENCOMMAND_UNDOFAILURE = "message.openCommand.undoFailure"; //TODO: no se esta usando

	/**
	 * Constant key in Game configuration file for message of being unable to unlock an Obstacle as the PlayerCharacter
	 * has not the Item required
	 */
	static final String MESSAGE_OPENCOMMAND_KEYUNEXISTANT = "message.openCommand.keyUnexistant";

	/**
	 * Constant key in Game configuration file for message of being unable to unlock an Obstacle as the PlayerCharacter
	 * has not the correct Item
	 */
	static final String MESSAGE_OPENCOMMAND_NOTAPPROPIATEKEY = "message.openCommand.notAppropiateKey";

	/**
	 * Constant key in Game configuration file for message of being unable to open an Obstacle has it is already open
	 */
	static final String MESSAGE_OPENCOMMAND_ALREADYOPEN = "message.openCommand.alreadyOpen";

	/**
	 * Constant key in Game configuration file for message of being unable to open an Obstacle with an Item as it is
	 * a SimpleObstacle and thus, it is incorrect to use an Item on it
	 */
	static final String MESSAGE_OPENCOMMAND_SIMPLELOCK = "message.openCommand.simpleLock";

	/**
	 * Constant key in Game configuration file for message of being unable to open an Obstacle without an Item as it
	 * is not a SimpleObstacle and thus, it is incorrect to treat it as a SimpleObstacle
	 */
	static final String MESSAGE_OPENCOMMAND_COMPLEXLOCK = "message.openCommand.complexLock";

	/*
	 * CONFIGURATION FILE PROPERTIES REQUIRED AND SHARED WITH OTHER COMMANDS
	 */

	/**
	 * Constant key in Game configuration file for keyword to use GoCommand to specify direction "up"
	 */
	static final String KEYWORD_GOCOMMAND_UP = "keyword.goCommand.up";

	/**
	 * Constant key in Game configuration file for keyword abbreviation to use GoCommand to specify direction "up"
	 */
	static final String KEYWORD_GOCOMMAND_UP_AB = "keyword.goCommand.up.abbrev";

	/**
	 * Constant key in Game configuration file for keyword to use GoCommand to specify direction "down"
	 */
	static final String KEYWORD_GOCOMMAND_DOWN = "keyword.goCommand.down";

	/**
	 * Constant key in Game configuration file for keyword abbreviation to use GoCommand to specify direction "down"
	 */
	static final String KEYWORD_GOCOMMAND_DOWN_AB = "keyword.goCommand.down.abbrev";

	/**
	 * Constant key in Game configuration file for keyword to use GoCommand to specify direction "in"
	 */
	static final String KEYWORD_GOCOMMAND_IN = "keyword.goCommand.in";

	/**
	 * Constant key in Game configuration file for keyword abbreviation to use GoCommand to specify direction "in"
	 */
	static final String KEYWORD_GOCOMMAND_IN_AB = "keyword.goCommand.in.abbrev";

	/**
	 * Constant key in Game configuration file for keyword to use GoCommand to specify direction "out"
	 */
	static final String KEYWORD_GOCOMMAND_OUT = "keyword.goCommand.out";

	/**
	 * Constant key in Game configuration file for keyword abbreviation to use GoCommand to specify direction "out"
	 */
	static final String KEYWORD_GOCOMMAND_OUT_AB = "keyword.goCommand.out.abbrev";

	/**
	 * Constant key in Game configuration file for keyword to use GoCommand to specify direction "north"
	 */
	static final String KEYWORD_GOCOMMAND_NORTH = "keyword.goCommand.north";

	/**
	 * Constant key in Game configuration file for keyword abbreviation to use GoCommand to specify direction "north"
	 */
	static final String KEYWORD_GOCOMMAND_NORTH_AB = "keyword.goCommand.north.abbrev";

	/**
	 * Constant key in Game configuration file for keyword to use GoCommand to specify direction "northeast"
	 */
	static final String KEYWORD_GOCOMMAND_NORTHEAST = "keyword.goCommand.northeast";

	/**
	 * Constant key in Game configuration file for keyword abbreviation to use GoCommand to specify direction "northeast"
	 */
	static final String KEYWORD_GOCOMMAND_NORTHEAST_AB = "keyword.goCommand.northeast.abbrev";

	/**
	 * Constant key in Game configuration file for keyword to use GoCommand to specify direction "east"
	 */
	static final String KEYWORD_GOCOMMAND_EAST = "keyword.goCommand.east";

	/**
	 * Constant key in Game configuration file for keyword abbreviation to use GoCommand to specify direction "east"
	 */
	static final String KEYWORD_GOCOMMAND_EAST_AB = "keyword.goCommand.east.abbrev";

	/**
	 * Constant key in Game configuration file for keyword to use GoCommand to specify direction "southeast"
	 */
	static final String KEYWORD_GOCOMMAND_SOUTHEAST = "keyword.goCommand.southeast";

	/**
	 * Constant key in Game configuration file for keyword abbreviation to use GoCommand to specify direction "southeast"
	 */
	static final String KEYWORD_GOCOMMAND_SOUTHEAST_AB = "keyword.goCommand.southeast.abbrev";

	/**
	 * Constant key in Game configuration file for keyword to use GoCommand to specify direction "south"
	 */
	static final String KEYWORD_GOCOMMAND_SOUTH = "keyword.goCommand.south";

	/**
	 * Constant key in Game configuration file for keyword abbreviation to use GoCommand to specify direction "south"
	 */
	static final String KEYWORD_GOCOMMAND_SOUTH_AB = "keyword.goCommand.south.abbrev";

	/**
	 * Constant key in Game configuration file for keyword to use GoCommand to specify direction "southwest"
	 */
	static final String KEYWORD_GOCOMMAND_SOUTHWEST = "keyword.goCommand.southwest";

	/**
	 * Constant key in Game configuration file for keyword abbreviation to use GoCommand to specify direction "southwest"
	 */
	static final String KEYWORD_GOCOMMAND_SOUTHWEST_AB = "keyword.goCommand.southwest.abbrev";

	/**
	 * Constant key in Game configuration file for keyword to use GoCommand to specify direction "west"
	 */
	static final String KEYWORD_GOCOMMAND_WEST = "keyword.goCommand.west";

	/**
	 * Constant key in Game configuration file for keyword abbreviation to use GoCommand to specify direction "west"
	 */
	static final String KEYWORD_GOCOMMAND_WEST_AB = "keyword.goCommand.west.abbrev";

	/**
	 * Constant key in Game configuration file for keyword to use GoCommand to specify direction "northwest"
	 */
	static final String KEYWORD_GOCOMMAND_NORTHWEST = "keyword.goCommand.northwest";

	/**
	 * Constant key in Game configuration file for keyword abbreviation to use GoCommand to specify direction "northwest"
	 */
	static final String KEYWORD_GOCOMMAND_NORTHWEST_AB = "keyword.goCommand.northwest.abbrev";

	/*
	 * OPENCOMMAND COMMAND PARAMETERS
	 */

	/**
	 * The direction to be opened given by the parameter passed in the command
	 */
	protected Game.Direction _dir = null;

	/**
	 * Flag that indicates whether an Item has been passed or not as a parameter, if so, unlocking of the Obstacle is
	 * mandatory otherwise, the Obstacle will only be opened if it is a SimpleObstacle
	 */
	protected boolean _withItem;

	/**
	 * The name of the Item to try to use in order to unlock the Obstacle, given by the parameter passed in the command
	 */
	protected String _item;

	/**
	 * Constructor that creates an OpenCommand.
	 * 
	 * @param theGame the Game where the OpenCommand will be executed.
	 * @throws IllegalArgumentException if the game where the Command will be executed is null.
	 */
	public OpenCommand(Game theGame) throws IllegalArgumentException {

		super(theGame); // call super constructor before anything else

	}

	/**
	 * Constructor that creates an OpenCommand.
	 * 
	 * @param theGame the Game where the OpenCommand will be executed.
	 * @param config the configuration file with specific implementation parameters given.
	 * @throws IllegalArgumentException if the game where the Command will be executed is null.
	 */
	public OpenCommand(Game theGame, Properties config) throws IllegalArgumentException {

		super(theGame, config); // call super constructor before anything else

	}

	/**
	 * Overriding of method execute() of Command. If there is a locked Obstacle in the given direction, it tries to
	 * unlock it: with the first Item of the Inventory matching the given name if an Item was specified (only for
	 * Obstacles that are not SimpleObstacles), or without any Item if it is a SimpleObstacle. If the operation
	 * succeeds, the "success message" becomes the result of the Command. If it doesn't succeed, the corresponding
	 * failure message is added to the result instead.
	 * 
	 * @throws UnparsedCommandException if the command has not been parsed before.
	 * @see es.ucm.fdi.hysteria.console.command.Command#execute()
	 * @see es.ucm.fdi.hysteria.game.Game#unlockObstacle(Game.Direction)
	 * @see es.ucm.fdi.hysteria.game.Game#unlockObstacle(Game.Direction, Item)
	 */
	@Override
	public boolean execute() throws UnparsedCommandException {
		// check if command has been parsed before executing
		super.execute();

		// The Game queries below can throw IllegalArgumentException or NoObstacleException. Both
		// are caught at the end of this method and turned into text appended to the result.
		try {

			// The checks run in this order: an obstacle must exist, it must be locked, and then
			// the item form is matched against the obstacle kind. An earlier check failing decides
			// which message the player sees.
			if (_game.hasObstacle(_dir)) {

				if (_game.isLockedObstacle(_dir)) {

					if (_withItem) {

						// Inventory lookup is by name. An empty collection means no carried Item
						// has that name, so the unlock is never attempted.
						if (_game.getItemsFromInventory(_item).size() > 0) {

							// antes de hacerlo todo hay que ver si se puede abrir o no (solo LockedObstacles)
							if (!_game.isSimpleObstacle(_dir)) {

								// intentar desbloquear						
								_successful = _game.unlockObstacle(_dir, _game.getItemsFromInventory(_item).iterator().next());

								// Only the first Item returned by the lookup is tried. If several
								// Items share the name, the others are never offered, even when
								// the first one does not fit.
								if (_successful) {

									// Success replaces the whole result, while every failure
									// branch appends to it with a leading space.
									_result = _config.getProperty(MESSAGE_OPENCOMMAND_SUCCESS);

								} else {

									// The player holds an Item with the name, but unlockObstacle
									// rejected it for this obstacle.
									_result += " " + _config.getProperty(MESSAGE_OPENCOMMAND_NOTAPPROPIATEKEY);

								}

							} else {

								// A SimpleObstacle named together with an Item is refused, even if
								// it would open without one. The player must leave out the "with"
								// part.
								_result += " " + _config.getProperty(MESSAGE_OPENCOMMAND_SIMPLELOCK);

							}

						} else {

							// No Item by that name is held, so the obstacle is left untouched.
							_result += " " + _config.getProperty(MESSAGE_OPENCOMMAND_KEYUNEXISTANT);

						}					

					} else {

						// intentar abrir
						if (_game.isSimpleObstacle(_dir)) {

							// Opening with no Item is only attempted on a SimpleObstacle.
							_successful = _game.unlockObstacle(_dir);
							if (_successful) {

								_result = _config.getProperty(MESSAGE_OPENCOMMAND_SUCCESS);

							} else {

								// unlockObstacle returned false for a SimpleObstacle, so the
								// generic failure message is used.
								_result += " " + _config.getProperty(MESSAGE_OPENCOMMAND_FAILURE);

							}

						} else {

							// A non-simple locked obstacle needs an Item, so "open <dir>" without
							// "with" never unlocks it.
							_result += " " + _config.getProperty(MESSAGE_OPENCOMMAND_COMPLEXLOCK);

						}

					}

				} else {

					// The obstacle is already unlocked, so nothing changes and _successful keeps
					// the false that parse set.
					_result += " " + _config.getProperty(MESSAGE_OPENCOMMAND_ALREADYOPEN);

				}

			} else {

				// No obstacle in that direction gives the same text as the NoObstacleException
				// branch below.
				_result += " " + _config.getProperty(MESSAGE_OPENCOMMAND_FAILURE);

			}	

		} catch (IllegalArgumentException e) {

			// Fixed English text, not read from the configuration.
			_result += " " + "The obstacle was null!";

		} catch (NoObstacleException e) {

			// Same failure message as having no obstacle in the direction.
			_result += " " + _config.getProperty(MESSAGE_OPENCOMMAND_FAILURE);

		}

		// parse resets _successful to false, so every branch above that does not assign it returns
		// false.
		return _successful;

	}

	/**
	 * Overriding of method getHelp() of Command. Returns the message stored in the configuration file using the constant
	 * key defined as a field of OpenCommand class that contains information about what the command does and
	 * how to use it.
	 * 
	 * @return the information to be given to users on what the command does and how to use it.
	 */
	@Override
	public String getHelp() {

		 return _config.getProperty(MESSAGE_OPENCOMMAND_HELP);

	}

	/**
	 * Overriding of method parse(String) of Command. Checks whether the string received equals the open command and
	 * contains a movement direction and the proper format in order to parse the command.
	 * 
	 * @return true if the string has been parsed successfully, false if not.
	 * @param line the line to parse in order to execute the command.
	 */
	@Override
	public boolean parse(String line) {

		// Any exception ends in false. This covers an empty line, where the first nextToken
		// throws. It also covers a missing keyword property, because compareToIgnoreCase(null)
		// throws NullPointerException.
		try {

			// *****************************************
			// ESTABLECER LA ORDEN POR DEFECTO
			_successful = false; // default command is wrong

			// UNPARSED COMMAND W HITHERTO KNOWN
			_executed = false;
			// These fields are reset before tokenizing, so a reused instance never keeps the
			// direction or Item of an earlier line.
			_parsed = false;
			_dir = null;
			_item = "";
			_withItem = false;
			// ***************************************** 

			// DESCOMPONER EL STRING
			StringTokenizer st = new StringTokenizer(line, " ");

			// PRIMER LITERAL
			String s = st.nextToken();
			// The first token must equal one of the three configured keywords, ignoring case.
			// Otherwise the line belongs to another command.
			if ((s.compareToIgnoreCase(_config.getProperty(KEYWORD_OPENCOMMAND)) != 0) && (s.compareToIgnoreCase(_config.getProperty(KEYWORD_OPENCOMMAND_AB)) != 0) && (s.compareToIgnoreCase(_config.getProperty(KEYWORD_OPENCOMMAND_ALT)) != 0)) {

				// MAL PRIMER LITERAL -> ¡NO ES UN OPENCOMMAND!
				return false;

			}

			// ***************************************** 
			// AVANZAR AL SIGUIENTE TOKEN
			s = st.nextToken();

			// If nothing follows the keyword, the nextToken above throws and the catch returns
			// false. "open" on its own is therefore rejected.
			if (translateDir(s)) {

				// With no third token the command is the item-less form, e.g. "open north".
				if (st.hasMoreTokens()) {
					
					// The third token must be the literal WITH, ignoring case, and it is not read
					// from the configuration. Any other word, e.g. "open north door", leaves
					// _parsed false.
					if (st.nextToken().compareToIgnoreCase("WITH") == 0) {
						
						// This is set before the Item name is checked. "open north with" therefore
						// returns false while _withItem is still true.
						_withItem = true;
						
						if (st.hasMoreTokens()) {
							
							// The Item name is all remaining tokens joined by single spaces.
							// StringTokenizer skips runs of spaces, so "with rusty   key" gives
							// "rusty key".
							_item = st.nextToken();
							
							while (st.hasMoreTokens()) {

								_item += " " + st.nextToken();						

							}							
							
							_parsed = true;

						}
						
					}					
					
				} else {

					// A direction alone is a complete command that uses no Item.
					_parsed = true;

				}

			}

			// It is true only for "<keyword> <dir>" or "<keyword> <dir> with <name...>".
			return _parsed;

		} catch (Throwable t) {

			// @TODO loggear que es lo que da verdadero error

			return false;

		}

	}

	/**
	 * Auxiliary private method that translates the direction String received as parameter into a Direction enum value.
	 * In order to do this, the method first of all checks the parameter correspondence with a Direction.
	 * 
	 * @param s the String containing the movement direction to be converted into a Direction enum value.
	 * @return true if the parameter castes properly to a Direction value, and false if not.
	 */
	private boolean translateDir(String s) {

		// This is cleared first so an unmatched token leaves _dir null and the method returns
		// false.
		_dir = null;
		// Checks run in this fixed order and the first match wins. If the configuration gives two
		// directions the same keyword, the earlier one here is used. Each full and abbreviated
		// keyword property must be present, or compareToIgnoreCase(null) throws into parse's
		// catch.
		if ((s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_NORTH)) == 0) || (s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_NORTH_AB)) == 0)) {
			_dir = Game.Direction.NORTH;
		} else if ((s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_NORTHEAST)) == 0) || (s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_NORTHEAST_AB)) == 0)) {
			_dir = Game.Direction.NORTHEAST;
		} else if ((s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_EAST)) == 0) || (s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_EAST_AB)) == 0)) {
			_dir = Game.Direction.EAST;
		} else if ((s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_SOUTHEAST)) == 0) || (s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_SOUTHEAST_AB)) == 0)) {
			_dir = Game.Direction.SOUTHEAST;
		} else if ((s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_SOUTH)) == 0) || (s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_SOUTH_AB)) == 0)) {
			_dir = Game.Direction.SOUTH;
		} else if ((s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_SOUTHWEST)) == 0) || (s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_SOUTHWEST_AB)) == 0)) {
			_dir = Game.Direction.SOUTHWEST;
		} else if ((s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_WEST)) == 0) || (s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_WEST_AB)) == 0)) {
			_dir = Game.Direction.WEST;
		} else if ((s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_NORTHWEST)) == 0) || (s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_NORTHWEST_AB)) == 0)) {
			_dir = Game.Direction.NORTHWEST;
		} else if ((s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_UP)) == 0) || (s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_UP_AB)) == 0)) {
			_dir = Game.Direction.UP;
		} else if ((s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_DOWN)) == 0) || (s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_DOWN_AB)) == 0)) {
			_dir = Game.Direction.DOWN;
		} else if ((s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_IN)) == 0) || (s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_IN_AB)) == 0)) {
			_dir = Game.Direction.IN;
		} else if ((s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_OUT)) == 0) || (s.compareToIgnoreCase(_config.getProperty(KEYWORD_GOCOMMAND_OUT_AB)) == 0)) {
			_dir = Game.Direction.OUT;
		}

		if (_dir != null) { return true; }

		return false;

	}

	/**
	 * Overriding of method toString() of Command.
	 * 
	 * @return the String representation of the OpenCommand (e.g. "OPEN NORTH").
	 */
	@Override
	public String toString() {

		// This is what appears before a direction has been parsed.
		if (_dir == null) {
			return "OPEN NULL";
		}

		// Only the direction is shown under the "OPEN" prefix; the Item name and the "with" form do
		// not appear.
		return "OPEN " + _dir.toString();

	}

	/**
	 * Overriding of method clone() of Command.
	 * 
	 * @return a copy of the OpenCommand
	 */
	@Override
	public Object clone() {

		OpenCommand com = (OpenCommand) super.clone();

		// Only _dir is assigned explicitly on the copy.
		com._dir = _dir;

		return com;

	}

}
