/*
 * Collects the tournament settings (teams/config file path, match time and acceleration rate) and
 * turns the chosen teams file into two round-robin groups. generateGroups reads every line of the
 * file, requires at least 8, randomly splits the lines into two halves written to files under
 * Config.TEMPDIR, and shows an estimate of the number of matches and the duration. It then builds
 * one RoundRobinTournament per group through generateRRTournament. getGroupA and getGroupB return
 * null until generateGroups has run, and also when a group failed to load. The panel is the file
 * button's listener and copies the picked file into the path field.
 */
package es.ucm.fdi.gaia.SBTournament.tournament;

import es.ucm.fdi.gaia.SBTournament.Config;
import es.ucm.fdi.gaia.SBTournament.FileIO;
import es.ucm.fdi.gaia.SBTournament.FileSelectionButton;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Random;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Panel that allows the user to configure the tournament:
 * teams file, match time and acceleration rate
 */
public class TournamentConfigPanel extends JPanel implements ActionListener{
	
	private JTextField tfTeamsFilename;
	private JTextField tfMatchTime;
	private FileSelectionButton btConfigFile; //button to select config file
	
    
    /**
     * Set only by generateGroups, and null when generateRRTournament fails for that group file.
     */
    private RoundRobinTournament groupA;
    private RoundRobinTournament groupB;
    private static String GROUPAFILE="groupA.dsc";
    private static String GROUPBFILE="groupB.dsc";
	

	//time gain constants
	private JComboBox timeRateList; //Option to select the accelaration factor (dropdown menu)
	/**
	 * accelRate parses the entry at the combo's selected index, so the combo items and this array
	 * must stay aligned.
	 */
	private String[] comboTimeRate = {"0.5", "1.0", "2.0", "3.0", "4.0"};
	
    public TournamentConfigPanel() {
        
        setLayout(new BorderLayout());
        
        JPanel tournamentConfigPane = createTournamentConfigPanel();
        add(tournamentConfigPane, BorderLayout.CENTER);
        
        this.setMaximumSize(new Dimension(500, 100));
    }
    
