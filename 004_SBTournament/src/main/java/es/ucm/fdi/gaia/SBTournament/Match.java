package es.ucm.fdi.gaia.SBTournament;

/**
 * A match between a west and an east team. A bye has no east team. MatchController fills in the
 * score when the match has been played.
 */
public class Match {

	private Team westTeam;
	private Team eastTeam;
	private int westScore;
	private int eastScore;
	private boolean bye;

	public Match(Team west, Team east) {
		westTeam = west;
		eastTeam = east;
	}

	public Team getWestTeam() {
		return westTeam;
	}

	public Team getEastTeam() {
		return eastTeam;
	}

	public String getWestTeamName() {
		return westTeam.getTeamName();
	}

	public String getEastTeamName() {
		return eastTeam.getTeamName();
	}

	public int getWestScore() {
		return westScore;
	}

	public int getEastScore() {
		return eastScore;
	}

	public void setScore(int west, int east) {
		westScore = west;
		eastScore = east;
	}

	/** 0 if the west team won, 1 if the east team won, 2 for a tie. */
	public int getResult() {
		if (westScore > eastScore)
			return 0;
		if (eastScore > westScore)
			return 1;
		return 2;
	}

	/** The team with more goals; a tie goes to the west team. */
	public Team getWinner() {
		return getResult() == 1 ? eastTeam : westTeam;
	}

	public boolean isBye() {
		return bye;
	}

	public void setBye(boolean bye) {
		this.bye = bye;
	}

	/** File name part of this match's log, without folder or extension. */
	public String matchXMLFilename() {
		return getWestTeamName() + "_" + getEastTeamName();
	}

	@Override
	public String toString() {
		if (bye)
			return getWestTeamName() + " (bye)";
		return getWestTeamName() + " " + westScore + " - " + eastScore + " " + getEastTeamName();
	}
}
