package es.ucm.fdi.hysteria.console;

import es.ucm.fdi.hysteria.console.command.CloseCommand;
import es.ucm.fdi.hysteria.console.command.Command;
import es.ucm.fdi.hysteria.console.command.ConnectCommand;
import es.ucm.fdi.hysteria.console.command.DisconnectCommand;
import es.ucm.fdi.hysteria.console.command.DropCommand;
import es.ucm.fdi.hysteria.console.command.ExamineCommand;
import es.ucm.fdi.hysteria.console.command.GoCommand;
import es.ucm.fdi.hysteria.console.command.HelpCommand;
import es.ucm.fdi.hysteria.console.command.ListCommand;
import es.ucm.fdi.hysteria.console.command.LoadCommand;
import es.ucm.fdi.hysteria.console.command.LookCommand;
import es.ucm.fdi.hysteria.console.command.OpenCommand;
import es.ucm.fdi.hysteria.console.command.PresentCommand;
import es.ucm.fdi.hysteria.console.command.QuitCommand;
import es.ucm.fdi.hysteria.console.command.RedoCommand;
import es.ucm.fdi.hysteria.console.command.SaveCommand;
import es.ucm.fdi.hysteria.console.command.TakeCommand;
import es.ucm.fdi.hysteria.console.command.TalkCommand;
import es.ucm.fdi.hysteria.console.command.UndoCommand;
import es.ucm.fdi.hysteria.console.command.UseCommand;
import es.ucm.fdi.hysteria.exception.NoNextCommandException;
import es.ucm.fdi.hysteria.game.Game;
import es.ucm.fdi.hysteria.game.GameConfig;

import java.io.InputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Scanner;
import java.util.Vector;

/**
 * The command parser that reads user commands
 * 
 * 
 */
public class Parser implements Serializable {

    private static final long serialVersionUID = 859179026178238459L;

    /**
     * Reads user input
     */
    protected Scanner _reader;

    /**
     * List of available command prototypes containing a command of each type
     */
    protected Vector<Command> _commandPrototypes;

    /**
     * Game object
     */
    protected Game _game;

    /**
     * Parser configuration parameters
     */
    protected Properties _config;

    /**
     * Engine that handles undo and redo
     */
    protected Engine _engine;

    public static String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Initializes the parser with default values
     * 
     * @param in
     *            default input stream for the parser
     * @param theGame
     *            Game object
     * @param theEngine
     *            the engine that holds the history for undoable commands
     * @throws IllegalArgumentException
     *             if in or theGame is null
     */
    public Parser(InputStream in, Game theGame, Engine theEngine)
    throws IllegalArgumentException {
	Command com;
	if (in == null) {
	    throw new IllegalArgumentException();
	}

	if (theGame == null) {
	    throw new IllegalArgumentException();
	}

	setInput(in);
	_game = theGame;
	_commandPrototypes = new Vector<Command>();

	// init command list
	com = new HelpCommand(theGame, this);
	_commandPrototypes.add(com);

	com = new QuitCommand(theGame);
	_commandPrototypes.add(com);

	com = new GoCommand(theGame);
	_commandPrototypes.add(com);

	com = new LookCommand(theGame);
	_commandPrototypes.add(com);

	com = new UndoCommand(theGame, theEngine);
	_commandPrototypes.add(com);

	com = new TakeCommand(theGame);
	_commandPrototypes.add(com);

	com = new DropCommand(theGame);
	_commandPrototypes.add(com);

	com = new ExamineCommand(theGame);
	_commandPrototypes.add(com);

	com = new RedoCommand(theGame, theEngine);
	_commandPrototypes.add(com);

	com = new OpenCommand(theGame);
	_commandPrototypes.add(com);

	com = new CloseCommand(theGame);
	_commandPrototypes.add(com);

	com = new SaveCommand(theGame, theEngine);
	_commandPrototypes.add(com);

	com = new LoadCommand(theGame, theEngine);
	_commandPrototypes.add(com);

	com = new TalkCommand(theGame);
	_commandPrototypes.add(com);

	com = new PresentCommand(theGame);
	_commandPrototypes.add(com);
	
	com = new ConnectCommand(theGame, theEngine);
	_commandPrototypes.add(com);
	
	com = new DisconnectCommand(theGame, theEngine);
	_commandPrototypes.add(com);
	
	com = new ListCommand(theGame, theEngine);
	_commandPrototypes.add(com);

	com = new UseCommand(theGame);
	_commandPrototypes.add(com);

	/*
	 * Configuration is loaded last, since it is passed on to every
	 * command prototype.
	 */
	setConfig(GameConfig.getConfig());

    }

