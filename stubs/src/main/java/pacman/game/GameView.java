// Stand-in for the Ms Pac-Man game engine's view (host program, not in the repo):
// no window is opened here, so the debug paths the controllers hand in are not drawn.
package pacman.game;

import java.awt.Color;

public final class GameView {

	private GameView() {
	}

	public static void addPoints(Game game, Color color, int... nodeIndices) {
	}
}
