/*
 * Builds the main Swing window: a frame holding a tabbed pane with single-match, tournament,
 * training and heatmap panels, plus a Help menu whose items send their command strings back to
 * actionPerformed. main first parses command-line options into static Config fields. It then, on
 * the event-dispatch thread, registers the robot and library directories and an optional robot jar
 * with LibLoader before building and showing the window. Because parseArgs finishes before the GUI
 * is scheduled, option values are already in Config when the panels are constructed. The set*Panel
 * helpers swap the frame's content pane and record in state which panel is shown.
 */
package es.ucm.fdi.gaia.SBTournament;

import es.ucm.fdi.gaia.SBTournament.heatmap.HeatmapPanel;
import es.ucm.fdi.gaia.SBTournament.singleMatch.SingleMatchPanel;
import es.ucm.fdi.gaia.SBTournament.tournament.TournamentPanel;

import jargs.gnu.CmdLineParser;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public class SBTournament implements ActionListener{

	private JFrame frame;
	
	/**
	 * Starts as null, so the first change-panel command of each kind always swaps the content
	 * pane; after that the state checks skip a swap to the panel already shown.
	 */
	private SBTournamentState state;

	private SingleMatchPanel singleMatchPanel;
	
	private TournamentPanel tournamentPanel;
	
	private TrainingPanel trainingPanel;
	
	private HeatmapPanel heatmapPanel;
	
	private static final long serialVersionUID = 1L;


	private enum SBTournamentState {
		SINGLEMATCH, TOURNAMENT, TRAINING, HEATMAP
	}
	
	
	public SBTournament() {
		this("Soccerbots Tournament");
	}
	
	public SBTournament(String title) {
		frame = new JFrame(title);
		// Closing the window ends the whole JVM, not just this frame.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		singleMatchPanel = new SingleMatchPanel();
		tournamentPanel = new TournamentPanel();
		trainingPanel = new TrainingPanel();
		heatmapPanel = new HeatmapPanel();
		
		JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.addTab("Single match", singleMatchPanel);
        tabbedPane.addTab("Tournament", tournamentPanel);
        tabbedPane.addTab("Training", trainingPanel);
        tabbedPane.addTab("Heatmap", heatmapPanel);
		
        // Menu bar
        JMenuBar mb = new JMenuBar();

        // Help
        JMenu mh = new JMenu("Help");
        JMenuItem mih = new JMenuItem("Help");
        // The command string set here must equal the one tested in actionPerformed, or the click
        // is ignored.
        mih.setActionCommand(Config.HELPCOMMAND);
        mih.addActionListener(this);
        mh.add(mih);

        JMenuItem mia = new JMenuItem("About");
        mia.setActionCommand(Config.ABOUTCOMMAND);
        mia.addActionListener(this);
        mh.add(mia);

        mb.add(mh);
        frame.setJMenuBar(mb);		

		frame.add(tabbedPane);
		
	}
	
	public void showWindow() {
		//Display the window.
        frame.pack();
        frame.setVisible(true);
	}
	
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();

		// Commands are compared by string equality; a command matching no branch does nothing. In
		// the constructor only the Help and About items register this object as a listener.
		if (command.equals(Config.SMCOMMAND)) {
			singleMatchPanel.startMatch(true);
		} else if (command.equals(Config.CSMCOMMAND)) {
			// Comparing with state avoids re-setting and re-packing the panel that is already
			// displayed.
			if (SBTournamentState.SINGLEMATCH != state)
				setSingleMatchPanel();
		} else if (command.equals(Config.CTCOMMAND)) {
			if (SBTournamentState.TOURNAMENT != state)
				setTournamentPanel();
		} else if (command.equals(Config.STCOMMAND)) {
			tournamentPanel.startTournament();			
		} else if (command.equals(Config.CTRAININGCOMMAND)) {
			if (SBTournamentState.TRAINING != state)
				setTrainingPanel();
		} else if (command.equals(Config.HELPCOMMAND)) {
			JOptionPane.showMessageDialog(frame,
					"See the Help directory","Help",JOptionPane.INFORMATION_MESSAGE);
		} else if (command.equals(Config.ABOUTCOMMAND)) {
			JOptionPane.showMessageDialog(frame, Config.ABOUTTEXT,"Help",JOptionPane.INFORMATION_MESSAGE,
					new ImageIcon(Config.LOGO));
		}
		
	}

	/**
	 * setContentPane replaces the content pane that held the tabbed pane, so the tabs are no
	 * longer displayed; pack then resizes the frame to the new panel's preferred size.
	 */
	private void setTrainingPanel() {
		frame.setContentPane(trainingPanel);
		frame.pack();
		state = SBTournamentState.TRAINING;		
	}
	
	private void setSingleMatchPanel() {
		frame.setContentPane(singleMatchPanel);
		frame.pack();
		state = SBTournamentState.SINGLEMATCH;	
		
	}
	
	private void setTournamentPanel() {
		frame.setContentPane(tournamentPanel);
		frame.pack();
		state = SBTournamentState.TOURNAMENT;		
	}
	
	public static void main(String[] args) {
		parseArgs(args);

		//Schedule a job for the event-dispatching thread:
        //creating and showing this application's GUI.
    	SwingUtilities.invokeLater(new Runnable() {
    		public void run() {
    			// Any failure while registering libraries is only printed, and the window is still
    			// created afterwards.
    			try {
    				LibLoader.getInstance().addDir(Config.ROBOTSDIR);
    				LibLoader.getInstance().addDir(Config.LIBDIR);
    				// The robot jar is added only if the located file exists, so a missing jar is
    				// not an error.
    				File robotJar = FileIO.toFile(FileIO.findFile(Config.ROBOTJAR));
    				if (robotJar.exists())
    					LibLoader.getInstance().addFile(robotJar.getPath());
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    			
    			createAndShowGUI();
    		}

    		private void createAndShowGUI() {
    	        //Create and set up the window.
    	        SBTournament sbt = new SBTournament();
    	        sbt.showWindow();
    		    // To start singlematch
    	       if (Config.DF_START) // From command line
    	           		sbt.forceSingleMatchStart();
    		}
    	});	
	}
	
	protected void forceSingleMatchStart() {
		singleMatchPanel.forceStart();		
	}

	/**
	 * Each option overrides its Config default only when present; absent options leave the
	 * defaults as they are. If parse throws, no getOptionValue call has run yet, so Config is left
	 * untouched and only the message and usage are printed.
	 */
	static public void parseArgs(String[] args) {
		CmdLineParser parser = new CmdLineParser();
		CmdLineParser.Option westOpt = parser.addStringOption('w',"west");
		CmdLineParser.Option eastOpt = parser.addStringOption('e',"east");
		CmdLineParser.Option timeOpt = parser.addIntegerOption('t',"time");
		CmdLineParser.Option startOpt = parser.addBooleanOption('s',"start");
		CmdLineParser.Option logtimeOpt = parser.addLongOption('l',"logtime");
		CmdLineParser.Option ratetimeOpt = parser.addDoubleOption('r',"ratetime");

		try {
			parser.parse(args);
			String wTeam = (String) parser.getOptionValue(westOpt);
			if (wTeam != null)
				Config.DFWTROBOT = wTeam;

			String eTeam = (String) parser.getOptionValue(eastOpt);
			if (eTeam != null)
				Config.DFETROBOT = eTeam;
			
			Integer time = (Integer) parser.getOptionValue(timeOpt);
			if (time != null)
				Config.DFTIME = time;
			
			Long logtime = (Long) parser.getOptionValue(logtimeOpt);
			if (logtime != null)
				Config.DFLOGTIME = logtime;
			
			Boolean start = (Boolean) parser.getOptionValue(startOpt);
			// The presence of -s is enough: any non-null value sets DF_START to true.
			if (start != null)
				Config.DF_START = true;
			
			Double rate = (Double) parser.getOptionValue(ratetimeOpt);
			// The rate is mapped to an index by exact double comparison: 0.5→0, 1.0→1, 2.0→2,
			// 3.0→3, 4.0→4. Any other value, e.g. 1.5, matches no branch and leaves
			// DF_SELECTEDTIMERATE unchanged.
			if (rate != null) {
				if (0.5 == ((double) rate))
					Config.DF_SELECTEDTIMERATE = 0;
				if (1.0 == ((double) rate))
					Config.DF_SELECTEDTIMERATE = 1;
				if (2.0 == ((double) rate))
					Config.DF_SELECTEDTIMERATE = 2;
				if (3.0 == ((double) rate))
					Config.DF_SELECTEDTIMERATE = 3;
				if (4.0 == ((double) rate))
					Config.DF_SELECTEDTIMERATE = 4;
			}
		} catch (CmdLineParser.OptionException e) {
			System.err.println(e.getMessage());
			printUsage();
		}
	}	

	/**
	 * Returns a new panel each call, with the field image as the icon of a label filling the
	 * centre of a BorderLayout.
	 */
	public static JPanel createFieldPanel() {
		JPanel resultPanel = new JPanel(new BorderLayout());
		JLabel lbBack = new JLabel();
		resultPanel.add(lbBack, BorderLayout.CENTER);
		lbBack.setIcon(new ImageIcon(FileIO.findFile(Config.IMG_FIELD)));
		return resultPanel;
	}


	static private void printUsage() {
		System.err.println("USAGE: SBTournament"+
				" {[-w | --west] westTeamRobotClass}"+
				"\n{[-e | --east] eastTeamRobotClass}"+
				"\n{[-t | --time] time} Match time (in secs)"+
				"\n{[-l | --logtime] time} Log interval (in millisecs)"+
				"\n{[-r | --ratetime] {0.5, 1.0, 2.0, 3.0, 4.0} Rate to speed up time}"+
				"\n{[-s | --start]} Launches the single match automatically");
	}

}
