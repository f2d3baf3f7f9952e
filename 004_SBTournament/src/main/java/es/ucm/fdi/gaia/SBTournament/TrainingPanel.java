/*
 * Swing panel that collects a training configuration (two team-list files, match time, log
 * interval, repetition count and an acceleration rate) and, on the start button, launches a
 * TrainingController on a new thread with those values and itself as the panel. As a
 * MatchController observer it steps through the matches list: each matchHasFinished call feeds the
 * finished match's XML log to StatsBuilder, counts a repetition, moves to the next match after
 * maxRep repetitions, then builds and runs a fresh MatchController whose simulation panel replaces
 * the right side of the split pane. initTrainingSet has to fill matches first, because
 * matchHasFinished and createXMLFilename index it by curMatch.
 */
package es.ucm.fdi.gaia.SBTournament;

import es.ucm.fdi.gaia.SBTournament.stats.StatsBuilder;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

public class TrainingPanel extends JPanel implements ActionListener,
		MatchController.Observer {

	private static final long serialVersionUID = 1L;
	private JTextField tfTrainedTeamsFilename;
	private JTextField tfSparringFilename;
	private JTextField tfMatchTime;
	private JTextField tfLogTime;
	private JTextField tfTimes;

	
	private JButton btStart;
	private JComboBox timeRateList;

	
	/**
	 * Each button sits in column 2 beside the first or second text field, and the file it picks is
	 * copied into that field.
	 */
	private FileSelectionButton btTrainTeams, btSparringTeams;
	
	/**
	 * Replaced by a new controller for every match that createController starts.
	 */
	MatchController manager;

	StatsBuilder stats;

	String logfilename = "logfile";

	/**
	 * Prefix of every XML log name; set to 0 in createTrainingPanel and incremented once per
	 * finished match.
	 */
	int matchId;

	private JSplitPane mainPanel;

	/**
	 * Entries are parsed as doubles by selected index, so the default index 1 gives a rate of 1.0.
	 */
	String[] comboTimeRate = { "0.5", "1.0", "2.0", "3.0", "4.0" };
	
	private Vector<Match> matches; 
	
	/**
	 * curMatch indexes matches and curRep counts plays of that match; once curRep reaches maxRep,
	 * curMatch advances and curRep resets to 0.
	 */
	int curRep;
	int curMatch;
	int maxRep;
	

	public TrainingPanel() {
		JPanel leftPanel = new JPanel(new GridLayout(2, 1));

		setLayout(new BorderLayout());
		
		JPanel trainingConfigPane = createTrainingPanel();

		btStart = new JButton("Start training");
		btStart.setActionCommand(Config.RPMCOMMAND);
		btStart.addActionListener(this);
		btStart.setEnabled(true);

		
		leftPanel.add(trainingConfigPane);
		
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new BorderLayout());
		bottomPanel.add(btStart, BorderLayout.NORTH);
		
		leftPanel.add(bottomPanel);
		
		// The right side starts as the field panel and is swapped for each match's simulation
		// panel by setMatchPanel.
		mainPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel,
				SBTournament.createFieldPanel());

		add(mainPanel);
		
		matches = new Vector<Match>(); 
		
		stats = new StatsBuilder();
	}

	private JPanel createTrainingPanel() {
		tfTrainedTeamsFilename = new JTextField(20);
		tfTrainedTeamsFilename.setText(Config.DF_TRAINING_SET_1);

		tfSparringFilename = new JTextField(20);
		tfSparringFilename.setText(Config.DF_TRAINING_SET_2);

		tfMatchTime = new JTextField(15);
		tfMatchTime.setText(String.valueOf(30));

		tfLogTime = new JTextField(15);
		tfLogTime.setText(String.valueOf(500));

		tfTimes = new JTextField(15);
		tfTimes.setText(String.valueOf(2));
		
		
		JLabel lTrainedTeam = new JLabel("Teams in training set 1 : ");
		JLabel lSparrings = new JLabel("Teams in training set 2 : ");
		JLabel lMatchTime = new JLabel("Match time (in secs.): ");
		JLabel lLogTime = new JLabel("Log time (in ms): ");
		JLabel lTimes = new JLabel("Times: ");
		
		JPanel panel = new JPanel();
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		panel.setLayout(gridbag);
		
		JLabel[] labels = { lTrainedTeam, lSparrings,
				lMatchTime, lLogTime, lTimes};

		JTextField[] textFields = { tfTrainedTeamsFilename, tfSparringFilename,
				tfMatchTime, tfLogTime, tfTimes};

		addLabelTextRows(labels, textFields, gridbag, panel);
		
		
		JLabel lTimeRate = new JLabel("Accel. Rate:");
		c.weightx = 0.5;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 0;
		// Using labels.length as the row puts the rate selector on row 5, directly below the five
		// label and field rows.
		c.gridy = labels.length;

		panel.add(lTimeRate, c);

		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 0.5;
		c.gridx = 1;
		c.gridy = labels.length;

		
		
		timeRateList = new JComboBox(comboTimeRate);
		timeRateList.setSelectedIndex(1);

		panel.add(timeRateList, c);
		c.gridwidth = GridBagConstraints.REMAINDER; // end row
		c.anchor = GridBagConstraints.WEST;
		c.weightx = 1.0;

		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder("Training Configuration"), BorderFactory
				.createEmptyBorder(5, 5, 5, 5)));

		matchId = 0;
		logfilename = "logfile";

		return panel;
	}

	void setMatchPanel(JPanel panel) {
		mainPanel.setRightComponent(panel);
		// Re-validates so the newly inserted right component is laid out and shown.
		validate();
		doLayout();
	}

	private void addLabelTextRows(JLabel[] labels, JTextField[] textFields,
			GridBagLayout gridbag, Container container) {

		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.EAST;

		int numLabels = labels.length;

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


			// Placed at column 2 on rows 0 and 1, next to the two team-file fields.
			btTrainTeams = new FileSelectionButton("dsc");
			btTrainTeams.setActionCommand("TRAINTEAMS");
			btTrainTeams.addActionListener(this);
			c.gridx = 2;
			c.gridy = 0;

			container.add(btTrainTeams, c);
		
			btSparringTeams = new FileSelectionButton("dsc");
			btSparringTeams.setActionCommand("SPARRINGTEAMS");
			btSparringTeams.addActionListener(this);
			c.gridx = 2;
			c.gridy = 1;
			
			container.add(btSparringTeams, c);
		
	}

	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();
		if (Config.RPMCOMMAND.equals(command)) {
			try {
				String set1Filename = tfSparringFilename.getText();
				String set2Filename = tfTrainedTeamsFilename.getText();
				
				// An empty filename throws, and the catch below shows the message in a dialog.
				if (("".equals(set1Filename)) || ("".equals(set2Filename))) {
					throw (new Exception("Invalid set filename"));				
				} else {				

					double timeRate = Double
					.parseDouble(comboTimeRate[timeRateList.getSelectedIndex()]);
					// A non-numeric entry throws NumberFormatException, which the same handler
					// reports in a dialog.
					int nRep = Integer.parseInt(tfTimes.getText());
					long logTime = Long.parseLong(tfLogTime.getText());
					int matchTime = Integer.parseInt(tfMatchTime.getText());
					
					TrainingController tc = new TrainingController(matchTime, logTime, nRep, timeRate, set1Filename, set2Filename, this);
					// Running the controller on its own thread keeps the Swing event thread free
					// while training goes on.
					new Thread(tc).start();}
				

			} catch (Exception e) {
				JOptionPane.showMessageDialog(null, e.getMessage());

			}

		} else if ("TRAINTEAMS".equals(command)) {
			// The dialog runs first, and its selection is then copied into the text field.
			btTrainTeams.execute();
			tfTrainedTeamsFilename.setText(btTrainTeams.getFilename());
		} else if ("SPARRINGTEAMS".equals(command)) {
			btSparringTeams.execute();
			tfSparringFilename.setText(btSparringTeams.getFilename());
		}
	}
	
	
	public void matchHasFinished() {
		
		// The log name is built before matchId and curMatch change, so it is the same name
		// createController gave this match.
		Match m = matches.get(curMatch);
		if (stats.init(createXMLFilename(), m.getWestTeamName(), m
				.getEastTeamName()))
		{
			stats.parse();
			stats.endMatch();

		}
		
		// Trace with maxRep 2 at match 0: the first finish sets curRep to 1 and replays match 0;
		// the second sets curRep to 2, so curMatch becomes 1 and curRep 0. After the last match,
		// curMatch equals the size, createController returns false and nothing more is run.
		if (curMatch <= matches.size() - 1) {
			matchId++;
			
			// next rep
			curRep++;
			if (curRep == maxRep) {

				curMatch++;
				curRep = 0;

			}

			
			if (createController()) {
				setMatchPanel(manager.createSimulationPanel());
				manager.run();
			}
			
		}
		
		// Runs once curMatch has moved past the last index, when the final statistics are
		// finalized.
		if (curMatch == matches.size()) {
			stats.end();
		}
}

	/**
	 * The other observer callbacks are not used by this panel and do nothing.
	 */
	public void matchTotalTime(int totalTime) {
		
	}

	public void newTeams(String westTeam, String eastTeam) {
		
	}

	public void scoreHasChanged(int westScore, int eastScore) {
		
	}

	public void updateTime(long curTime) {
		
	}


	/**
	 * Builds matches from the two team files: one team per line, taken as the first whitespace
	 * token, with blank lines skipped. Returns false if either file cannot be opened or read, or on
	 * any other failure.
	 */
	public boolean initTrainingSet() {
		boolean initDone = true;
		matches.clear();

		
		
			Vector<Team> trainedTeams = new Vector<Team>();

			try {
				try {
					initTrainedTeams(tfTrainedTeamsFilename.getText(), trainedTeams);
					BufferedReader br = new BufferedReader(new FileReader(tfSparringFilename.getText()));
					String line;
					while ((line = br.readLine()) != null) {
						String teamName = "";
						boolean tnRead = false;
						StringTokenizer sTok = new StringTokenizer(line);
						
						if (sTok.hasMoreTokens()) {
							teamName = sTok.nextToken();
							
							tnRead = true;
						}
						
						if (tnRead) {
							Team newTeam = new Team(teamName, teamName);
							
							// Each sparring team is paired with each trained team twice, once in
							// each argument order, and a pair with the same robot name (ignoring
							// case) is skipped. For example, trained {A,B} and sparring {B,C} give
							// A-B, B-A, A-C, C-A, B-C and C-B, six matches.
							for (Team trained : trainedTeams) {
								if (!trained.getRobotName().equalsIgnoreCase(newTeam.getRobotName()))
								{
									// add match trained vs sparring
									Match m1 = new Match(trained, newTeam);
									matches.add(m1);
									// and match sparring vs trained
									Match m2 = new Match(newTeam, trained);
									matches.add(m2);
								}
							}
						}
						
					} 
					br.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					initDone = false;
				} catch (IOException e) {
					e.printStackTrace();
					initDone = false;
				}
			} catch (Throwable e) {
				// Runtime failures such as an unreadable line also turn into false, but without a
				// stack trace.
				initDone = false;
			}
				
		return initDone;
	}

	/**
	 * Any open or read error propagates to initTrainingSet, which turns it into a false result.
	 */
	private void initTrainedTeams(String filename, Vector<Team> trainedTeams)
			throws FileNotFoundException, IOException {
		
		BufferedReader br = new BufferedReader(new FileReader(filename));
		String line;
		while ((line = br.readLine()) != null) {
			String teamName = "";
			boolean tnRead = false;
			StringTokenizer sTok = new StringTokenizer(line);
			
			if (sTok.hasMoreTokens()) {
				teamName = sTok.nextToken();
				
				tnRead = true;
			}
			if (tnRead) {
				Team newTeam = new Team(teamName, teamName);
				trainedTeams.add(newTeam);
			}
		}
		
		br.close();
	}

	
	private boolean createController() {
		
		// An index past the end returns false, so matchHasFinished stops starting new matches.
		if (curMatch <= matches.size() - 1) {
			manager = new MatchController();
			int matchTime = Integer.parseInt(tfMatchTime.getText());
			long logTime = Long.parseLong(tfLogTime.getText());
			Match m = matches.get(curMatch);

			// Stored so the controller logs to the same file that matchHasFinished later parses
			// for this match.
			logfilename = createXMLFilename();


			manager.setTimeRate(Double
					.parseDouble(comboTimeRate[timeRateList.getSelectedIndex()]));
			
			// Only a true result makes matchHasFinished show the panel and run the match.
			return manager.setMatch(m, matchTime, this, false, logTime,
					logfilename);

		}
		
		
		return false;
	}

	/**
	 * For example, matchId 3 gives LOGDIRNAME, a separator, then 3_ followed by the match's own
	 * name and .xml.
	 */
	private String createXMLFilename() {
		
				Match m = matches.get(curMatch);

				String filename = "";
			
					filename = Config.LOGDIRNAME + File.separator ;

				filename += matchId;
				filename += "_";
				filename += m.matchXMLFilename();
				filename += ".xml";
			
			return filename;
	}

	
}
