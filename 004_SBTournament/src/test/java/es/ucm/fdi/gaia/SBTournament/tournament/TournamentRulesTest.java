/*
 * Checks the rules the tournament rests on: a five-team round-robin schedule, ranking points and
 * order, the knockout panel's texts, and that FileIO.openFile refuses a folder.
 */
package es.ucm.fdi.gaia.SBTournament.tournament;

import static org.junit.Assert.assertEquals;

import es.ucm.fdi.gaia.SBTournament.FileIO;
import es.ucm.fdi.gaia.SBTournament.Match;
import es.ucm.fdi.gaia.SBTournament.Team;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

/** The schedule, points and knockout texts that the tournament rests on. */
public class TournamentRulesTest {

	@Test
	public void oddRoundRobinMeetsEveryPairOnceWithOneByeEach() throws Exception {
		File teams = new File("target/test-temp/five.dsc");
		teams.getParentFile().mkdirs();
		// Each line holds a team name followed by its robot class.
		try (PrintWriter out = new PrintWriter(teams)) {
			for (String t : new String[] { "a", "b", "c", "d", "e" })
				out.println(t + " soccersim.robots.Chaser");
		}
		RoundRobinTournament rr = new RoundRobinTournament();
		rr.loadTeams(teams.getPath());
		rr.fillTournament();
		rr.initRanking();
		Set<String> pairs = new HashSet<>();
		Map<String, Integer> byes = new HashMap<>();
		int matches = 0;
		while (rr.hasMoreMatches()) {
			Match m = rr.nextMatch();
			matches++;
			if (m.isBye()) {
				byes.merge(m.getWestTeamName(), 1, Integer::sum);
			} else {
				String a = m.getWestTeamName(), b = m.getEastTeamName();
				// The key is built in name order, so a-b and b-a count as one pair.
				pairs.add(a.compareTo(b) < 0 ? a + b : b + a);
			}
		}
		// Five teams play 5 rounds of 2 matches plus 1 bye, giving 15 entries. There are 10
		// distinct pairs, which is 5 choose 2, and each team has one bye.
		assertEquals(15, matches);
		assertEquals(10, pairs.size());
		assertEquals(5, byes.size());
		assertEquals(Integer.valueOf(1), byes.get("a"));
	}

	@Test
	public void rankingGivesThreeForAWinOneForATieAndSortsByPointsThenGoalDifference() {
		Team a = new Team("a", "r"), b = new Team("b", "r"), c = new Team("c", "r");
		Ranking r = new Ranking();
		r.addTeam(a);
		r.addTeam(b);
		r.addTeam(c);
		r.endAddTeam();
		r.insertMatch(played(a, b, 1, 1));
		r.insertMatch(played(c, a, 0, 2));
		r.insertMatch(played(b, c, 3, 0));
		Match bye = new Match(c, null);
		bye.setBye(true);
		r.insertMatch(bye);
		// a: 4 points, +2; b: 4 points, +3; c: 0 points and 3 rounds with the bye
		assertEquals("b", r.getWinner().getTeamName());
		assertEquals(4, a.rankingInfo()[5]);
		assertEquals(3, c.rankingInfo()[1]);
		assertEquals("[b, a, c]", r.firstNTeams(3).toString());
	}

	@Test
	public void knockoutShowsBothLegsAndTheAggregateWinner() {
		KnockoutPanel ko = new KnockoutPanel();
		// Before any team is set, leaf 5 carries its label, matching the tournament's leaf order.
		assertEquals("3rd Group B", ko.getTeamNode(3, 5).toString());
		Team x = new Team("x", "r"), y = new Team("y", "r");
		// global is the aggregate: x scores 2+0 and y scores 1+3.
		Match leg1 = played(x, y, 2, 1), leg2 = played(y, x, 3, 0), global = played(x, y, 2, 4);
		ko.changeMatch(3, 2, leg1, global, false);
		ko.changeMatch(3, 2, leg2, global, true);
		// The second leg, played 3-0 by y at home, is shown from x's side as 0:3.
		assertEquals("y : (2:1)(0:3)", ko.getMatchNode(3, 2).toString());
		// Tie 2 of level 3 owns leaves 4 and 5, and each shows that team's aggregate goals.
		assertEquals("x : 2", ko.getTeamNode(3, 4).toString());
		assertEquals("y : 4", ko.getTeamNode(3, 5).toString());
	}

	@Test(expected = FileNotFoundException.class)
	public void folderWithASpaceIsNoTeamList() throws Exception {
		// The space becomes %20 in the URL; toFile decodes it through toURI, so the folder is
		// found and refused.
		File dir = new File("target/test-temp/team lists");
		dir.mkdirs();
		try {
			FileIO.openFile(dir.getPath()).close();
		} finally {
			dir.delete();
		}
	}

	private static Match played(Team west, Team east, int w, int e) {
		Match m = new Match(west, east);
		m.setScore(w, e);
		return m;
	}
}
