package es.ucm.fdi.lps.p3;

import es.ucm.fdi.lps.p3.command.Command;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Properties;
import java.util.Set;

/**
 * Manages a game by repeatedly parsing commands from an input source,
 * executing them and printing the results into an output source.
 */
public class Engine {

  // Constants
  /**
   * Name of the engine.
   */
  private static final String ENGINE_NAME =
      "GAME ENGINE FOR TEXT ADVENTURES";

  /**
   * Engine version.
   */
  private static final String ENGINE_VERSION = "Version 1.0 (January 2011)";

  /**
   * Name of the engine developers.
   */
  private static final String ENGINE_AUTHOR =
      "Designed by Jane Doe and John Roe";

  /**
   * Configuration property key: player prompt (string).
   */
  public static final String MESSAGE_PROMPT = "message.prompt";

  /**
   * Configuration property default value: player prompt (string).
   */
  private static final String MESSAGE_PROMPT_DEFAULTVALUE = "> ";

  /**
   * Configuration property key: unknown command message (string).
   */
  public static final String MESSAGE_UNKNOWNCOMMAND =
      "message.unknownCommand";

  /**
   * Configuration property default value: unknown command message (string).
   */
  private static final String MESSAGE_UNKNOWNCOMMAND_DEFAULTVALUE =
      "Pardon?";

  /**
   * Configuration property key: help message preamble (string).
   */
  public static final String MESSAGE_ENGINEHELP =
      "message.engineHelp";

  /**
   * Configuration property default value: help message preamble (string).
   */
  private static final String MESSAGE_ENGINEHELP_DEFAULTVALUE =
      "These are the available player commands:";

  /**
   * Configuration property key: items in the current location (string).
   */
  public static final String MESSAGE_LOCATIONWITHITEMS =
      "message.locationWithItems";

  /**
   * Configuration property default value: items in the current location
   * (string).
   */
  private static final String MESSAGE_LOCATIONWITHITEMS_DEFAULTVALUE =
      "This location contains the following items: ";

  /**
   * Configuration property key: message for location without items (string).
   */
  public static final String MESSAGE_LOCATIONWITHOUTITEMS =
      "message.locationWithoutItems";

  /**
   * Configuration property default value: message for location without items
   * (string).
   */
  private static final String MESSAGE_LOCATIONWITHOUTITEMS_DEFAULTVALUE =
      "This location has no items.";

  /**
   * Configuration property key: player points (string).
   */
  public static final String MESSAGE_PLAYERSCORE =
      "message.playerScore";

  /**
   * Configuration property default value: player points (string).
   */
  private static final String MESSAGE_PLAYERSCORE_DEFAULTVALUE =
      "Player score: ";

  /**
   * Configuration property key: game over message (string).
   */
  public static final String MESSAGE_GAMEOVER =
      "message.gameOver";

  /**
   * Configuration property default value: game over message.
   */
  private static final String MESSAGE_GAMEOVER_DEFAULTVALUE =
      "GAME OVER";

  /**
   * Configuration property key: report engine information (boolean).
   */
  public static final String FLAG_SHOWENGINEINFO =
      "flag.showEngineInfo";

  /**
   * Configuration property default value: report engine
   * information (boolean).
   */
  private static final String FLAG_SHOWENGINEINFO_DEFALUTVALUE =
      Boolean.TRUE.toString();

  /**
   * Configuration property key: report game information (boolean).
   */
  public static final String FLAG_SHOWGAMEINFO =
      "flag.showGameInfo";

  /**
   * Configuration property default value: report game information (boolean).
   */
  private static final String FLAG_SHOWGAMEINFO_DEFALUTVALUE =
      Boolean.TRUE.toString();

  /**
   * Configuration property key: automatically describe the
   * first location (boolean).
   */
  public static final String FLAG_AUTODESCRIBEFIRSTLOCATION =
      "flag.autodescribeFirstLocation";

