// Stand-in for the Ms Pac-Man game engine (host program, not in the repo and not served):
// the moves, ghosts and distance measures that the controllers use.
package pacman.game;

public final class Constants {

	private Constants() {
	}

	public enum MOVE {
		UP, RIGHT, DOWN, LEFT, NEUTRAL;

		public MOVE opposite() {
			switch (this) {
			case UP: return DOWN;
			case RIGHT: return LEFT;
			case DOWN: return UP;
			case LEFT: return RIGHT;
			default: return NEUTRAL;
			}
		}
	}

	public enum GHOST {
		BLINKY("Blinky"), PINKY("Pinky"), INKY("Inky"), SUE("Sue");

		public final String className;

		GHOST(String className) {
			this.className = className;
		}
	}

	/** Distance measures: along the maze, straight line, city block. */
	public enum DM {
		PATH, EUCLID, MANHATTAN
	}
}
