package es.ucm.fdi.lps.p3;

import es.ucm.fdi.lps.p3.exception.InvalidGameDefinitionException;

import jargs.gnu.CmdLineParser;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Main class. Builds the required entities and starts the execution
 * of the game engine.
 */
public class Main {

  // Constants
  /**
   * Usage message (for help).
   */
  private static final String USAGE_MESSAGE = "Usage: run"
      + " [{-c,--config} configFilePath] gameFilePath"
      + " [{-i,--input} inputFilePath] [{-o,--output} outputFilePath]"
      + System.getProperty("line.separator")
      + "       (config, game, input and output file paths"
      + " should include their file extensions)";

  /**
   * CmdLineParser option: configuration parameter (long format).
   */
  private static final String OPTION_CONFIG = "config";

  /**
   * CmdLineParser option: configuration parameter (short format).
   */
  private static final char OPTION_CONFIGABBREV = 'c';

  /**
   * CmdLineParser option: input file (long format).
   */
  private static final String OPTION_INPUT = "input";

  /**
   * CmdLineParser option: input file (short format).
   */
  private static final char OPTION_INPUTABBREV = 'i';

  /**
   * CmdLineParser option: output file (long format).
   */
  private static final String OPTION_OUTPUT = "output";

  /**
   * CmdLineParser option: output file (short format).
   */
  private static final char OPTION_OUTPUTABBREV = 'o';

  // Methods
  /**
   * Creates a new engine and makes it run. It validates the input provided
   * and reports problems if necessary.
   *
   * @param args Arguments of the command line.
   */
  public static void main(String[] args) {
    if (args == null) {
      throw new IllegalArgumentException("The argument 'args' cannot be null.");
    }

    // Take the next command-line options and exit the program when necessary
    CmdLineParser parser = new CmdLineParser();
    CmdLineParser.Option config =
        parser.addStringOption(OPTION_CONFIGABBREV, OPTION_CONFIG);
    CmdLineParser.Option input =
        parser.addStringOption(OPTION_INPUTABBREV, OPTION_INPUT);
    CmdLineParser.Option output =
        parser.addStringOption(OPTION_OUTPUTABBREV, OPTION_OUTPUT);
    // Exit statuses: 1 for bad options, 4 for no game file, 5 for several game files, 6 for a
    // missing file, 7 for an unreadable or invalid config or game file or an unreadable input
    // file, and 8 or 9 for output file problems. A finished game exits with 0.
    try {
      parser.parse(args);
    } catch (CmdLineParser.OptionException exception) {
      System.err.println(exception.getMessage());
      System.err.println(USAGE_MESSAGE);
      System.exit(1);
    }

    // Retrieve paths indicated in command line options and exit when necessary
    String configFilePath = (String) parser.getOptionValue(config);
    String inputFilePath = (String) parser.getOptionValue(input);
    String outputFilePath = (String) parser.getOptionValue(output);
    // These are the arguments that are not options. Exactly one is expected, the game file path.
    String[] remainingArgs = parser.getRemainingArgs();

    // Generate configuration object and exit when necessary
    Properties properties = new Properties();
    // Without a config file, properties stays empty, so the engine keeps all its defaults.
    if (configFilePath != null) {
      try (FileInputStream configStream = new FileInputStream(configFilePath)) {
        properties.load(configStream);
      } catch (FileNotFoundException exception) {
        System.err.println("FAILURE: The config file cannot be found.");
        System.exit(6);
      } catch (SecurityException exception) {
        System.err.println("FAILURE: The config file cannot be read.");
        System.exit(7);
      } catch (IOException exception) {
        System.err.println("FAILURE: The config file is not a valid file.");
        System.exit(7);
      } catch (IllegalArgumentException exception) {
        System.err.println("FAILURE: The config file contains"
            + " malformed characters.");
        System.exit(7);
      }
    }

    // Generate game and exit when necessary
    Game game = null;
    // Reaching the engine code implies game is non-null, because every other branch ends in
    // System.exit.
    if (remainingArgs.length == 1) {
      String gameFilePath = remainingArgs[0];
      try {
        game = new Game(new FileInputStream(gameFilePath));
      } catch (FileNotFoundException exception) {
        System.err.println("FAILURE: The game file cannot be found.");
        System.exit(6);
      } catch (SecurityException exception) {
        System.err.println("FAILURE: The game file cannot be read.");
        System.exit(7);
      } catch (InvalidGameDefinitionException exception) {
        System.err.println("FAILURE: The game cannot be created:");
        System.err.println(exception.getMessage());
        System.exit(7);
      }
    } else if (remainingArgs.length == 0) {
      System.err.println("FAILURE: No game files are referenced"
          + " in the command line.");
      System.exit(4);
    } else {
      System.err.println("FAILURE: More than one game files"
          + " are referenced in the command line.");
      System.exit(5);
    }

    // Generate engine and exit when necessary
    Engine engine = new Engine(game, properties);
    // Only given paths replace the streams; otherwise standard input and output stay in use.
    if (inputFilePath != null) {
      try {
        engine.setInput(new FileInputStream(inputFilePath));
      } catch (FileNotFoundException exception) {
        System.err.println("FAILURE: The engine"
            + " cannot find the input file.");
        System.exit(6);
      } catch (SecurityException exception) {
        System.err.println("FAILURE: The engine"
            + " cannot read from the input file.");
        System.exit(7);
      }
    }
    if (outputFilePath != null) {
      try {
        engine.setOutput(new FileOutputStream(outputFilePath));
      } catch (FileNotFoundException exception) {
        System.err.println("FAILURE: The engine"
            + " cannot find the output file.");
        System.exit(8);
      } catch (SecurityException exception) {
        System.err.println("FAILURE: The engine"
            + " cannot write to the output file.");
        System.exit(9);
      }
    }

    // Run engine
    engine.run();
    // Ends the JVM with status 0 once the game loop has returned.
    System.exit(0);
  }

}