  /**
   * Configuration property default
   * value: automatically describe the first location (boolean).
   */
  private static final String FLAG_AUTODESCRIBEFIRSTLOCATION_DEFALUTVALUE =
      Boolean.TRUE.toString();

  /**
   * Configuration property key: display location items (boolean).
   */
  public static final String FLAG_SHOWLOCATIONITEMS =
      "flag.showLocationItems";

  /**
   * Configuration property default value: display location items (boolean).
   */
  private static final String FLAG_SHOWLOCATIONITEMS_DEFALUTVALUE =
      Boolean.TRUE.toString();

  /**
   * Configuration property key: display item values (boolean).
   */
  public static final String FLAG_SHOWITEMVALUES =
      "flag.showItemValues";

  /**
   * Configuration property default value: display item values (boolean).
   */
  private static final String FLAG_SHOWITEMVALUES_DEFALUTVALUE =
      Boolean.TRUE.toString();

  /**
   * Configuration property key: command history size (int).
   */
  public static final String LIMIT_COMMANDHISTORYSIZE =
      "limit.commandHistorySize";

  /**
   * Configuration property default value: command history size (int).
   */
  private static final String LIMIT_COMMANDHISTORYSIZE_DEFAULTVALUE =
      Integer.toString(1);

  // Attributes
  /**
   * Entity that stores the status of the current game
   * and game-related information.
   */
  private Game game;

  /**
   * Entity that gets the user commands and converts them in internal
   * representations (through {@link Command}).
   */
  private Parser parser;

  /**
   * Source of input user requests.
   */
  private InputStream input;

  /**
   * Destination of output game reactions to user actions.
   */
  private PrintStream printOutput; // "System.out.println" requires PrintStream

  /**
   * Configuration of the engine.
   */
  private Properties config;

  // Constructors
  /**
   * Creates a new game managed by a default engine. It requires a Game object
   * that should be initialized as a new game or based on a saved game.
   *
   * @param g Game object linked to the new game engine.
   */
  public Engine(final Game g) {
    // A game is mandatory. Every other constructor delegates here first, so this check covers them
    // all.
    if (g == null) {
      throw new IllegalArgumentException("The argument 'game' cannot be null.");
    }
    game = g;
    // Defaults are standard input and a new PrintStream over standard output. The other
    // constructors override these only when a stream is given.
    input = System.in;
    printOutput = new PrintStream(System.out);
    parser = new Parser(input, game);
    // Must come after input and game are assigned, because resetConfig builds a new parser from
    // them. That parser replaces the one just created.
    resetConfig();
  }

  /**
   * Creates a new game managed by an engine with a particular configuration.
   * It requires a Game object that should be initialized as a new
   * game or based on a saved game.
   *
   * @param g Game object linked to the new game engine.
   * @param c Configuration properties for the engine.
   */
  public Engine(final Game g, final Properties c) {
    // this(g) installs every default first, so setConfig only overrides the keys actually present
    // in c.
    this(g);
    setConfig(c);
  }

  /**
   * Creates a new game managed by a default engine with a given input source.
   * It requires a Game object that should be
   * initialized as a new game or a based saved game.
   *
   * @param g Game object linked to the new game engine.
   * @param i Input source of player requests.
   */
  public Engine(final Game g, final InputStream i) {
    // The defaults are built before the null check, so a null input fails only after construction
    // has started. No object is returned in that case.
    this(g);
    if (i == null) {
      throw new IllegalArgumentException("The argument 'input' cannot be null.");
    }
    // Goes through setInput so the parser is repointed as well.
    setInput(i);
  }

  /**
   * Creates a new game managed by a default engine with a given output
   * destination. It requires a Game object that should be
   * initialized as a new game or a based saved game.
   *
   * @param g Game object linked to the new game engine.
   * @param o Output destination of game reactions to player actions.
   */
  public Engine(final Game g, final OutputStream o) {
    this(g);
    if (o == null) {
      throw new IllegalArgumentException(
          "The argument 'output' cannot be null.");
    }
    setOutput(o);
  }

