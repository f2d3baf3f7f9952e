package es.ucm.fdi.gaia.SBTournament.tournament;

import es.ucm.fdi.gaia.SBTournament.Match;
import es.ucm.fdi.gaia.SBTournament.Team;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * The Class Ranking stores the ranking of the teams.
 */
public class Ranking  {
	
	/** The table of teams. */
	private Hashtable table;
	
	/** The list of teams sorted. */
	ArrayList list;
	
	/** The observers. */
	private Vector observers;
	
	/** The Constant VICPOINTS. Positive points goals for a victory.*/
	private static int VICPOINTS = 3;
	
	/** The Constant TIEPOINTS. Points for a tie.*/
	private static int TIEPOINTS = 1;
	
	/**
	 * The Observer interface.
	 */
	public interface Observer {
		
		/**
		 * Ranking has changed.
		 *
		 * @param list the list
		 */
		public void rankingHasChanged(ArrayList list);
		
		/**
		 * Inits the rankings.
		 *
		 * @param list the sorte list of teams
		 */
		public void initRanking(ArrayList list);
	}
	
	/**
	 * The Constructor.
	 */
	public Ranking( ) {
		table = new Hashtable(); 
		list = new ArrayList();
		observers = new Vector();
	}
	
	/**
	 * Adds the team to the ranking table.
	 *
	 * @param t the t
	 */
	public void addTeam( Team t ) {
		// Teams are keyed by name; adding a second team with the same name keeps the first one.
		if (!table.containsKey(t.getTeamName()))
			table.put(t.getTeamName(), t); 
	}
	
	/**
	 * Ends teams adding.
	 */
	public void endAddTeam( ) {
		list.clear();
		// Adds all the entries of the table to the list
		list.addAll(table.values());
		// Team's natural ordering decides the order. getWinner and firstNTeams treat index 0 as
		// the top.
		Collections.sort( list );
	}
	
	/**
	 * Insert a match result into the ranking.
	 *
	 * @param m the match
	 */
	public void insertMatch( Match m ) {
		Team west, east;
		
		String wTeam = m.getWestTeamName();
		// A bye counts a round for the west team only, with no goals or points. Both names must
		// have been added first, or get returns null and the increments throw
		// NullPointerException.
		if ( m.isBye() ) {
			west = (Team)table.get(wTeam);
			west.incRounds();
		} else {
			String eTeam = m.getEastTeamName();
			west = (Team)table.get(wTeam);
			east = (Team)table.get(eTeam);
			west.incRounds(); east.incRounds();
			west.incPositiveGoal(m.getWestScore());
			west.incNegativeGoal(m.getEastScore());
			east.incPositiveGoal(m.getEastScore());
			east.incNegativeGoal(m.getWestScore());
			// Result 1: east wins, 0: west wins, otherwise a tie
			if (m.getResult()==1) {
				east.newVictory();
				// A win is worth 3 points; in a tie each side gets 1.
				east.incPoints(VICPOINTS);
			} else
				if (m.getResult()==0) {
					west.newVictory();
					west.incPoints(VICPOINTS);
				} else {
					east.incPoints(TIEPOINTS);
					west.incPoints(TIEPOINTS);					
				}
			table.put(eTeam, east);
		}
		table.put(wTeam, west);	

		// The list is rebuilt and re-sorted after every match, before observers are told.
		list.clear();
		list.addAll(table.values());
		Collections.sort( list );
		notifyObservers( );
	}
	
	/**
	 * Prints the clasification.
	 */
	public void clasification( ) {
		Iterator it = list.iterator();
		while ( it.hasNext() ) {
			Team t = (Team)it.next();
			System.out.println(t);
		}		
	}
	
	/**
	 * Attach observers.
	 *
	 * @param obs the obs
	 */
	public void attachObserver( Observer obs ) {
		observers.add(obs);
		// A new observer receives the current ranking at once. It is given the internal list
		// itself, which is later cleared and refilled by insertMatch.
		obs.initRanking( list );
	}
	
	/**
	 * Dettach observers.
	 *
	 * @param obs the obs
	 */
	public void dettachObserver( Observer obs ) {
			if ( observers.contains( obs ) ) {
				observers.remove( obs ); };
		}
	
	/**
	 * Notify observers.
	 */
	private void notifyObservers() {
		Enumeration e = observers.elements();
		while (e.hasMoreElements()) 
			((Observer)e.nextElement()).rankingHasChanged(list);		
	}
	
	/**
	 * Gets the number of teams.
	 *
	 * @return the num teams
	 */
	public int getNumTeams( ) {
		return table.size();
	}
	
	/**
	 * Gets the winner.
	 *
	 * @return the team on the first position
	 */
	public Team getWinner( ) {
		// Throws IndexOutOfBoundsException while no teams have been added or before endAddTeam has
		// run.
		return (Team)list.get(0);
	}
	
	/**
	 * Returns the n first teams in the current ranking.
	 *
	 * @param n the n first teams on the rankings
	 * @return an array with the n first teams
	 */
	public Vector firstNTeams( int n ) {
		Vector res = new Vector();
		
		// Asking for more teams than exist returns them all; a negative n makes subList throw.
		if ( n > list.size() )
			res.addAll( list );
		else
			res.addAll( list.subList(0,n) );
		
		return res;
	}
	
}
