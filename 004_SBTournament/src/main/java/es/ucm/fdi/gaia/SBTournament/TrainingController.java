/*
 * Runs a training schedule, meant to be run as a Runnable. It reads two team lists and builds a
 * match in each direction between every team of the first list and every differently named team of
 * the second. It plays each match maxRep times through a new MatchController, then feeds each
 * run's XML log to StatsBuilder. run waits for each match by polling the running flag, which the
 * Observer callback matchHasFinished clears; the other Observer callbacks do nothing.
 */
package es.ucm.fdi.gaia.SBTournament;

import es.ucm.fdi.gaia.SBTournament.stats.StatsBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class TrainingController implements MatchController.Observer, Runnable {

	private StatsBuilder stats;
	private String logfilename;

	private int matchId;
	private int curRep;
	private int curMatch;
	private int maxRep;
	
	private Vector<Match> matches; 

	private MatchController manager;
	private int matchTime;
	private long logTime;
	private double timeRate;

	/**
	 * Set and polled in run and cleared in matchHasFinished; volatile makes the clear visible to
	 * the polling loop when the callback comes from another thread.
	 */
	private volatile boolean running;
	
	private String trainingFilename1;
	private String trainingFilename2;
	
	private TrainingPanel panel;
	
	private boolean initDone;
	
	public TrainingController(int mTime, long lTime, int nRep, double timeRate, String trainingF1, String trainingF2, TrainingPanel panel) {
		matches = new Vector<Match>();
		logfilename = "logfile";
		stats = new StatsBuilder(); 
		matchTime = mTime;
		logTime = lTime;
		this.timeRate = timeRate;

		trainingFilename1 = trainingF1;
		trainingFilename2 = trainingF2;
		
		maxRep = nRep;
		
		this.panel = panel;
	}

	/**
	 * Returns false when curMatch is past the last match or when setMatch fails. In that case run
	 * starts no simulation but still tries to read stats for that slot.
	 */
	private boolean createController() {
		if (curMatch <= matches.size() - 1) {
			manager = new MatchController();
			Match m = matches.get(curMatch);

			logfilename = createXMLFilename();

			manager.setTimeRate(timeRate);
			return manager.setMatch(m, matchTime, this, false, logTime, logfilename);
		}
		return false;
	}
	
	/**
	 * Builds "LOGDIRNAME/<matchId>_<match name>.xml", e.g. matchId 3 gives ".../3_<name>.xml".
	 * Because matchId rises on every repetition, each repetition writes its own log. run
	 * recomputes the same name after the match because matchId has not changed yet.
	 */
	private String createXMLFilename() {
		Match m = matches.get(curMatch);		
		String filename = "";
		filename += Config.LOGDIRNAME + File.separator;
		filename += matchId;
		filename += "_";
		filename += m.matchXMLFilename();
		filename += ".xml";
		return filename;
	}


	public void matchHasFinished() {
		running = false;
	}

	public void matchTotalTime(int totalTime) {
	}

	public void newTeams(String westTeam, String eastTeam) {
	}

	public void scoreHasChanged(int westScore, int eastScore) {
	}

	public void updateTime(long curTime) {
	}

	/**
	 * The return in finally also discards any exception not caught below, including Errors, which
	 * is why the warning is suppressed. The local initDone shadows the field, which run assigns
	 * from this result.
	 */
	@SuppressWarnings("finally")
	public boolean initTrainingSet() {
    	boolean initDone = true;

    	matches.clear();
		
    	Vector<Team> trainedTeams = new Vector<Team>();
    	try {
			try {
				initTrainedTeams(trainingFilename1, trainedTeams);
				
        		BufferedReader br = new BufferedReader(new InputStreamReader(FileIO.openFile(trainingFilename2)));
    			String line;
    			// Only the first whitespace-separated token of each line is used as the team name;
    			// blank lines create no team.
    			while ((line = br.readLine()) != null) {
    				String teamName = "";
    				boolean tnRead = false;
					StringTokenizer sTok = new StringTokenizer(line);
					while (sTok.hasMoreTokens()) { 
						teamName = sTok.nextToken();
						tnRead = true;
						break;
					}
				  
					if (tnRead) {
    					Team newTeam = new Team(teamName, teamName);		    
					
					// Per each trained team create two matches
    					Iterator<Team> teamIt = trainedTeams.iterator();
    					while (teamIt.hasNext()) {
    						Team trained = teamIt.next();

    						// Skip matches of a team against itself
    						if (!trained.getRobotName().equalsIgnoreCase(newTeam.getRobotName())) {
	    						Match m1 = new Match(trained, newTeam);
	    						matches.add(m1);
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
			} catch (RuntimeException e) {
				e.printStackTrace();
		    	initDone = false;
			}			
		}
    	finally {
    		return initDone;
    	}
	}



	private void initTrainedTeams(String filename, Vector<Team> teamsVector) throws FileNotFoundException, IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(FileIO.openFile(filename)));
		String line;
		while ((line = br.readLine()) != null) {
			String teamName = "";
			boolean tnRead = false;
			StringTokenizer sTok = new StringTokenizer(line);
			while (sTok.hasMoreTokens()) { 
				teamName = sTok.nextToken();
				tnRead = true;
				break;
			}
		  
			if (tnRead) {
				Team newTeam = new Team(teamName, teamName);
				teamsVector.add(newTeam);
			}
		}
		br.close();					
	}


	public void run() {
		initDone = initTrainingSet();
		
		matchId = 0;
    	if (initDone) {
    		curMatch = 0;
			while (curMatch < matches.size()) {
				curRep = 0;
    			while (curRep < maxRep) {
    				if (createController()) {
    					running = true;
    					panel.setMatchPanel(manager.createSimulationPanel());
    					manager.run();
    				}
    				// When no controller was created, running still holds false from the previous
    				// match or its initial value, so this wait is skipped instead of blocking.
    				while (running) {
    					try {
    						Thread.sleep(200);
    					} catch (InterruptedException e) {
	    					e.printStackTrace();
    					}
        			}

    				Match m = matches.get(curMatch);

    				// Stats are parsed only if init succeeds for this log file and team pair;
    				// otherwise the run adds nothing to the stats.
    				if (stats.init(createXMLFilename(), m.getWestTeamName(), m.getEastTeamName())) {
    					stats.parse();
    					stats.endMatch();
		    		}
    				matchId++;
    				curRep ++;
    			}    			
    			curMatch ++;
			}
			// Called once after all matches and repetitions, and only when the training set was
			// read successfully.
			stats.end();
		}
	} 

}