  /**
   * Creates a new game managed by a default engine with a given
   * source of input user requests and a given destination
   * of output game reactions.
   *
   * @param g Game object linked to the new game engine.
   * @param i Source of input user requests.
   * @param o Output destination of game reactions to player actions.
   */
  public Engine(final Game g, final InputStream i, final OutputStream o) {
    // Both streams are checked before either is applied.
    this(g);
    if (i == null) {
      throw new IllegalArgumentException("The argument 'input' cannot be null.");
    }
    if (o == null) {
      throw new IllegalArgumentException(
          "The argument 'output' cannot be null.");
    }
    setInput(i);
    setOutput(o);
  }

  /**
   * Creates a new game managed by an engine with a given configuration
   * and a given input source of user requests.
   * It requires a Game object that should be
   * initialized as a new game or be based on a saved game.
   *
   * @param g Game object linked to the new game engine.
   * @param c Configuration properties for the engine.
   * @param i Input source of player requests.
   */
  public Engine(final Game g, final Properties c, final InputStream i) {
    this(g, c);
    if (i == null) {
      throw new IllegalArgumentException("The argument 'input' cannot be null.");
    }
    setInput(i);
  }

  /**
   * Creates a new game managed by an engine with a particular configuration
   * and a destination of output game reactions.
   * It requires a Game object that should be
   * initialized as a new game or be based on a saved game.
   *
   * @param g Game object linked to the new game engine.
   * @param c Configuration properties for the engine.
   * @param o Output destination of game reactions to player actions.
   */
  public Engine(final Game g, final Properties c, final OutputStream o) {
    this(g, c);
    if (o == null) {
      throw new IllegalArgumentException(
          "The argument 'output' cannot be null.");
    }
    setOutput(o);
  }

  /**
   * Creates a new game managed by an engine with a particular configuration,
   * a source of input user requests and an output destination
   * of game reactions. It requires a Game object that should be
   * initialized as a new game or be based on a saved game.
   *
   * @param g Game object linked to the new game engine.
   * @param c Configuration properties for the engine.
   * @param i Source of input user requests.
   * @param o Output destination of game reactions to player actions.
   */
  public Engine(final Game g, final Properties c, final InputStream i,
                final OutputStream o) {
    this(g, c);
    if (i == null) {
      throw new IllegalArgumentException("The argument 'input' cannot be null.");
    }
    if (o == null) {
      throw new IllegalArgumentException(
          "The argument 'output' cannot be null.");
    }
    setInput(i);
    setOutput(o);
  }

