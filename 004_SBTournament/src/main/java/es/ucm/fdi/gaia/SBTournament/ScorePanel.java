/*
 * Scoreboard panel that shows the team names, the scores and a "mm : ss" clock in a two-row grid.
 * The constructor builds every label once through createPanel. After that, newTeams,
 * scoreHasChanged, updateTime, resetScore and matchHasFinished only change label text. The clock
 * is derived from milliseconds: msecs2clock stores minutes and seconds in fields, and updateTime
 * then formats them.
 */
package es.ucm.fdi.gaia.SBTournament;

import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ScorePanel extends JPanel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Never assigned in this class, so the confirmation dialog gets a null parent and JOptionPane
	 * falls back to its default frame.
	 */
	private JFrame frame;

	private JLabel lWTeam;
	private JLabel lETeam;
	private JLabel lWScore;
	private JLabel lEScore;
	
	private JLabel lClock;
	
	private JButton bReplay;
	
	// clock
	private int seconds;
	private int minutes;

	public ScorePanel() {
		createPanel();
	}

	public static boolean RIGHT_TO_LEFT = false;
	
	private void addComponents() {
		lWTeam = createLabel(Config.DFWTNAME);
		JLabel vsLabel = createLabel("VS.");
		lETeam = createLabel(Config.DFETNAME);
		
		lWScore = createLabel("0");
		Font currentFont = lWScore.getFont();
		float newSize = 36.0f;
		Font newFont = currentFont.deriveFont(newSize);
		lWScore.setFont(newFont);
		
		lEScore = createLabel("0");
		currentFont = lEScore.getFont();
		newSize = 36.0f;
		newFont = currentFont.deriveFont(newSize);
		lEScore.setFont(newFont);

		lClock = createLabel("");
		currentFont = lClock.getFont();
		newSize = 20.0f;
		newFont = currentFont.deriveFont(newSize);
		lClock.setFont(newFont);
		
		// The team-name labels reuse the clock's 20-point font, while the scores use 36 points.
		lWTeam.setFont(newFont);
		lETeam.setFont(newFont);
	
		// Initialises the clock text to "00 : 00" so the label is not left empty.
		updateTime(0);
		
		bReplay = new JButton("Re-Play match");
		bReplay.setActionCommand(Config.RPMCOMMAND);
		bReplay.setEnabled(false);

			// GridLayout fills row by row: the top row is west name, clock, east name, and the
			// bottom row is west score, "VS.", east score.
			setLayout(new GridLayout(2, 3));
			add(lWTeam);		
			add(lClock);
			add(lETeam);
			
			add(lWScore);
			add(vsLabel);
			add(lEScore);  
	}

	private JLabel createLabel(String text) {
		JLabel label = new JLabel(text);
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setVerticalAlignment(SwingConstants.CENTER);
		return label;
	}

	public void matchHasFinished() {
		lClock.setText("Finished");
	}
	
	public void resetScore() {
		lWScore.setText("0");
		lEScore.setText("0");		
	}

	public void createPanel() {
	    addComponents();
	    setBorder(BorderFactory.createCompoundBorder(
	    		BorderFactory.createTitledBorder("SCORE"),
	    		BorderFactory.createEmptyBorder(5,5,5,5)));
	}

	public void unexpectedEndMatch() {
        int n = JOptionPane.showConfirmDialog(frame,
                "Would you like to restart the match?",
                "Unexpected end of match",
                JOptionPane.YES_NO_OPTION);
        switch (n) {
			case JOptionPane.YES_OPTION:
			case JOptionPane.NO_OPTION:
				return;
        }		
	}

	/**
	 * @param westTeam
	 * @param eastTeam
	 */
	public void newTeams(String westTeam, String eastTeam) {
		lETeam.setText(eastTeam);
		lWTeam.setText(westTeam);
		updateTime(0);
	}

	/**
	 * @param westScore
	 * @param eastScore
	 */
	public void scoreHasChanged(int westScore, int eastScore) {
		lWScore.setText(Integer.toString(westScore));
		lEScore.setText(Integer.toString(eastScore));
	}


	/**
	 * @param msecs
	 */
	public void updateTime(long msecs) {
		// update min and sec
		msecs2clock(msecs);
		
		// Zero-padding keeps two digits, e.g. 125000 ms gives minutes 2 and seconds 5, shown as
		// "02 : 05".
		String clockText = "";
		if (minutes < 10) clockText += "0";
		clockText += minutes;
		clockText += " : ";
		if (seconds < 10) clockText += "0";
		clockText += seconds;
		lClock.setText(clockText);
	}

	/**
	 * @param msecs
	 */
	private void msecs2clock(long msecs) {
		// Minutes are not wrapped into hours, e.g. 6,000,000 ms gives 100 minutes, shown as "100 :
		// 00".
		seconds = (int)((msecs/1000)%60);
		minutes = (int)(msecs/60000);	
	}

}
