// Stand-in for the Ms Pac-Man game engine (host program, not in the repo): one generated maze.
// A square lattice of corridors (a crossing every 4 cells) with some corridors walled up by a
// fixed seed, a tunnel joining the left and right ends of the middle row, a power pill in each
// corner, a pill on every other node but the two start nodes. Path searches are cached here, so
// every copy of a game shares them.
package pacman.game.internal;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public final class Maze {

	private static final int STEP = 4, CROSSINGS = 15, SIZE = STEP * (CROSSINGS - 1) + 1, WALLED_UP = 40;

	public final Node[] graph;
	public final int pacManStartNode, lairNode;
	public final int[] pillNodes, powerPillNodes, junctionNodes;
	private final int[][][] searches;

	public Maze() {
		boolean[][] open = new boolean[SIZE][SIZE];
		for (int a = 0; a < SIZE; a++)
			for (int b = 0; b < SIZE; b += STEP)
				open[a][b] = open[b][a] = true;
		wallUp(open);
		int[][] index = new int[SIZE][SIZE];
		List<Node> nodes = new ArrayList<>();
		for (int y = 0; y < SIZE; y++)
			for (int x = 0; x < SIZE; x++) {
				index[x][y] = open[x][y] ? nodes.size() : -1;
				if (open[x][y])
					nodes.add(new Node(nodes.size(), x, y));
			}
		graph = nodes.toArray(new Node[0]);
		int[][] step = {{0, -1}, {1, 0}, {0, 1}, {-1, 0}};
		for (Node n : graph)
			for (int m = 0; m < 4; m++) {
				int x = n.x + step[m][0], y = n.y + step[m][1];
				if (x >= 0 && y >= 0 && x < SIZE && y < SIZE && open[x][y])
					n.neighbourhood[m] = index[x][y];
			}
		int middle = SIZE / 2 / STEP * STEP;
		graph[index[0][middle]].neighbourhood[3] = index[SIZE - 1][middle];
		graph[index[SIZE - 1][middle]].neighbourhood[1] = index[0][middle];
		lairNode = index[middle][middle - STEP];
		pacManStartNode = index[middle][SIZE - 1 - 3 * STEP];
		powerPillNodes = new int[] {index[0][0], index[SIZE - 1][0], index[0][SIZE - 1], index[SIZE - 1][SIZE - 1]};
		for (int i = 0; i < 4; i++)
			graph[powerPillNodes[i]].powerPillIndex = i;
		List<Integer> pills = new ArrayList<>(), junctions = new ArrayList<>();
		for (Node n : graph) {
			if (n.powerPillIndex < 0 && n.nodeIndex != lairNode && n.nodeIndex != pacManStartNode) {
				n.pillIndex = pills.size();
				pills.add(n.nodeIndex);
			}
			if (neighbours(n.nodeIndex, -1).length > 2)
				junctions.add(n.nodeIndex);
		}
		pillNodes = pills.stream().mapToInt(Integer::intValue).toArray();
		junctionNodes = junctions.stream().mapToInt(Integer::intValue).toArray();
		searches = new int[graph.length * 5][][];
	}

	/** Walls up corridors between two crossings, keeping every crossing on 2 corridors or more. */
	private static void wallUp(boolean[][] open) {
		List<int[]> corridors = new ArrayList<>();
		for (int a = 0; a < CROSSINGS - 1; a++)
			for (int b = 0; b < CROSSINGS; b++) {
				corridors.add(new int[] {a, b, 1, 0});
				corridors.add(new int[] {b, a, 0, 1});
			}
		Collections.shuffle(corridors, new Random(6));
		int[][] degree = new int[CROSSINGS][CROSSINGS];
		for (int a = 0; a < CROSSINGS; a++)
			for (int b = 0; b < CROSSINGS; b++)
				degree[a][b] = (a > 0 ? 1 : 0) + (a < CROSSINGS - 1 ? 1 : 0) + (b > 0 ? 1 : 0) + (b < CROSSINGS - 1 ? 1 : 0);
		int walled = 0;
		for (int[] c : corridors) {
			int a = c[0], b = c[1], a2 = a + c[2], b2 = b + c[3];
			if (walled == WALLED_UP || degree[a][b] < 3 || degree[a2][b2] < 3)
				continue;
			for (int k = 1; k < STEP; k++)
				open[a * STEP + k * c[2]][b * STEP + k * c[3]] = false;
			if (connected(open)) {
				degree[a][b]--;
				degree[a2][b2]--;
				walled++;
			} else
				for (int k = 1; k < STEP; k++)
					open[a * STEP + k * c[2]][b * STEP + k * c[3]] = true;
		}
	}

	private static boolean connected(boolean[][] open) {
		boolean[][] seen = new boolean[SIZE][SIZE];
		ArrayDeque<int[]> queue = new ArrayDeque<>();
		queue.add(new int[] {0, 0});
		seen[0][0] = true;
		int reached = 1, total = 0;
		while (!queue.isEmpty()) {
			int[] c = queue.poll();
			for (int[] d : new int[][] {{0, 1}, {1, 0}, {0, -1}, {-1, 0}}) {
				int x = c[0] + d[0], y = c[1] + d[1];
				if (x >= 0 && y >= 0 && x < SIZE && y < SIZE && open[x][y] && !seen[x][y]) {
					seen[x][y] = true;
					reached++;
					queue.add(new int[] {x, y});
				}
			}
		}
		for (boolean[] column : open)
			for (boolean o : column)
				total += o ? 1 : 0;
		return reached == total;
	}

	/** Neighbours of a node in move order, leaving out the way back when a move (0-3) is given. */
	public int[] neighbours(int node, int lastMove) {
		int[] result = new int[4];
		int count = 0;
		for (int m = 0; m < 4; m++) {
			int n = graph[node].neighbourhood[m];
			if (n >= 0 && (lastMove < 0 || lastMove > 3 || m != (lastMove + 2) % 4))
				result[count++] = n;
		}
		return Arrays.copyOf(result, count);
	}

	/**
	 * Breadth-first search from a node: {distance, previous node} per node. With a last move
	 * (0-3) the search does not start by turning back and never passes the start node again.
	 */
	public int[][] search(int from, int lastMove) {
		int key = from * 5 + (lastMove < 0 ? 4 : lastMove);
		if (searches[key] != null)
			return searches[key];
		int[] distance = new int[graph.length], previous = new int[graph.length];
		Arrays.fill(distance, -1);
		distance[from] = 0;
		previous[from] = -1;
		ArrayDeque<Integer> queue = new ArrayDeque<>();
		queue.add(from);
		while (!queue.isEmpty()) {
			int node = queue.poll();
			for (int n : neighbours(node, node == from ? lastMove : -1))
				if (distance[n] < 0) {
					distance[n] = distance[node] + 1;
					previous[n] = node;
					queue.add(n);
				}
		}
		return searches[key] = new int[][] {distance, previous};
	}
}