  // Methods
  /**
   * Resets the configuration of this engine to its default values.
   */
  private void resetConfig() {
    // A fresh Properties object drops any earlier settings. Every key read by run() gets a string
    // value here, so none of them is missing at run time. Flags default to "true" and the history
    // limit to "1".
    config = new Properties();
    config.setProperty(MESSAGE_PROMPT,
        MESSAGE_PROMPT_DEFAULTVALUE);
    config.setProperty(MESSAGE_UNKNOWNCOMMAND,
        MESSAGE_UNKNOWNCOMMAND_DEFAULTVALUE);
    config.setProperty(MESSAGE_ENGINEHELP,
        MESSAGE_ENGINEHELP_DEFAULTVALUE);
    config.setProperty(MESSAGE_LOCATIONWITHITEMS,
        MESSAGE_LOCATIONWITHITEMS_DEFAULTVALUE);
    config.setProperty(MESSAGE_LOCATIONWITHOUTITEMS,
        MESSAGE_LOCATIONWITHOUTITEMS_DEFAULTVALUE);
    config.setProperty(MESSAGE_PLAYERSCORE,
        MESSAGE_PLAYERSCORE_DEFAULTVALUE);
    config.setProperty(MESSAGE_GAMEOVER,
        MESSAGE_GAMEOVER_DEFAULTVALUE);
    config.setProperty(FLAG_SHOWENGINEINFO,
        FLAG_SHOWENGINEINFO_DEFALUTVALUE);
    config.setProperty(FLAG_SHOWGAMEINFO,
        FLAG_SHOWGAMEINFO_DEFALUTVALUE);
    config.setProperty(FLAG_AUTODESCRIBEFIRSTLOCATION,
        FLAG_AUTODESCRIBEFIRSTLOCATION_DEFALUTVALUE);
    config.setProperty(FLAG_SHOWLOCATIONITEMS,
        FLAG_SHOWLOCATIONITEMS_DEFALUTVALUE);
    config.setProperty(FLAG_SHOWITEMVALUES,
        FLAG_SHOWITEMVALUES_DEFALUTVALUE);
    config.setProperty(LIMIT_COMMANDHISTORYSIZE,
        LIMIT_COMMANDHISTORYSIZE_DEFAULTVALUE);

    // The parser copies these values into its own Properties. Later changes to this.config reach
    // it only through parser.setConfig.
    this.parser = new Parser(input, game, config); // parser requires its config
  }

  /**
   * Establishes a configuration for the engine.
   * Copies all the properties of the {@link Properties}
   * object passed as parameter.
   * Properties not supported by
   * the engine will not be used (if they don't exist)
   * or they will overwrite existing properties.
   * In turn, default properties not included in the
   * configuration object will remain with their default value.
   *
   * @param conf New configuration.
   */
  public void setConfig(final Properties conf) {
    if (conf == null) {
      throw new IllegalArgumentException(
          "The argument 'config' cannot be null.");
    }
    // Merge rule: keys in conf overwrite current values, and keys absent from conf keep theirs.
    // Keys the engine never reads are stored but have no effect. For example, a conf holding only
    // message.prompt changes the prompt and leaves every flag at its default.
    for (String key : conf.stringPropertyNames()) {
      config.setProperty(key, conf.getProperty(key));
    }
    // The parser keeps its own copy, and so do its command prototypes. Without this call they
    // would keep the previous messages and flags.
    parser.setConfig(config);
  }

  /**
   * Sets up a source of player requests for this engine.
   *
   * @param i Source input of player requests.
   */
  public void setInput(final InputStream i) {
    if (i == null) {
      throw new IllegalArgumentException("The argument 'input' cannot be null.");
    }
    // Engine and parser must read from the same source. The parser builds a new Scanner, so text
    // already buffered by the old scanner is not carried over.
    input = i;
    parser.setInput(input);
  }

  /**
   * Sets up a destination for game reactions to player actions.
   *
   * @param o Output destination of game reactions to player actions.
   */
  public void setOutput(final OutputStream o) {
    if (o == null) {
      throw new IllegalArgumentException(
          "The argument 'output' cannot be null.");
    }
    // Only the stream used by run() changes; the parser never writes output.
    printOutput = new PrintStream(o);
  }

