// Stand-in for the Ms Pac-Man game engine (host program, not in the repo): one maze node.
package pacman.game.internal;

public final class Node {

	public final int nodeIndex, x, y;
	/** Neighbour node per move (UP, RIGHT, DOWN, LEFT), -1 where a wall stands. */
	public final int[] neighbourhood = {-1, -1, -1, -1};
	public int pillIndex = -1, powerPillIndex = -1;

	public Node(int nodeIndex, int x, int y) {
		this.nodeIndex = nodeIndex;
		this.x = x;
		this.y = y;
	}
}
