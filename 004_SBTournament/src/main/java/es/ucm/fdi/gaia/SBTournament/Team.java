/*
 * Holds one team's running tournament totals, which callers raise through the inc* and newVictory
 * methods. compareTo defines ranking order with the best team first. rankingInfo exposes the
 * totals as a six-value row.
 */
package es.ucm.fdi.gaia.SBTournament;

public class Team implements Comparable<Object> {
    
	private String tName;
	private String robotName;
	
	private int playedRounds;
	private int points;
	private int positiveGoals;
	private int negativegoals;
	private int victories;

	public Team(String name, String robotName) {
	    tName = name;
	    this.robotName = robotName;

		playedRounds = 0;
	    points = 0;
	    positiveGoals = 0;
	    negativegoals = 0;
	    victories = 0;
	}
	
	public void incRounds() {
		playedRounds ++;
	}
	
	public void incPoints(int inc) {
		points += inc;		
	}

	public void incPositiveGoal(int inc) {
		positiveGoals += inc;		
	}

	public void incNegativeGoal(int inc) {
		negativegoals += inc;		
	}	

	public void newVictory() {
		victories ++;
	}
	
	@Override
	public String toString() {
	    return tName; 
	}
	
	/**
	 * Sorts in descending order: points first, then goal difference, then goals scored, then
	 * victories. E.g. this team with 4 points against one with 6 gives 6-4=2, so this team sorts
	 * after it. Rounds played are never compared, and a non-Team argument causes a
	 * ClassCastException.
	 */
	public int compareTo(Object o) {
		int result;
		
		Team oTeam = ( Team ) o;
		result = oTeam.points - this.points;
		if (result == 0) {
			result = (oTeam.positiveGoals - oTeam.negativegoals) - 
			(this.positiveGoals - this.negativegoals);
			if (result == 0) {
				result = oTeam.positiveGoals - this.positiveGoals;
				if (result == 0)
					result = oTeam.victories - this.victories;
			}
		};
		return result;
	}
	
	public String getTeamName() {
		return tName;
	}
	
	public String getRobotName() {
		return robotName;
	}

	
	/**
	 * Row order: name, rounds played, victories, goals for, goals against, points.
	 */
	public Object[] rankingInfo() {
		Object[] info = new Object[6];
		info[0] = tName;
		info[1] = new Integer(playedRounds);
		info[2] = new Integer(victories);
		info[3] = new Integer(positiveGoals);
		info[4] = new Integer(negativegoals);
		info[5] = new Integer(points);
		
		return info;
	}
	
}
