/*
 * Lays out a split pane with the match settings, the score panel and the Start and Re-Play buttons
 * on the left, and the playing field on the right. Both buttons lead to startMatch, which builds a
 * MatchController from the settings, puts its simulation view on the right and runs it. As the
 * match's observer, the panel passes team names, scores and time to the score panel. When the
 * match finishes it turns the buttons back on and detaches itself.
 */
package es.ucm.fdi.gaia.SBTournament.singleMatch;

import es.ucm.fdi.gaia.SBTournament.Config;
import es.ucm.fdi.gaia.SBTournament.MatchController;
import es.ucm.fdi.gaia.SBTournament.SBTournament;
import es.ucm.fdi.gaia.SBTournament.ScorePanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * The Class SingleMatchPanel performs a single match.
 */
public class SingleMatchPanel extends JPanel implements
													MatchController.Observer, 
													ActionListener {
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	
	/** The configura panel. */
	private SingleMatchConfigPanel configPanel;
	
	/** The score panel. */
	private ScorePanel scorePanel;

	
	/** The start match button. */
	private JButton bStart;
	
	/** The re-play match button */
	private JButton bReplay;
	
	/** The main panel. */
	private JSplitPane mainPanel;
	
	/** The last match panel */
	private JPanel lastmatchPanel = null;
	
	/**
	 * The Constructor.
	 */
	public SingleMatchPanel( ) {
		JPanel leftPanel;

		// GridLayout ignores the BorderLayout constraints given later, so the two rows fill in the
		// order they are added: settings on top, then score and buttons.
		leftPanel = new JPanel( new GridLayout( 2, 1 ));		
		configPanel = new SingleMatchConfigPanel( );
		configPanel.setOpaque(true); //content panes must be opaque
		scorePanel = new ScorePanel( );
		scorePanel.setOpaque(true); //content panes must be opaque
		
		// Add re-play button
		bReplay = new JButton("Re-Play match");
		bReplay.setActionCommand(Config.RPMCOMMAND);
		// Only matchHasFinished turns this on, so a replay cannot be asked for before a match has
		// been created.
		bReplay.setEnabled(false);
		bReplay.addActionListener(this);	
	
		
		// Add start button
		bStart = new JButton("Start match");
		bStart.setActionCommand(Config.SMCOMMAND);
		bStart.setEnabled(true);
		bStart.addActionListener(this);

		JPanel buttonsPanel = new JPanel();
		buttonsPanel.add(bStart);
		buttonsPanel.add(bReplay);
		
		
		setLayout( new BorderLayout( ));
		leftPanel.add( configPanel, BorderLayout.NORTH );
		// Now adds score and buttons panel
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout( new BorderLayout() );
		bottomPanel.add( scorePanel, BorderLayout.CENTER );
		bottomPanel.add( buttonsPanel, BorderLayout.SOUTH );
		leftPanel.add( bottomPanel, BorderLayout.SOUTH );
		
		// The right side starts with a plain field view, and each startMatch replaces it with the
		// new match's simulation panel.
		mainPanel = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, leftPanel, SBTournament.createFieldPanel(  ));
		add( mainPanel );
		
		// Stays null until startMatch succeeds; matchHasFinished calls through it, so it relies on
		// a match having been started.
		manager = null;
	}
	

	/** The manager. */
	private MatchController manager;

	/**
	 * Start match.
	 */
	public void startMatch( boolean newMatch ) {
		// A null result means the settings were invalid or createMatch failed; the config panel
		// may already have shown its own message before this dialog.
		manager = configPanel.generateSingleMatch(this, newMatch);
		if( manager == null ) {
			JOptionPane.showMessageDialog( this, "Unable to create the match", "Error", JOptionPane.ERROR_MESSAGE );
		} else {
			// Both buttons stay off while a match runs, so a second match cannot be started until
			// matchHasFinished turns them back on.
			bReplay.setEnabled(false);
			bStart.setEnabled(false);
			// Removes the previous match panel
			if ( lastmatchPanel != null )
				remove( lastmatchPanel );
			lastmatchPanel =  manager.createSimulationPanel( );
			mainPanel.setRightComponent(lastmatchPanel);
			repaint();
			// Validating the parent makes the layout take in the newly set simulation panel.
			getParent().validate();

			
			manager.run();
		}
	}

	
	
	
	/* (non-Javadoc)
	 * @see es.ucm.fdi.gaia.SBTournament.MatchController.Observer#matchHasFinished()
	 */
	@Override
	public void matchHasFinished( ) {
		bReplay.setEnabled(true);
		bStart.setEnabled(true);
		scorePanel.matchHasFinished();
		
		// Detaching ends updates from this controller; the next startMatch registers the panel
		// again through generateSingleMatch.
		manager.dettachObserver( this );
	}

	
	/**
	 * Ignores the total; the score panel only gets time through updateTime.
	 */
	@Override
	public void matchTotalTime( int totalTime ) {
		
	}
	
	/* (non-Javadoc)
	 * @see es.ucm.fdi.gaia.SBTournament.MatchController.Observer#newTeams(java.lang.String, java.lang.String)
	 */
	@Override
	public void newTeams(String westTeam, String eastTeam) {
		scorePanel.newTeams( westTeam, eastTeam );
	}

	/* (non-Javadoc)
	 * @see es.ucm.fdi.gaia.SBTournament.MatchController.Observer#scoreHasChanged(int, int)
	 */
	@Override
	public void scoreHasChanged(int westScore, int eastScore) {
		scorePanel.scoreHasChanged(westScore, eastScore);
	}



	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if ( e.getActionCommand().equals( Config.RPMCOMMAND ) ) {
			// Re-Play passes false as newMatch and Start passes true; both go through the same
			// startMatch path.
			startMatch( false );
		} else if ( e.getActionCommand().equals( Config.SMCOMMAND ) ) {
			startMatch( true );
		}
	}

	/* (non-Javadoc)
	 * @see es.ucm.fdi.gaia.SBTournament.MatchController.Observer#updateTime(long)
	 */
	@Override
	public void updateTime(long curTime) {
		scorePanel.updateTime(curTime);
	}
	
	public void forceStart() {
		// Sends a made-up Start event down the normal button path, without checking whether the
		// Start button is enabled.
		actionPerformed(new ActionEvent(this, 0, Config.SMCOMMAND));
	}	


}
