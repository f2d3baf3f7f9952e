package es.ucm.fdi.gaia.SBTournament.singleMatch;

import es.ucm.fdi.gaia.SBTournament.Config;
import es.ucm.fdi.gaia.SBTournament.MatchController;
import es.ucm.fdi.gaia.SBTournament.RobotSelectionButton;
import es.ucm.fdi.gaia.SBTournament.Team;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The Class SingleMatchConfigPanel allows config a match.
 */
public class SingleMatchConfigPanel extends JPanel implements ActionListener {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	
	/** The tf team name. */
	JTextField tfwtName;
	
	/** The tf et name. */
	JTextField tfetName;
	
	/** The tf wt robot. */
	JTextField tfwtRobot;
	
	/** The tf et robot. */
	JTextField tfetRobot;
	
	/** The tf match time. */
	JTextField tfMatchTime;
	
	/** The tf log time. */
	JTextField tfLogTime;

	
	/** The bt sel e robot. */
	RobotSelectionButton btSelERobot;
	
	/** The bt sel w robot. */
	RobotSelectionButton btSelWRobot;
	
	
	/** The JComboBox to hold the resulting values. */
	private JComboBox timeRateList;
	
	/** The available time rate for execution */
	String[] comboTimeRate = {"0.5", "1.0", "2.0", "3.0", "4.0"};

	/**
	 * Instantiates a new single match config panel.
	 */
	public SingleMatchConfigPanel() {
		setLayout(new BorderLayout());
		// Creates the simple match config panel
		JPanel singleMatchConfigPane = createSimpleMatchConfigPanel();
		add(singleMatchConfigPane);
	}
	
	/**
	 * Adds the label text rows.
	 *
	 * @param labels the labels
	 * @param textFields the text fields
	 * @param gridbag the gridbag
	 * @param container the container
	 */
	private void addLabelTextRows(JLabel[] labels, JTextField[] textFields, GridBagLayout gridbag, Container container) {

		GridBagConstraints c = new GridBagConstraints();
		int numLabels = labels.length;

		c.gridwidth = 1;
		c.gridheight = 1;
		// textFields is indexed by the labels' length, so it must be at least as long as labels or
		// an ArrayIndexOutOfBoundsException is thrown.
		for (int i = 0; i < numLabels; i++) {
			c.weightx = 0.5;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.gridx = 0;
			c.gridy = i;
			container.add(labels[i], c);
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 0.5;
			c.gridx = 1;
			c.gridy = i;
			container.add(textFields[i], c);

		}
		// The selection buttons go in column 2 on rows 2 and 3, beside the west and east robot
		// class fields at indices 2 and 3 of the arrays. Reordering the arrays misaligns them. The
		// constraints still carry weightx 0.5 and horizontal fill from the last loop pass.
		btSelWRobot = new RobotSelectionButton();
		btSelWRobot.setActionCommand("CLASSWESTROBOT");
		btSelWRobot.addActionListener(this);
		c.gridx = 2;
		c.gridy = 2;
		container.add(btSelWRobot, c);

		btSelERobot = new RobotSelectionButton();
		btSelERobot.setActionCommand("CLASSEASTROBOT");
		btSelERobot.addActionListener(this);
		c.gridx = 2;
		c.gridy = 3;
		container.add(btSelERobot, c);

	}

	
	/**
	 * Creates the simple match panel.
	 *
	 * @return the j panel
	 */
	private JPanel createSimpleMatchConfigPanel() {
		
		// The JTextFields with the values
		tfwtName = new JTextField(15);
		tfwtName.setText(Config.DFWTNAME);
		tfetName = new JTextField(15);
		tfetName.setText(Config.DFETNAME);
		tfwtRobot = new JTextField(15);
		tfwtRobot.setText(Config.DFWTROBOT);
		tfetRobot = new JTextField(15);
		tfetRobot.setText(Config.DFETROBOT);
		tfMatchTime = new JTextField(15);
		tfMatchTime.setText(String.valueOf(Config.DFTIME));
		tfLogTime = new JTextField(15);
		tfLogTime.setText(String.valueOf(Config.DFLOGTIME));
		
		// The JLabels with the titles
		JLabel lwtName = new JLabel("Name of the west team: ");
		JLabel letName = new JLabel("Name of the east team: ");
		JLabel lwtRobot = new JLabel("Name of the west robot class: ");
		JLabel letRobot = new JLabel("Name of the east robot class: ");
		JLabel lTime = new JLabel("Match time (in secs.): ");
		JLabel lLogTime = new JLabel("Log time (in msecs.): ");
		

		
		// create a new JPanel, a new GridbagLayout and a new GridbagConstraints
		JPanel panel = new JPanel();
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		panel.setLayout(gridbag);
		
		// Add rows of labels and texts
		JLabel[] labels = { lwtName,  letName, lwtRobot, letRobot, lTime, lLogTime};
		JTextField[] textFields = { tfwtName, tfetName, tfwtRobot, tfetRobot, tfMatchTime, tfLogTime};
		// adds the label and text rows
		addLabelTextRows(labels, textFields, gridbag, panel);
		
		// Creates the time rate label
		JLabel lTimeRate = new JLabel("Accel. Rate:");
		
		c.weightx = 0.5;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 0;
		// The rate row goes on row labels.length (6 here), directly below the last text row.
		c.gridy = labels.length;
		panel.add(lTimeRate,c);
		
		// Define a JComboBox to select the time rate
		c.fill=GridBagConstraints.HORIZONTAL;
		c.weightx = 0.5;
		c.gridx = 1;
		c.gridy = labels.length;
		
		timeRateList = new JComboBox(comboTimeRate);
		// Config.DF_SELECTEDTIMERATE must be 0 to 4, a valid index into comboTimeRate, or
		// JComboBox rejects it with IllegalArgumentException.
		timeRateList.setSelectedIndex(Config.DF_SELECTEDTIMERATE);
		
		panel.add(timeRateList, c);
		
		
		
		c.gridwidth = GridBagConstraints.REMAINDER; // end row
		c.anchor = GridBagConstraints.WEST;
		c.weightx = 1.0;
		panel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Single Match Configuration"),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		return panel;
	}
	
