package es.ucm.fdi.gaia.SBTournament.tournament;

import es.ucm.fdi.gaia.SBTournament.Match;
import es.ucm.fdi.gaia.SBTournament.Team;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Builds a round-robin schedule from a teams file, keeps its ranking and walks the matches one at
 * a time. Call loadTeams, fillTournament, initRanking and start in that order.
 */
public class RoundRobinTournament {

	public int getNRounds() {
		return nRounds;
	}

	public int getNPairs() {
		return nPairs;
	}

	private Vector teams;

	/**
	 * Indexed [round][pair]. Byes occupy a slot like any other match.
	 */
	private Match[][] tournament; // Torneo, las filas contienen las rondas

	int nPairs; // Numero de enfrentamientos directos
	int nRounds; // Numero de rondas
	int nTeams;

	private static final String DUMMYTEAM = "dummy";

	Ranking rank; // tabla de posiciones del torneo

	RankingPanel rankingDisplay; // referencia al panel que muestra la tabla de
									// el ranking y lo actualiza tras cada
									// partido

	int curRound; // ronda actual en la que se juega el partido
	int curPair; // partido a jugar dentro de la ronda

	TournamentPanel displayPanel; // Panel que muestra el partido en juego
									// dentro del campo

	public RoundRobinTournament() {
		teams = new Vector();
		nPairs = 0;
		nRounds = 0;
		rank = new Ranking();
	}

	/**
	 * Carga fichero que contiene equipos y los guarda en un vector
	 * Trata números de equipos tanto pares cómo impares
	 * 
	 * @param filename
	 * @throws IOException
	 */
	public void loadTeams(String filename) throws IOException {

		BufferedReader br = new BufferedReader(new FileReader(filename));
		String line;

		while ((line = br.readLine()) != null) {
			String teamName = "";
			String teamRobot = "";
			boolean tnRead = false;
			boolean trRead = false;

			// Only the first two whitespace-separated tokens, name and robot, are used. Lines with
			// fewer than two tokens are skipped, and extra tokens are ignored.
			StringTokenizer sTok = new StringTokenizer(line);

			if (sTok.hasMoreTokens()) {
				teamName = sTok.nextToken();
				tnRead = true;
			}

			if (sTok.hasMoreTokens()) {
				teamRobot = sTok.nextToken();
				trRead = true;
			}

			if (tnRead && trRead) {
				Team newTeam = new Team(teamName, teamRobot);
				teams.add(newTeam);
			}
		}

		br.close();

		// Numero de enfrentamientos tera cada torneo (sin contar equipos
		// dummy que sirven para emparejas impares)
		nTeams = teams.size();
		// 6 teams give 3 pairs and 5 rounds. 5 teams get a dummy added, giving nTeams 6, nRounds 5
		// and nPairs (6-1)/2+1 = 3. An empty file leaves nRounds at -1, and the array allocation
		// below throws.
		nPairs = teams.size() / 2;
		nRounds = teams.size() - 1;

		// Si el numero de equipos es impar se añade un equipo dummy
		if (teams.size() % 2 != 0) {
			Team newTeam = new Team(DUMMYTEAM, DUMMYTEAM);
			teams.add(newTeam);
			nTeams++;
			nRounds++;
			nPairs = (teams.size() - 1) / 2 + 1;
		}

		tournament = new Match[nRounds][nPairs];
	}

