/*
 * With no arguments it opens the GUI loader. Otherwise it reads command-line options and builds a
 * Game, either from a definition file or from a save file that holds a serialized Game followed by
 * its Properties. It then chooses a configuration, wires an Engine to optional input and output
 * files, runs it and exits. Each kind of failure prints a message, some also print the usage text,
 * and the process exits with -1.
 */
package es.ucm.fdi.hysteria;

import es.ucm.fdi.hysteria.console.Engine;
import es.ucm.fdi.hysteria.console.Parser;
import es.ucm.fdi.hysteria.exception.InvalidGameDefinitionException;
import es.ucm.fdi.hysteria.game.Game;
import es.ucm.fdi.hysteria.game.GameConfig;
import es.ucm.fdi.hysteria.game.parser.PeekFile;
import es.ucm.fdi.hysteria.gui.Loader;

import jargs.gnu.CmdLineParser;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Properties;

/**
 * Points of entry to the game engine (command line and GUI)
 * 
 */
public class Main {

	private static void printUsage() {

		System.out.println("Usage: run (gameFilePath | saveFilePath)"
				+ Parser.LINE_SEPARATOR
				+ "           [{-c, --config} configFilePath] [{-i, --input} inputFilePath]"
				+ Parser.LINE_SEPARATOR
				+ "           [{-o, --output} outputFilePath] "
				+ Parser.LINE_SEPARATOR
				+ "             (File paths must include file extensions)");
	}

	/**
	 * Launches a new game, or the GUI loader if no arguments are given
	 * 
	 * @param args
	 *            = (gameFilePath | saveFilePath) [options]
	 * @throws IllegalArgumentException
	 */
	public static void main(String args[]) throws IllegalArgumentException {
		try {

			// A null or empty argument array means the user wants the GUI, so none of the console
			// setup below runs.
			if (args == null || args.length <= 0) {
				new Loader().setVisible(true); // launch GUI
			}

			else {

				Properties _config = new Properties();
				CmdLineParser parser = new CmdLineParser();
				CmdLineParser.Option config = parser.addStringOption('c',
						"config");
				CmdLineParser.Option input = parser.addStringOption('i',
						"input");
				CmdLineParser.Option output = parser.addStringOption('o',
						"output");

				parser.parse(args);

				// The first non-option argument is the game or save path. If there is none,
				// indexing throws ArrayIndexOutOfBoundsException, which is handled by printing the
				// usage text.
				String gameDefinitionPath = parser.getRemainingArgs()[0];
				// getOptionValue returns null for an option that was not given, and each null
				// below selects the default behaviour.
				String configFilePath = (String) parser
						.getOptionValue(config);
				String inputFilePath = (String) parser.getOptionValue(input);
				String outputFilePath = (String) parser.getOptionValue(output);
				Game _game;

				PeekFile peekFile = new PeekFile(gameDefinitionPath);

				if (!peekFile.isSav()) {
					_game = new Game(new FileInputStream(gameDefinitionPath),
							peekFile.getType(), peekFile.getDirectoryPath());
				} else {
					ObjectInputStream _ios = new ObjectInputStream(
							new FileInputStream(gameDefinitionPath));
					// The read order, Game then Properties, must match the order Engine.saveGame
					// writes them.
					_game = (Game) _ios.readObject();
					GameConfig.loadCustomConfig((Properties) _ios.readObject());
					_ios.close();
				}

				// A -c file takes priority; without one, whatever GameConfig.getConfig returns is
				// used.
				if (configFilePath == null) {
					_config = GameConfig.getConfig();
				} else {
					_config = GameConfig.loadCustomConfig(configFilePath);
				}

				Engine _engine;

				// The four combinations of -i and -o pick the matching Engine constructor, and an
				// absent stream stays System.in or System.out. For example, "-o log.txt" alone
				// gives Engine(game, config, fos).
				if (inputFilePath == null) {
					if (outputFilePath == null) {
						_engine = new Engine(_game, _config);
					} else {
						FileOutputStream _fos = new FileOutputStream(
								outputFilePath);
						_engine = new Engine(_game, _config, _fos);
					}
				} else {
					FileInputStream _fis = new FileInputStream(inputFilePath);
					if (outputFilePath == null) {
						_engine = new Engine(_game, _config, _fis);
					} else {
						FileOutputStream _fos = new FileOutputStream(
								outputFilePath);
						_engine = new Engine(_game, _config, _fis, _fos);
					}
				}

				_engine.run();
				System.exit(0);
			}

		} catch (IllegalArgumentException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			printUsage();
			System.exit(-1);

		} catch (CmdLineParser.IllegalOptionValueException e) {
			System.out.println("ERROR: "
					+ e.getOption()
					+ " received illegal value "
					+ e.getValue());
			printUsage();
			System.exit(-1);
		} catch (CmdLineParser.UnknownOptionException e) {
			System.out.println("ERROR: Unknown Option "
					+ e.getOptionName());
			printUsage();
			System.exit(-1);

		} catch (FileNotFoundException e) {
			// This handler must come before the IOException one because FileNotFoundException is
			// its subclass.
			System.out.println("ERROR: File not found!!");
			e.printStackTrace();
			System.exit(-1);

		} catch (InvalidGameDefinitionException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			System.exit(-1);

		} catch (ArrayIndexOutOfBoundsException e) {
			// No game file found
			printUsage();
			System.exit(-1);

		} catch (IOException e) {
			System.out.println("ERROR: I/O error loading files");
			e.printStackTrace();
			System.exit(-1);

		} catch (ClassNotFoundException e) {
			// readObject throws ClassNotFoundException when the save holds an object of a class
			// that cannot be loaded.
			System.out.println("ERROR: Save game corrupt");
			e.printStackTrace();
			System.exit(-1);
			
		}
	}
}