	/**
	 * Generate single match.
	 *
	 * @param observer the observer
	 * @return the match controller
	 */
	public MatchController generateSingleMatch( MatchController.Observer observer, boolean newMatch ) {
		
		MatchController singleMatch;
		Team wTeam;
		Team eTeam;
		
		try {
			
			// -> First, checks if we have set the names of the robots
			if ( "".equals(tfwtRobot.getText()) || "".equals(tfetRobot.getText()) )
					throw new Exception( "Invalid robot filename" );
		
			// -> Constructs eastern and setern teams
			wTeam = new Team(tfwtName.getText(), tfwtRobot.getText());
			eTeam = new Team(tfetName.getText(), tfetRobot.getText());
			// A non-numeric log or match time throws NumberFormatException, which the catch below
			// shows in a dialog before returning null. A negative log time is clamped to 0; the
			// match time is not clamped.
			long logtime = Long.parseLong(tfLogTime.getText());
			if (logtime < 0) logtime = 0;
			int time = Integer.parseInt(tfMatchTime.getText());
			singleMatch = new MatchController();
			
			// Sets the time rate
			singleMatch.setTimeRate( Double.parseDouble( comboTimeRate[ timeRateList.getSelectedIndex() ] ) );
			
	
			// A false result returns null without a dialog here; only exceptions are reported by
			// this method.
			if (!singleMatch.createMatch(wTeam, eTeam, time, observer, newMatch, logtime,
											createLogFilename(wTeam, eTeam)))
				return null;
			
			return singleMatch;
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, e.getMessage());
			return null;
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		
		// These strings must match the action commands set on the two selection buttons.
		if ("CLASSWESTROBOT".equals(command))
			tfwtRobot.setText( btSelWRobot.execute() );

		if ("CLASSEASTROBOT".equals(command))
			tfetRobot.setText( btSelERobot.execute() );


	}
	
	/**
	 * Creates the log filename.
	 *
	 * @param wTeam the w team
	 * @param eTeam the e team
	 * @return String the name of the log file
	 */
	private String createLogFilename(Team wTeam, Team eTeam) {
		String filename = "";
		
		filename = Config.LOGDIRNAME + File.separator;
		filename += Calendar.getInstance().get(Calendar.YEAR);
		filename += "_";
		// Calendar.MONTH counts from 0, hence the +1. No field is zero-padded, so month 3 is
		// written "3" and minute 5 is written "5".
		filename += Calendar.getInstance().get(Calendar.MONTH)+1;
		filename += "_";
		filename += Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		filename += "_";
		filename += Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		filename += "_";
		filename += Calendar.getInstance().get(Calendar.MINUTE);
		filename += "_";
		filename += Calendar.getInstance().get(Calendar.SECOND);
		filename += "_";
		// Team names are inserted as typed, so they end up in the file name unchanged.
		filename += wTeam.getTeamName();
		filename += "_";
		filename += eTeam.getTeamName();
		filename += ".xml";
		
		return filename;
	}

}
