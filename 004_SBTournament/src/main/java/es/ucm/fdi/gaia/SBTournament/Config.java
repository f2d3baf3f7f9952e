package es.ucm.fdi.gaia.SBTournament;

import java.io.File;

/**
 * Defaults and command strings shared by the panels. SBTournament overwrites the match defaults
 * (DF*) from the command line before the GUI is built.
 */
public class Config {

	// Single match defaults (command line: -w -e -t -l -r -s)
	public static String DFWTNAME = "West";
	public static String DFETNAME = "East";
	public static String DFWTROBOT = "soccersim.robots.Chaser";
	public static String DFETROBOT = "soccersim.robots.Keeper";
	/** Match time in seconds. */
	public static int DFTIME = 30;
	/** Log interval in milliseconds. */
	public static long DFLOGTIME = 500;
	public static boolean DF_START = false;
	/** Index into the rate list {0.5, 1.0, 2.0, 3.0, 4.0}. */
	public static int DF_SELECTEDTIMERATE = 1;

	// Team lists (.dsc), looked up by FileIO: working directory first, then the class path
	public static String DFCONFIGFILE = "dsc/tournament.dsc";
	public static String DF_TRAINING_SET_1 = "dsc/training1.dsc";
	public static String DF_TRAINING_SET_2 = "dsc/training2.dsc";

	// Action commands
	public static final String HELPCOMMAND = "HELP";
	public static final String ABOUTCOMMAND = "ABOUT";
	public static final String SMCOMMAND = "STARTMATCH";
	public static final String CSMCOMMAND = "CHANGESINGLEMATCH";
	public static final String CTCOMMAND = "CHANGETOURNAMENT";
	public static final String STCOMMAND = "STARTTOURNAMENT";
	public static final String CTRAININGCOMMAND = "CHANGETRAINING";
	public static final String RPMCOMMAND = "REPLAYMATCH";

	// Folders, relative to the working directory
	public static final String SEPARATOR = File.separator;
	public static final String ROBOTSDIR = "robots";
	public static final String LIBDIR = "lib";
	public static final String ROBOTJAR = ROBOTSDIR + SEPARATOR + "robots.jar";
	public static String LOGDIRNAME = "log";
	public static String TEMPDIR = "temp";

	// Images (class path resources)
	public static final String IMG_FIELD = "images/field.png";
	public static final String KO_ROOTICON = "images/ko_root.png";
	public static final String KO_NODEICON = "images/ko_node.png";
	public static final String KO_TURNER = "images/ko_turner.png";
	/** The About dialog reads the logo as a file name. */
	public static final String LOGO = FileIO.toFile(FileIO.findFile("images/logo.png")).getPath();

	public static final String ABOUTTEXT = "Soccerbots Tournament\n"
			+ "Single matches, tournaments, training and heatmaps of robot soccer teams.\n"
			+ "GAIA - Universidad Complutense de Madrid";
}