  /**
   * Manages the execution of a game with a particular configuration.
   */
  public void run() {

    // Print engine information
    if (Boolean.parseBoolean(config.getProperty(FLAG_SHOWENGINEINFO))) {
      // Boolean.parseBoolean treats anything but a case-insensitive "true", including an absent
      // value, as false. The same rule applies to every flag read below.
      printOutput.println(ENGINE_NAME);
      printOutput.println(ENGINE_VERSION);
      printOutput.println(ENGINE_AUTHOR);
      printOutput.println();
    }

    // Print game information
    if (Boolean.parseBoolean(config.getProperty(FLAG_SHOWGAMEINFO))) {
      printOutput.println(game.reportInformation());
      printOutput.println();
    }

    // Print first location information (for free)
    if (Boolean.parseBoolean(config.getProperty(
      FLAG_AUTODESCRIBEFIRSTLOCATION))) {

      printOutput.println(game.reportLocationName());
      printOutput.println(game.reportLocationDescription());

      if (Boolean.parseBoolean(
        config.getProperty(FLAG_SHOWLOCATIONITEMS))) {

        // Items of the player's current location, in the order the set yields them.
        Set<Item> items = game.reportAllLocationItems();
        printOutput.println();
        // A non-empty location lists its items on one line, separated by commas and ending in a
        // period. For example, with two items and values shown: "...following items: lamp (5), key
        // (2)."
        if (items.size() >= 1) { // At least one item
          printOutput.print(config.getProperty(MESSAGE_LOCATIONWITHITEMS));
          // Suppresses the separator before the first name only.
          boolean isFirstItem = true;

          for (Item item : items) {
            if (isFirstItem) {
              isFirstItem = false;
            } else {
              printOutput.print(", ");
            }

            printOutput.print(item.getName());
            if (Boolean.parseBoolean(
              config.getProperty(FLAG_SHOWITEMVALUES))) {

              printOutput.print(" (" + item.getValue() + ")");
            }
          }

          printOutput.println(".");
        }

        else { // No items
          // An empty location prints a single configured message instead of an empty list.
          printOutput.println(config.getProperty(
            MESSAGE_LOCATIONWITHOUTITEMS));
        }
      }
    }

    // Loop until the game ends
    gameLoop:
    while (!game.isEnded()) {

      // Get next command
      Command command = null;

      // Keeps prompting until a line matches some command. An unrecognised line prints the
      // unknown-command message and prompts again without ending the turn, so game state is
      // untouched.
      while (command == null) {

        printOutput.println();
        printOutput.print(config.getProperty(MESSAGE_PROMPT));

        // Stop playing when no further command can be read
        if (!parser.hasNextCommand()) {
          break gameLoop;
        }

        // parseNextCommand throws NoNextCommandException when no line is available, which is why
        // hasNextCommand is checked first.
        command = parser.parseNextCommand();

        // null means no prototype accepted the line.
        if (command == null) {
          printOutput.println();
          printOutput.println(config.getProperty(
            MESSAGE_UNKNOWNCOMMAND));
        }
      }

      // Execute command and control undo history
      if (command.execute()) {

        // Only commands whose execute() returned true are recorded. A non-numeric limit makes
        // Integer.parseInt throw NumberFormatException and ends run().
        int limit = Integer.parseInt(config.getProperty(
          LIMIT_COMMANDHISTORYSIZE));
        // A limit of zero or less disables the history: no command is ever recorded.
        if (limit > 0) {

          game.addExecutedCommand(command);
          // Drops the oldest entries until at most limit remain. With limit 2 and three recorded
          // commands, one removal leaves the two newest.
          while (game.getNumberOfExecutedCommands() > limit) {
            game.removeOldestExecutedCommand();
          }
        }
      }

      // Report execution results
      if (command.hasResult()) {
        // The result is printed after the history update and before game events, so the command's
        // own output always comes first.
        printOutput.println();
        printOutput.println(command.getResult());
      }

      // Report game events
      if (game.hasEvents()) {
        printOutput.println();
        printOutput.println(game.reportEvents());
        // Clearing after printing makes each event appear exactly once.
        game.clearEvents();
      }
    }

    // Report player score and game over
    if (Boolean.parseBoolean(
      config.getProperty(FLAG_SHOWITEMVALUES))) {

      // The final score is controlled by the item-values flag, not by a separate one.
      printOutput.println();
      printOutput.println(config.getProperty(MESSAGE_PLAYERSCORE)
          + game.reportInventoryValue());
    }
    // The game-over message is printed whenever the loop ends, whatever the flags.
    printOutput.println(config.getProperty(MESSAGE_GAMEOVER));
  }

}