    /**
     * Initializes the parser with default values and custom configuration
     * settings
     * 
     * @param in
     *            default input stream for the parser
     * @param theGame
     *            Game object
     * @param theEngine
     *            the engine that holds the history for undoable commands
     * @param config
     *            the configuration settings to use
     * @throws IllegalArgumentException
     *             if in, theGame or config is null
     */
    public Parser(InputStream in, Game theGame, Engine theEngine,
	    Properties config) throws IllegalArgumentException {
	this(in, theGame, theEngine);
	setConfig(config);
    }

    /**
     * Check whether the command reader has a next command
     * @return true if and only if there is another line of input
     */
    public boolean hasNextCommand() {
	return _reader.hasNextLine();
    }

    /**
     * 
     * Parses the next command issued by the user
     * 
     * @return The next command recognized, or null if it's not possible
     * 
     * @throws NoNextCommandException
     *             if there is no line left or the scanner is closed
     */
    public Command parseNextCommand() throws NoNextCommandException{
	try {
	    String s = _reader.nextLine();
	    Enumeration<Command> e = _commandPrototypes.elements();
	    Command com = null;
	    Command finalcom = null;

	    while (finalcom == null && e.hasMoreElements()) {
		com = e.nextElement();

		if (com.parse(s)) {
		    finalcom = (Command) com.clone();
		}
	    }

	    return finalcom;		
	} catch (IllegalStateException t) {
	    throw new NoNextCommandException();
	}
	catch(NoSuchElementException t){
	    throw new NoNextCommandException();
	}
    }
    /**
     * Generates a string containing information about the in-game command set
     * 
     * @return information about available commands and other engine parameters
     */
    public String reportHelp() {
	String s = _config.getProperty(Engine.MESSAGE_ENGINEHELP);

	for (Command c : _commandPrototypes) {
	    s += LINE_SEPARATOR + "- " + c.getHelp();
	}

	return s;
    }

    /**
     * Updates the parser configuration setup
     * 
     * @param config
     *            a property list containing all the configuration keys and
     *            values
     * 
     * @throws IllegalArgumentException
     *             if config is null
     */
    public void setConfig(Properties config) throws IllegalArgumentException {
	if (config == null) {
	    throw new IllegalArgumentException();
	}

	_config = GameConfig.loadCustomConfig(config);

	Enumeration<Command> e = _commandPrototypes.elements();

	while (e.hasMoreElements()) {
	    e.nextElement().setConfig(_config);
	}
    }

    /**
     * Redirects command introduction from the specified input stream. It is
     * recommended to reset the run method after calling setInput
     * 
     * @param input
     *            a byte input stream
     * 
     * @throws IllegalArgumentException
     *             if input is null
     */
    public void setInput(InputStream input) throws IllegalArgumentException {
	if (input == null) {
	    throw new IllegalArgumentException();
	}

	_reader = new Scanner(input);
    }

    /**
     * Sets a new Game for the parser to use. Used when loading existing game
     * files
     * 
     * @param theGame
     *            the new game to load
     * 
     * @throws IllegalArgumentException
     *             if theGame is null
     */
    public void setGame(Game theGame) throws IllegalArgumentException {
	if (theGame == null) {
	    throw new IllegalArgumentException();
	}

	_game = theGame;

	Enumeration<Command> e = _commandPrototypes.elements();

	while (e.hasMoreElements()) {
	    e.nextElement().setGame(_game);
	}
    }
}
