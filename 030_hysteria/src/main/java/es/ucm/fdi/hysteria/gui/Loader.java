/*
 * Startup window that asks for a game file and an optional config file, each with a browse dialog
 * filtered by extension. Enter in either field, or the LAUNCH button, runs ActionClose.
 * ActionClose requires a game path, hides the window and builds the game through getGame. It then
 * opens OldGUI with or without the Properties from getConfig. Any failure in that chain shows an
 * error dialog and exits the process with -1. getGame applies the custom config first. It then
 * checks the game file and either parses a definition stream or deserializes a saved game followed
 * by its Properties.
 */
package es.ucm.fdi.hysteria.gui;

import es.ucm.fdi.hysteria.exception.InvalidGameDefinitionException;
import es.ucm.fdi.hysteria.game.Game;
import es.ucm.fdi.hysteria.game.GameConfig;
import es.ucm.fdi.hysteria.game.parser.PeekFile;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Properties;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class Loader extends JFrame {
	
	private static final long serialVersionUID = -2367295327447983157L;
	JTextField _fileGame, _fileConfig;
	JLabel _labelGame, _labelConfig;
	JPanel _Lvl0, _Lvl1First, _Lvl1Second, _Lvl1Fifth;
	JButton _browseConfig, _launchGame;
	/**
	 * Set true once launch passes the empty-path check, before the game is built; hasGame reports
	 * it.
	 */
	boolean _finished;
	
	public Loader() {
		setTitle(Game.reportVersionInfo() + " - File Loader");
		// Closing this window ends the whole process.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		_finished = false;
		
		_Lvl0 = new JPanel();
		_Lvl1First = new JPanel();
		_Lvl1Second = new JPanel();
		_Lvl1Fifth = new JPanel();
		// The outer panel stacks the three row panels vertically; _Lvl1Second keeps JPanel's
		// default FlowLayout.
		_Lvl0.setLayout(new BoxLayout(_Lvl0, BoxLayout.PAGE_AXIS));
		_Lvl1First.setLayout(new BoxLayout(_Lvl1First, BoxLayout.LINE_AXIS));
		_Lvl1Fifth.setLayout(new BoxLayout(_Lvl1Fifth, BoxLayout.LINE_AXIS));
		
		// Components.
		_labelGame = new JLabel("Game file:");
		_fileGame = new JTextField(20);
		// Prefilled default path; the user can overwrite it or pick another file with Browse.
		_fileGame.setText("C:\\Users\\player\\workspace\\Hysteria Engine v1.1\\gameRE2.xml");
		// Enter in this field launches the game, just like the LAUNCH button.
		_fileGame.addActionListener(new ActionClose());
		final JButton browseGame = new JButton("Browse...");
		browseGame.addActionListener(new  ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// The chooser starts in the process working directory.
				JFileChooser fc = new JFileChooser(".");
				
				// The filter is added as an extra choice, so the chooser's accept-all filter still
				// remains selectable; directories pass so the user can navigate.
				fc.addChoosableFileFilter(new FileFilter( ) {
					public boolean accept(File file) {
		                // endsWith is case-sensitive, so a file named "GAME.XML" is hidden by this
		                // filter.
		                if (file.getName().endsWith(".xml") || file.getName().endsWith(".txt") || file.getName().endsWith(".sav") || file.isDirectory())
		                	return true;
		               return false;
					}
					public String getDescription( ) {
						return "*.xml, *.txt, *.sav";
					}
				});
				
				// Only an approved selection changes the field; cancelling leaves the current
				// text.
				if (fc.showOpenDialog(_Lvl1First) == JFileChooser.APPROVE_OPTION) {
					_fileGame.setText(fc.getSelectedFile().getAbsolutePath());
				 }
			}
		});
		_labelConfig = new JLabel("Config file:");
		_fileConfig = new JTextField(20);
		_fileConfig.addActionListener(new ActionClose());
		_browseConfig = new JButton("Browse...");
		_browseConfig.addActionListener(new  ActionListener() {
			public void actionPerformed(ActionEvent event) {
				JFileChooser fc = new JFileChooser(".");
				
				fc.addChoosableFileFilter(new FileFilter( ) {
					public boolean accept(File file) {
		                // Same rules as the game filter, but for config extensions.
		                if (file.getName().endsWith(".cfg") || file.getName().endsWith(".txt") || file.isDirectory())
		                	return true;
		               return false;
					}
					public String getDescription( ) {
						return "*.cfg, *.txt";
					}
				});
				
				if (fc.showOpenDialog(_Lvl1Second) == JFileChooser.APPROVE_OPTION) {
					_fileConfig.setText(fc.getSelectedFile().getAbsolutePath());
				 }
			}
		});
		_launchGame = new JButton("LAUNCH");
		_launchGame.setBackground(Color.red);
		_launchGame.setForeground(Color.white);
		_launchGame.addActionListener(new ActionClose());
		
		// Add components
		_Lvl1First.add(_labelGame);
		_Lvl1First.add(_fileGame);
		_Lvl1First.add(browseGame);
		_Lvl1Second.add(_labelConfig);
		_Lvl1Second.add(_fileConfig);
		_Lvl1Second.add(_browseConfig);
		_Lvl1Fifth.add(_launchGame);
		
		_Lvl0.add(_Lvl1First);
		_Lvl0.add(_Lvl1Second);
		_Lvl0.add(_Lvl1Fifth);
				
		getContentPane().add(_Lvl0);
		this.setResizable(false);
		pack();
		
		this.setLocationRelativeTo(null);
		this.setVisible(true);
	}
	
	/** Manejador para cerrar la ventana y lanzar el juego cuando lo ordena el usuario.*/
	private class ActionClose implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			// Only the game path is required; an empty config field means launching with the
			// default config.
			if (_fileGame.getText().equals("")) // Sin fichero de juego no se puede lanzar
				JOptionPane.showMessageDialog(getContentPane(), "You must provide a Game Definition Path in order to start the game", "Error", JOptionPane.ERROR_MESSAGE);
			else {
				_finished = true;
				// The loader is hidden before the game is built, so it doesn't stay on screen
				// while the game window opens.
				setVisible(false);
				try {
					// With a config path, the file is read twice: getGame loads it into
					// GameConfig, and getConfig reads it again into the Properties handed to
					// OldGUI.
					if (hasConfig())
						new OldGUI(getGame(), getConfig()).setVisible(true);
					else
						new OldGUI(getGame()).setVisible(true);
				} catch (IllegalArgumentException ex) {
					// Every catch branch handles its failure the same way: message dialog, stack
					// trace, exit with -1.
					JOptionPane.showMessageDialog(getContentPane(), ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
					ex.printStackTrace();
					System.exit(-1);
				} catch (InvalidGameDefinitionException ex) {
					JOptionPane.showMessageDialog(getContentPane(), ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
					ex.printStackTrace();
					System.exit(-1);
				} catch (IOException ex) {
					JOptionPane.showMessageDialog(getContentPane(), ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
					ex.printStackTrace();
					System.exit(-1);
				} catch (ClassNotFoundException ex) {
					JOptionPane.showMessageDialog(getContentPane(), ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
					ex.printStackTrace();
					System.exit(-1);
				} catch (RuntimeException ex) {
					JOptionPane.showMessageDialog(getContentPane(), ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
					ex.printStackTrace();
					System.exit(-1);
				}
			}
		}
	} // End ActionClose
	
	/** Genera un juego nuevo a partir de lo cargado por este form.
	 * @return Game
	 * @throws IllegalArgumentException
	 * @throws InvalidGameDefinitionException
	 * @throws IOException
	 * @throws ClassNotFoundException */
	public Game getGame() throws IllegalArgumentException, InvalidGameDefinitionException, IOException, ClassNotFoundException {
		Game game;
		// The config must be loaded before the Game is built, because GameConfig.getConfig() is
		// passed to the Game constructor below.
		if (!_fileConfig.getText().equals(""))
			GameConfig.loadCustomConfig(_fileConfig.getText()); // Carga la configuración antes de crear el juego
		// PeekFile supplies whether the file is a save, its type and its directory, all used
		// below.
		PeekFile peekFile = new PeekFile(_fileGame.getText());
		// A non-save file is parsed from a stream, together with its type, the current config and
		// its directory.
		if (!peekFile.isSav())
			game = new Game(new FileInputStream(_fileGame.getText()), peekFile.getType(), GameConfig.getConfig(), peekFile.getDirectoryPath());
		else { // Dado que puede ser un sav, hay que cargarlo con un objectinputstream
			// A save holds a Game object followed by a Properties object, so they must be read in
			// that order; the stored config is applied after any config given in the field.
			ObjectInputStream _ios = new ObjectInputStream(new FileInputStream(_fileGame.getText()));
			game = (Game) _ios.readObject();
			GameConfig.loadCustomConfig((Properties) _ios.readObject());
            _ios.close();
		}
		return game;
	}
	
	/** Indica si se ha cargado el juego en el loader.
	 * @return true si se ha cargado, false en otro caso.*/
	public boolean hasGame() { return _finished; }
	
	/** Indica si se ha cargado un config en el loader.
	 * @return true si se ha cargado, false en otro caso.*/
	public boolean hasConfig() { return !_fileConfig.getText().equals(""); }
	
	/** Devuelve las properties, necesarias, según el _fileConfig.
	 * @return Properties indicadas por el juego.*/
	public Properties getConfig() {
		// The Properties start empty and are filled only if the whole file loads.
		Properties c = new Properties();
		// try-with-resources closes the stream whether or not load succeeds.
		try (FileInputStream in = new FileInputStream(_fileConfig.getText())) {
			c.load(in);
		}
		catch (FileNotFoundException ex) {
			// A missing or unreadable config file ends the process, so the return below is reached
			// only after a successful load.
			JOptionPane.showMessageDialog(getContentPane(), "File config not found.", "Error", JOptionPane.ERROR_MESSAGE);
			ex.printStackTrace();
			System.exit(-1);
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(getContentPane(), ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			ex.printStackTrace();
			System.exit(-1);
		}
		
		return c;
	}

}
