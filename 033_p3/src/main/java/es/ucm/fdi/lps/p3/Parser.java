package es.ucm.fdi.lps.p3;

import es.ucm.fdi.lps.p3.command.Command;
import es.ucm.fdi.lps.p3.command.DropCommand;
import es.ucm.fdi.lps.p3.command.ExamineCommand;
import es.ucm.fdi.lps.p3.command.GoCommand;
import es.ucm.fdi.lps.p3.command.HelpCommand;
import es.ucm.fdi.lps.p3.command.LookCommand;
import es.ucm.fdi.lps.p3.command.QuitCommand;
import es.ucm.fdi.lps.p3.command.TakeCommand;
import es.ucm.fdi.lps.p3.command.UndoCommand;
import es.ucm.fdi.lps.p3.exception.NoNextCommandException;

import java.io.InputStream;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Scanner;
import java.util.Set;

/**
 * Transforms a textual user request (string) into a structured command
 * (instance of Command subclass).
 */
public class Parser {

  // Constants
  /**
   * New line character sequence used in the operating system shell.
   */
  private static final String LINE_SEPARATOR = System.getProperty(
      "line.separator");

  // Attributes
  /**
   * Command prototypes that should be parsed.
   */
  private Set<Command> commandPrototypes;

  /**
   * Scanner that reads input commands from an input source.
   */
  private Scanner scanner;

  /**
   * Configuration of the engine.
   */
  private Properties config;

  // Constructors
  /**
   * Creates a new command parser fed by an input source and linked
   * to a game, which will be affected by the player actions.
   *
   * @param in Input source of textual requests intended for this parser.
   * @param game Game affected by commands.
   */
  public Parser(final InputStream in, final Game game) {
    if (in == null) {
      throw new IllegalArgumentException("The argument 'in' cannot be null.");
    }
    if (game == null) {
      throw new IllegalArgumentException("The argument 'game' cannot be null.");
    }
    // Starts empty and is filled only through setConfig, which the two-argument constructor never
    // calls.
    this.config = new Properties();
    this.scanner = new Scanner(in);
    // Insertion order is the order in which prototypes try each line and the order of help lines.
    // The first prototype whose parse accepts a line wins, so an earlier one shadows a later one
    // for the same text.
    this.commandPrototypes = new LinkedHashSet<>();
    // The help command needs this parser to build its report through reportHelp.
    this.commandPrototypes.add(new HelpCommand(game, this));
    this.commandPrototypes.add(new GoCommand(game));
    this.commandPrototypes.add(new LookCommand(game));
    this.commandPrototypes.add(new ExamineCommand(game));
    this.commandPrototypes.add(new TakeCommand(game));
    this.commandPrototypes.add(new DropCommand(game));
    this.commandPrototypes.add(new UndoCommand(game));
    this.commandPrototypes.add(new QuitCommand(game));
  }

  /**
   * Creates a new command parser fed by an input source and linked to
   * a game, which will be affected by the player actions; with a particular
   * configuration.
   *
   * @param in Input source of textual requests intended for this parser.
   * @param game Game affected by commands.
   * @param c Configuration properties for the engine.
   */
  public Parser(final InputStream in, final Game game, final Properties c) {
    this(in, game);
    if (c == null) {
      throw new IllegalArgumentException("The argument 'config' cannot "
          + "be null.");
    }
    // Nulls are rejected again inside setConfig; this check fails first with its own message.
    this.setConfig(c);
  }

  // Methods
  /**
   * Establishes the configuration for the parser.
   * It copies all the properties of the {@link Properties} object
   * passed as parameter into the configuration of the parser.
   *
   * @param c New configuration properties for the parser.
   */
  public void setConfig(final Properties c) {
    if (c == null) {
      throw new IllegalArgumentException("The argument 'config' should "
          + "not be null.");
    }
    // Merge rule: keys in c overwrite current values, and keys absent from c keep theirs.
    for (String key : c.stringPropertyNames()) {
      this.config.setProperty(key, c.getProperty(key));
    }
    for (Command command : commandPrototypes) {
      // Every prototype receives this parser's own Properties instance, so all commands share one
      // configuration object.
      command.setConfig(this.config);
    }
  }

  /**
   * Sets up the source of input requests for this parser.
   *
   * @param in New source of input requests.
   */
  public void setInput(final InputStream in) {
    if (in == null) {
      throw new IllegalArgumentException("The argument 'input' cannot be null.");
    }
    // The old scanner is replaced, and lines it had already buffered are not carried over.
    scanner = new Scanner(in);
  }

  /**
   * Generates a report from the help commands of all the command prototypes
   * which can be parsed by this parser.
   *
   * @return Generated report.
   */
  public String reportHelp() {
    // Output is the configured preamble followed by one help line per prototype, each preceded by
    // the platform line separator.
    String help = config.getProperty(Engine.MESSAGE_ENGINEHELP);
    for (Command c : commandPrototypes) {
      help += LINE_SEPARATOR + c.getHelp();
    }
    return help;
  }

  /**
   * Queries whether the parser has a further input line to be parsed
   * (and possibly executed).
   *
   * @return True iff this parser has a next input line to be parsed.
   */
  public boolean hasNextCommand() {
    // Scanner.hasNextLine may block until input arrives, and returns false once the source is
    // exhausted.
    return scanner.hasNextLine();
  }

  /**
   * Parses a command prototype according to the next input received by this
   * parser. If the user request doesn't correspond to any command of the
   * set of command prototypes available in this parser (probably because there
   * is a syntactic error) it will return 'null'.
   *
   * @throws NoNextCommandException If there is no next command to parse.
   * @return A copy of the command prototype that parsed the next input,
   * or 'null' if it is not possible.
   */
  public Command parseNextCommand() {
    if (!scanner.hasNextLine()) {
      throw new NoNextCommandException("There is no next command to parse.");
    }
    // The whole line, unsplit, is offered to each prototype in turn.
    String line = scanner.nextLine();
    for (Command commandPrototype : commandPrototypes) {
      if (commandPrototype.parse(line)) {
        // A clone is returned rather than the prototype, since the prototype is reused for every
        // later line.
        Command command = commandPrototype.clone();
        return command;
      }
    }
    return null;
  }

}