    /**
     * Monta el panel con la información relativa a la competición: fichero de equipos 
     * participantes y tiempo de partido.
     */
    private JPanel createTournamentConfigPanel() {
    	
    	//Fields for filename's File Browser
        tfTeamsFilename = new JTextField(15);
        // generateGroups reads the teams list from the path in this field.
        tfTeamsFilename.setText(Config.DFCONFIGFILE);
        
        //Field for time matches
        tfMatchTime = new JTextField(15);
        // The default of 30 seconds matches the fallback in matchTime.
        tfMatchTime.setText(String.valueOf(30));
                
        //--- Create Labels ---
    	JLabel lTeamsFilename = new JLabel("Tournament config file : ");
        JLabel lTime = new JLabel("Match time (in secs.): ");
        

        //--- Create Panel and assign Layout ---
        JPanel panel = new JPanel();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        panel.setLayout(gridbag);
        
        JLabel[] labels = {lTeamsFilename, lTime};
        JTextField[] textFields = {tfTeamsFilename, tfMatchTime};

        addLabelTextRows(labels, textFields, gridbag, panel);
        
        //-- Dropdown menu Accelaration --
        JLabel lTimeRate = new JLabel("Accel. Rate:");
        c.weightx = 0.5;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        // labels.length is 2, so the combo row goes directly below the two label/text rows added
        // by addLabelTextRows.
        c.gridy = labels.length; //row 2
        panel.add(lTimeRate, c);

        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0.5;
        c.gridx = 1;
        c.gridy = labels.length; //row 2
        timeRateList = new JComboBox(comboTimeRate);
        // Index 1 is "1.0", so matches run at normal speed by default.
        timeRateList.setSelectedIndex(1);
        panel.add(timeRateList, c);

        //dimensions for next position
        c.gridwidth = GridBagConstraints.REMAINDER;     //end row
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 1.0;

        //title and border
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Tournament Configuration"), 
                                                           BorderFactory.createEmptyBorder(5,5,5,5)));
        
        return panel;
	}
    
    private void addLabelTextRows(JLabel[] labels,
            					  JTextField[] textFields,
            					  GridBagLayout gridbag,
            					  Container container) {
			GridBagConstraints c = new GridBagConstraints();
			
			c.anchor = GridBagConstraints.EAST;
			c.gridwidth = 1;
			c.gridheight =1;
			
			final int numLabels = labels.length;

			//each label with its text field in its own row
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
			//Create fileSelector Button
			btConfigFile = new FileSelectionButton("dsc");
			btConfigFile.addActionListener(this);
			
			// The constraints still carry fill HORIZONTAL and weightx 0.5 from the last loop pass,
			// which puts the button in column 2 next to the filename field on row 0.
			c.gridx = 2;
			c.gridy = 0;
			container.add(this.btConfigFile, c);
	}
    
    /**
     * Generates Round Robing tournament based on a teams file name
     * @param fileName
     * @return tournament object
     */
    public RoundRobinTournament generateRRTournament(String fileName) {
    	
    	//Generates full round-robin tournament from team files
        RoundRobinTournament tourn = new RoundRobinTournament();
        // Set only after all three steps succeed, so any exception gives a null result. The order
        // matters because fillTournament uses the counts set by loadTeams, and initRanking runs
        // after the dummy team has been removed.
        boolean correct = false;
        
        try {
        	tourn.loadTeams(fileName); //CARGAR FICHERO DE DSC
        	tourn.fillTournament(); //RELLENAR MATRIZ FRAMES, ORGANIZAR TORNEO
        	tourn.initRanking(); //CREAR OBJETO CON RANKING INICIADO
        	correct = true;
        } catch (Exception e) {
        	System.out.println(e.getMessage());
        }
        
        return correct ? tourn : null;
    }

    
    /**
     * Generates the two files for round robin from the general list
     * @throws IOException 
     */
    public void generateGroups() throws IOException {
    	
    	Vector allTeams = new Vector();
    	
    	File tempDir = new File(Config.TEMPDIR);
    	if(!tempDir.exists())
    		tempDir.mkdir();
    	
    	// Builds a relative path of the form "." + separator + TEMPDIR + separator + file name.
    	String grAFilename = "."+Config.SEPARATOR;
    	grAFilename += Config.TEMPDIR;
    	grAFilename += Config.SEPARATOR;
    	grAFilename += GROUPAFILE;

    	String grBFilename = "."+Config.SEPARATOR;
    	grBFilename += Config.TEMPDIR;
    	grBFilename += Config.SEPARATOR;
    	grBFilename += GROUPBFILE;
    	
    	
    	try {
    		// Each line is kept verbatim, so blank lines also count toward the minimum of 8.
    		BufferedReader br = new BufferedReader(new InputStreamReader(FileIO.openFile(tfTeamsFilename.getText())));
    		
			String line;

	       	while((line =br.readLine()) != null ) {
	       		allTeams.add(line);
	       	}
	       	br.close();
    	} catch(IOException e) {
    		// The original cause is dropped, and the message names only the file.
    		throw(new IOException("Error abriendo "+tfTeamsFilename.getText()));
    	}
    	
    	if(allTeams.size() < 8)
    		throw(new IOException("The minimum number of teams is 8"));
    	
    	// Integer division sends the odd team to group B. For example, 9 teams gives 4 to A and 5
    	// to B.
    	int nTeamsGrA = allTeams.size() / 2;
    	
    	File fFile = new File(grAFilename);
    	if(fFile.exists())
    		fFile.delete();
    	fFile.createNewFile();
    	
    	PrintWriter prGroupFile = new PrintWriter(new FileWriter(fFile));

    	Random gen = new Random();
    	
    	// Removing each picked line shrinks the bound for nextInt, so no line is drawn twice.
    	for(int i=0; i < nTeamsGrA; i++) {
    		int index = gen.nextInt(allTeams.size());
    		String team = (String) allTeams.get(index);
    		prGroupFile.println(team);		
    		allTeams.remove(index);
    	}
    	
    	prGroupFile.close();

    	//GROUP B
    	int nTeamsGrB = allTeams.size();
    	
    	fFile = new File(grBFilename);
    	if(fFile.exists())
    		fFile.delete();
    	fFile.createNewFile();

    	prGroupFile = new PrintWriter(new FileWriter(fFile));
    	// Group B takes every remaining line, written in a random order.
    	for(int i=0; i < nTeamsGrB; i++) {
    		int index = gen.nextInt(allTeams.size());
    		String team = (String) allTeams.get(index);
    		prGroupFile.println(team);		
    		allTeams.remove(index);
    	}
    	
    	prGroupFile.close();
    	
       	// This is n(n-1)/2 matches per group plus 14. With 4 and 5 teams that gives 6+10+14 = 30
       	// matches, and at 30 s each, 30*30/60 = 15 minutes. The integer division truncates the
       	// minutes.
       	int numM = nTeamsGrB*(nTeamsGrB-1)/2+nTeamsGrA*(nTeamsGrA-1)/2+14;
    	JOptionPane.showMessageDialog(null, numM+" matches will be played.\nIt will take aprox. "+
    					numM*matchTime()/60+" mins with current match time");
    	
    	// The temp files are reloaded as tournaments, so either group may end up null if loading
    	// fails.
    	groupA = generateRRTournament(grAFilename);
    	groupB = generateRRTournament(grBFilename);
    }

    public int matchTime() {
    	try {
    		// Non-numeric text falls back to 30 seconds.
    		return Integer.parseInt(this.tfMatchTime.getText());
    	} catch (Exception e) {
    		return 30;
    	}
    }
    
    public RoundRobinTournament getGroupA() {
    	return groupA;
    }
 
    public RoundRobinTournament getGroupB() {
    	return groupB;
    }
      
    /**
     * 
     * @return the acceleration rate
     */
    public double accelRate() {
    	try {
    		// Any parse or index failure, such as a selected index of -1, falls back to 1.0.
    		return Double.parseDouble(comboTimeRate[timeRateList.getSelectedIndex()]);
    	} catch (Exception e) {
    		return 1.0;
    	}
    }

	@Override
	public void actionPerformed(ActionEvent arg0) {
	    //display file dialog and set value with filename
	    btConfigFile.execute();
	    // execute shows the file dialog, and the resulting name then replaces the field's text.
	    tfTeamsFilename.setText(btConfigFile.getFilename());		
	}
}
