package es.ucm.fdi.hysteria.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

/**
 * Window that displays all the Game's general Options.
 *
 */
public class OptionsFrame extends JFrame {
	/**
	 * JFrame is Serializable. Changing this value makes frames serialized under the old value fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = -8657059711042399337L;

	private JButton buttonSave;
	private JButton buttonLoad;
	private JButton buttonAbout;
	private JButton buttonQuit;
	
	private JButton buttonConnect;
	private JButton buttonDisconnect;
	
	private JPanel panelLvl0;
	
	/**
	 * Set once in the constructor and never null afterwards. Every listener and helper reads the
	 * connection state through it at the moment it runs.
	 */
	Controller controller;
	
	/**
	 * Sets up the OptionFrame.
	 * @param cont Controller that provides Game's functionality and access.
	 * @param comp Component from where we set this frame to be relative.
	 */
	public OptionsFrame(Controller cont, Component comp){
		// If we get a null, we throw and arg exception
		if(cont == null || comp == null) throw new IllegalArgumentException();
		
		controller = cont;
		this.setTitle("Game Options");
		
		// Buttons creation
		buttonSave = new JButton("SAVE");
		buttonLoad = new JButton("LOAD");
		
		buttonAbout = new JButton("ABOUT");
		buttonQuit = new JButton("QUIT");
		
		// Both buttons always exist, but buildGUI shows only one of them. The red background marks
		// the current connection state.
		buttonConnect = new JButton("CONNECT");
		buttonDisconnect = new JButton("DISCONNECT");
		
		// Quick check on which button should be colored indicating connexion
		if (controller.isOnline()) buttonConnect.setBackground(Color.red);
		else buttonDisconnect.setBackground(Color.red);
		
		// SAVE saves the game locally or online, depending on the connection state.
		buttonSave.addActionListener(new  ActionListener(){
			public void actionPerformed(ActionEvent event) {
				// The connection state is read at click time, so SAVE follows any connect or
				// disconnect made after the frame was built.
				if (!controller.isOnline()) saveLocally();
				else saveOnline();
			}
		});
		
		// LOAD loads a game locally or online, depending on the connection state.
		buttonLoad.addActionListener(new  ActionListener(){
			public void actionPerformed(ActionEvent event) {
				if (!controller.isOnline()) loadLocally();
				else loadOnline();
			}
		});
		
		// ABOUT displays info about the Game.
		buttonAbout.addActionListener(new  ActionListener(){
			public void actionPerformed(ActionEvent event) {
				JOptionPane.showMessageDialog(panelLvl0, controller.getInfo(), "Game Info", JOptionPane.INFORMATION_MESSAGE);
			}
		});
		
		// Quit exits from the Program.
		buttonQuit.addActionListener(new  ActionListener(){
			public void actionPerformed(ActionEvent event) {
				System.exit(0);
			}
		});
		
		// Connect connects the user to the servers, asking for user and password.
		buttonConnect.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				// connect() rebuilds the GUI itself. The state is checked again here because the
				// login can be cancelled or refused, and colours only change once online.
				connect();
				if (controller.isOnline()) {
					if (controller.isOnline()) JOptionPane.showMessageDialog(null, "Successfully connected! Access granted", "Network Success", JOptionPane.INFORMATION_MESSAGE);
					buttonConnect.setBackground(Color.red);
					// Copying SAVE's background restores the default colour, because SAVE is never
					// recoloured.
					buttonDisconnect.setBackground(buttonSave.getBackground());
				}
				
			}		
		});
		
		// Disconnect, disconnects the user from the servers.
		buttonDisconnect.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				// disconnect() does nothing while offline, so the colours change only after a real
				// disconnect.
				disconnect();
				if (!controller.isOnline()) {
					buttonDisconnect.setBackground(Color.red);
					buttonConnect.setBackground(buttonSave.getBackground());
				}
				
			}		
		});
		
		// Must run after the controller and listeners are set, since it queries isOnline. It also
		// runs before setLocationRelativeTo, which needs the size that pack() gives.
		buildGUI();
		
		this.setLocationRelativeTo(comp);
	}

	/**
	 * Constructs the GUI in terms of which buttons will be available to the user depending on
	 * the current connection conditions.
	 */
	private void buildGUI() {
		// buildGUI runs again after every connect or disconnect. Without removeAll the panels
		// would pile up in the content pane.
		this.getContentPane().removeAll();
		// Zero rows means any number of rows in a single column, so the buttons stack vertically.
		panelLvl0 = new JPanel(new GridLayout(0,1));
		
		// We add the save & load buttons either way...
		panelLvl0.add(buttonSave);
		panelLvl0.add(buttonLoad);
		// And only a disconnect/connect button..
		if (!controller.isOnline()) panelLvl0.add(buttonConnect);
		else panelLvl0.add(buttonDisconnect);
		
		panelLvl0.add(buttonAbout);
		panelLvl0.add(buttonQuit);
		
		this.getContentPane().add(panelLvl0);
		// Re-packs because the set of buttons may have changed.
		this.pack();
	}

	/**
	 * Prompts the user with a window to select in which file the Game will be saved.
	 */
	private void saveLocally() {
		JFileChooser fc = new JFileChooser(".");
		fc.setFileFilter(new FileFilter(){
			@Override
			public boolean accept(File f) {
				// Directories are accepted so the user can browse into them.
				if (f.isDirectory()) return true;
				if (f.getName().endsWith(".sav")) return true;
				return false;
			}
			@Override
			public String getDescription() {
				return "*.sav";
			}
		});
		// If the user selected a file and didn't cancel...
		if (fc.showSaveDialog(panelLvl0) == JFileChooser.APPROVE_OPTION) {
			File myfile = fc.getSelectedFile();
			// Check for user inputting correct file extension
			if (!myfile.getName().endsWith(".sav")) myfile = new File(myfile.getAbsoluteFile()+".sav");
			// If the file exists, mark the user for confirmation
			if (myfile.exists()) {
				// On cancel nothing is saved and the frame stays visible.
				if (JOptionPane.showConfirmDialog(fc, "Overwrite existing file?", "Confirm Overwrite", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE)==JOptionPane.OK_OPTION) {
					// We perform the save
					controller.saveGame(myfile.getAbsolutePath());
					// Hidden rather than disposed, so the same frame can be shown again.
					this.setVisible(false);
				}
			} else {
				controller.saveGame(myfile.getAbsolutePath());
				this.setVisible(false);
			}
		}
	}
	
	/**
	 * Allows the user to select a game to be loaded from the local file system. If the user so chooses
	 * to, we load that Game instead.
	 */
	private void loadLocally() {
		JFileChooser fc = new JFileChooser(".");
		fc.setFileFilter(new FileFilter(){
			@Override
			public boolean accept(File f) {
				if (f.isDirectory()) return true;
				if (f.getName().endsWith(".sav")) return true;
				return false;
			}
			@Override
			public String getDescription() {
				return "*.sav";
			}
		});
		// If the user picked a file...
		if (fc.showOpenDialog(panelLvl0) == JFileChooser.APPROVE_OPTION) {
			// The chosen path is passed on as it is, with no extension check.
			controller.loadGame(fc.getSelectedFile().getAbsolutePath());
			this.setVisible(false);
		}
		
	}
	
	/**
	 * Opens the online file table to save the game. On a network error, disconnects.
	 */
	private void saveOnline() {
		try {
			FileTable table = new FileTable(this, this.controller, "SAVE");
			table.setVisible(true);
		} catch (IOException e) {
			// After a network error the controller is disconnected and the buttons are rebuilt for
			// the offline state.
			JOptionPane.showMessageDialog(this, "Oops! There was some trouble trying while saving the game. Trying to disconnect.", "Error", JOptionPane.ERROR_MESSAGE);
			controller.disconnect();
			if (!controller.isOnline()) {
				buttonDisconnect.setBackground(Color.red);
				buttonConnect.setBackground(buttonSave.getBackground());
			}
			this.buildGUI();
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Opens the online file table to load a game. On a network error, disconnects.
	 */
	private void loadOnline() {
		try {
			FileTable table = new FileTable(this, this.controller, "LOAD");
			table.setVisible(true);
			
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, "Oops! There was some trouble trying while loading the game. Trying to disconnect.", "Error", JOptionPane.ERROR_MESSAGE);
			controller.disconnect();
			if (!controller.isOnline()) {
				buttonDisconnect.setBackground(Color.red);
				buttonConnect.setBackground(buttonSave.getBackground());
			}
			this.buildGUI();
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Connect to the servers, using an introduced user & password. 
	 */
	private void connect() {
		// A null result means the dialog was cancelled. Cancelling either prompt skips the login,
		// but the GUI is still rebuilt.
		String user = JOptionPane.showInputDialog(null, "Name:", "Login data", JOptionPane.QUESTION_MESSAGE);
		if(user != null) {
			String pass = JOptionPane.showInputDialog(null, "Password:", "Login data", JOptionPane.QUESTION_MESSAGE);
			if (pass!=null) controller.connect(user, pass);
		}
		this.buildGUI();
	}
	
	/**
	 * We check for a connection and warn the user accordingly
	 */
	private void disconnect(){
		// When already offline, nothing happens and the GUI is not rebuilt.
		if(controller.isOnline()) {
			controller.disconnect();
			if (!controller.isOnline()) JOptionPane.showMessageDialog(null, "Successfully disconnected!", "Network Success", JOptionPane.INFORMATION_MESSAGE);
			this.buildGUI();
		}
	}
}
