// Stand-in for the Ms Pac-Man game engine's start (host program, not in the repo): runs one game
// between a MsPacMan and a Ghosts controller named by class on the command line, then prints
// score, level, lives left and ticks played.
package pacman;

import pacman.controllers.GhostController;
import pacman.controllers.PacmanController;
import pacman.game.Game;

public class PlayGame {

	/** Time a controller has for one move, in milliseconds. */
	private static final long TICK = 40;

	public static void main(String[] args) throws ReflectiveOperationException {
		if (args.length != 2) {
			System.err.println("usage: PlayGame <MsPacMan controller class> <Ghosts controller class>");
			System.exit(2);
		}
		PacmanController msPacMan = (PacmanController) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		GhostController ghosts = (GhostController) Class.forName(args[1]).getDeclaredConstructor().newInstance();
		Game game = play(msPacMan, ghosts);
		System.out.println(msPacMan.getName() + " vs " + ghosts.getName() + ": score " + game.getScore()
				+ ", level " + game.getCurrentLevel() + ", lives left " + game.getPacmanNumberOfLivesRemaining()
				+ ", ticks " + game.getTotalTime());
	}

	/** Plays one game to its end: each tick both controllers choose on a copy of the game. */
	public static Game play(PacmanController msPacMan, GhostController ghosts) {
		msPacMan.preCompute(ghosts.getName());
		ghosts.preCompute(msPacMan.getName());
		Game game = new Game();
		while (!game.gameOver()) {
			long due = System.currentTimeMillis() + TICK;
			game.advanceGame(msPacMan.getMove(game.copy(), due), ghosts.getMove(game.copy(), due));
		}
		return game;
	}
}