	/**
	 * Rellena torneo, cada fila del mismo representa una ronda, cada columna un
	 * partido. EJ. Torneo con 4 equipos(1,2,3,4) tendria los siguientes
	 * partidos: 1-2 3-4, 1-3 2-4 y 1-4 2-3
	 */
	public void fillTournament() {

		// Team 0 stays fixed in pair 1 while the others rotate through the remaining nTeams-1
		// slots. With 4 teams, round 1 gives 0-1 and 2-3, and round 2 gives 0-2 and 3-1.
		for (int r = 1; r <= nRounds; r++) {
			for (int i = 1; i <= nPairs; i++) {
				Team wTeam;
				Team eTeam = null;
				if (i == 1) {
					wTeam = ((Team) teams.get(0));
				} else {
					wTeam = (Team) teams
							.get(((r + i - 2) % (nTeams - 1)) + 1);
				}
				eTeam = (Team) teams.get(((nTeams - 1 + r - i) % (nTeams - 1)) + 1);
				Match m;

				// A pairing with the dummy becomes a bye for the real team, with a null east team.
				// The check goes by name, so any team loaded as "dummy" also yields a bye.
				if (wTeam.getTeamName().equals(DUMMYTEAM)) {
					m = new Match(eTeam, null);
					m.setBye(true);
				} else if (eTeam.getTeamName().equals(DUMMYTEAM)) {
					m = new Match(wTeam, null);
					m.setBye(true);
				} else {
					m = new Match(wTeam, eTeam);
				}
				tournament[r - 1][i - 1] = m;
			}
		}

		// Se invierten los emparejamientos para repartir ventaja de campo
		// entre los dos equipos
		for (int i = 0; i < nRounds; i = i + 2) {
			Match m = tournament[i][0];

			if (!m.isBye())
				tournament[i][0] = new Match(m.getEastTeam(), m.getWestTeam());

		}

		// Si se ha añadido un equipo dummy se elimina
		if (((Team) teams.get(nTeams - 1)).getTeamName().equals(DUMMYTEAM)) {
			teams.remove(nTeams - 1);
			nTeams = teams.size();
		}
	}

	/** muestra el contenido del torneo por consola */
	public void displayTournament() {
		for (int i = 1; i <= getNRounds(); i++) {
			System.out.println("Round " + i);
			for (int j = 1; j <= getNPairs(); j++) {
				System.out.println(tournament[i - 1][j - 1]);
			}
		}
	}

	/**
	 * Inicializa la tabla de posiciones del torneo
	 */
	public void initRanking() {
		Enumeration e = teams.elements();
		while (e.hasMoreElements()) {
			Team t = (Team) e.nextElement();
			rank.addTeam(t);
		}

		rank.endAddTeam();
	}

	public static void main(String[] args) {

	}

	/*
	 * Asigna el panel con la tabla de posiciones del torneo con el que 
	 * actualizar el ranking tras cada partido y resetea las rondas.
	 * (Debe llamarse antes para inicializar tablas de equipos,partidos,jugadores, etc)
	 */
	public void start(RankingPanel rankPanel) {
		rankingDisplay = rankPanel;
		rankPanel.setRanking(rank);
		displayTournament();
		// Resets the cursor so matches are handed out again from round 0, pair 0.
		curRound = 0;
		curPair = 0;
	}

	/** Devuelve siguiente partido en la ronda que toca */
	public Match nextMatch() {
		// Walks the schedule row by row. Calling this after the last match indexes past the array,
		// so check hasMoreMatches first.
		Match curMatch = tournament[curRound][curPair];
		curPair++;
		// si acaba la ronda actual pasa a la siguiente
		if (curPair == nPairs) {
			curPair = 0;
			curRound++;
		}
		return curMatch;
	}

	/**
	 * Actualiza tabla de posiciones con el partido dado
	 * @param match 
	 */
	public void updateRank(Match match) {
		rank.insertMatch(match);
	}

	/** Comprueba que queden partidos por jugar, false si han acabado */
	public boolean hasMoreMatches() {
		// nextMatch wraps curPair back to 0, so in practice this ends when curRound reaches
		// nRounds. For example, 5 rounds of 3 pairs give 15 matches.
		if (curRound < nRounds && curPair < nPairs) {
			return true;
		} else {
			return false;
		}
	}

	/*
	 * Devuelve el nombre del equipo que ha quedado en primera posición en
	 * la tabla de posiciones del torneo.
	 */
	public String winner() {
		Team winner = rank.getWinner();
		return winner.getTeamName();
	}

	/*
	 * Selecciona los n equipos mejor clasificados en la tabla de posiciones del torneo.
	 */
	public Vector firstNTeams(int i) {
		return rank.firstNTeams(i);	
	}

	/**
	 * Muestra equipos que disputan torneo
	 */
	@Override
	public String toString() {
		String s = "";
		Enumeration e = teams.elements();
		while (e.hasMoreElements()) {
			s += "- ";
			s += e.nextElement();
			s += "\n";
		}
		return s;
	}
}
