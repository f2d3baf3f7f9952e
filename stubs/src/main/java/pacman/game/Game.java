// Stand-in for the Ms Pac-Man game engine (host program, not in the repo and not served): the
// game state with the queries the controllers call, on the generated maze of internal.Maze, and
// the rules that advance it one tick at a time. Every answer is worked out from the maze and
// the state.
package pacman.game;

import java.util.Arrays;
import java.util.BitSet;
import java.util.EnumMap;

import pacman.game.Constants.DM;
import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.internal.Maze;
import pacman.game.internal.Node;

/**
 * One generated maze serves every level here, so getMazeIndex always gives 0, unlike the game
 * engine, whose maze changes as the levels go by.
 */
public final class Game {

	private static final int PILL = 10, POWER_PILL = 50, GHOST_EATEN = 200, EDIBLE_TIME = 200,
			LAIR_TIME = 40, LIVES = 3, LEVEL_LIMIT = 4000, LEVELS = 4;
	private static final Maze MAZE = new Maze();
	private static final MOVE[] MOVES = {MOVE.UP, MOVE.RIGHT, MOVE.DOWN, MOVE.LEFT};

	private int pacManNode, lives = LIVES, score, level, levelTime, totalTime, ghostsEaten;
	private MOVE pacManMove;
	private final int[] ghostNode = new int[4], edibleTime = new int[4], lairTime = new int[4];
	private final MOVE[] ghostMove = new MOVE[4];
	private BitSet pills, powerPills;
	private boolean pacManEaten, powerPillEaten;

	public Game() {
		newLevel();
	}

	private Game(Game g) {
		pacManNode = g.pacManNode; lives = g.lives; score = g.score; level = g.level;
		levelTime = g.levelTime; totalTime = g.totalTime; ghostsEaten = g.ghostsEaten;
		pacManMove = g.pacManMove; pacManEaten = g.pacManEaten; powerPillEaten = g.powerPillEaten;
		for (int i = 0; i < 4; i++) {
			ghostNode[i] = g.ghostNode[i]; edibleTime[i] = g.edibleTime[i];
			lairTime[i] = g.lairTime[i]; ghostMove[i] = g.ghostMove[i];
		}
		pills = (BitSet) g.pills.clone();
		powerPills = (BitSet) g.powerPills.clone();
	}

	public Game copy() {
		return new Game(this);
	}

	// ---- the tick rules ----

	private void newLevel() {
		pills = new BitSet();
		pills.set(0, MAZE.pillNodes.length);
		powerPills = new BitSet();
		powerPills.set(0, MAZE.powerPillNodes.length);
		levelTime = 0;
		startPositions();
	}

	private void startPositions() {
		pacManNode = MAZE.pacManStartNode;
		pacManMove = MOVE.LEFT;
		for (GHOST g : GHOST.values()) {
			int i = g.ordinal();
			ghostNode[i] = MAZE.lairNode;
			ghostMove[i] = MOVE.NEUTRAL;
			edibleTime[i] = 0;
			lairTime[i] = (i + 1) * LAIR_TIME / 2;
		}
	}

	private int forLevel(int time) {
		return (int) (time * Math.pow(0.9, level));
	}

	/** Plays one tick: Ms Pac-Man and the ghosts move, then pills, power pills and meetings count. */
	public void advanceGame(MOVE pacManChoice, EnumMap<GHOST, MOVE> ghostChoices) {
		// Ghosts here turn only as the controllers choose or the corridor forces, unlike the
		// engine, which now and then turns all ghosts back at random.
		pacManEaten = powerPillEaten = false;
		MOVE move = getNeighbour(pacManNode, pacManChoice) >= 0 ? pacManChoice
				: getNeighbour(pacManNode, pacManMove) >= 0 ? pacManMove : MOVE.NEUTRAL;
		MOVE[] corridor = getPossibleMoves(pacManNode, pacManMove);
		if (move == MOVE.NEUTRAL && corridor.length == 1)
			move = corridor[0];
		if (move != MOVE.NEUTRAL) {
			pacManNode = getNeighbour(pacManNode, move);
			pacManMove = move;
		}
		for (GHOST g : GHOST.values()) {
			int i = g.ordinal();
			if (lairTime[i] > 0)
				lairTime[i]--;
			else if (edibleTime[i] == 0 || totalTime % 2 == 0) {
				MOVE[] possible = getPossibleMoves(ghostNode[i], ghostMove[i]);
				MOVE choice = ghostChoices == null ? null : ghostChoices.get(g);
				ghostMove[i] = Arrays.asList(possible).contains(choice) ? choice
						: Arrays.asList(possible).contains(ghostMove[i]) ? ghostMove[i] : possible[0];
				ghostNode[i] = getNeighbour(ghostNode[i], ghostMove[i]);
			}
			if (edibleTime[i] > 0)
				edibleTime[i]--;
		}
		Node node = MAZE.graph[pacManNode];
		if (node.pillIndex >= 0 && pills.get(node.pillIndex)) {
			pills.clear(node.pillIndex);
			score += PILL;
		}
		if (node.powerPillIndex >= 0 && powerPills.get(node.powerPillIndex)) {
			powerPills.clear(node.powerPillIndex);
			score += POWER_PILL;
			powerPillEaten = true;
			ghostsEaten = 0;
			for (int i = 0; i < 4; i++)
				if (lairTime[i] == 0)
					edibleTime[i] = forLevel(EDIBLE_TIME);
		}
		for (int i = 0; i < 4; i++)
			if (lairTime[i] == 0 && getShortestPathDistance(pacManNode, ghostNode[i]) <= 1) {
				if (edibleTime[i] > 0) {
					score += GHOST_EATEN << Math.min(ghostsEaten++, 3);
					ghostNode[i] = MAZE.lairNode;
					ghostMove[i] = MOVE.NEUTRAL;
					edibleTime[i] = 0;
					lairTime[i] = forLevel(LAIR_TIME);
				} else
					pacManEaten = true;
			}
		levelTime++;
		totalTime++;
		// Lives only go down in this stub, unlike the engine, which gives Ms Pac-Man an extra life
		// once the score passes a set mark.
		if (pacManEaten && --lives > 0)
			startPositions();
		if (pills.isEmpty() && powerPills.isEmpty() || levelTime >= LEVEL_LIMIT) {
			level++;
			newLevel();
		}
	}

	public boolean gameOver() {
		return lives == 0 || level >= LEVELS;
	}

	public int getTotalTime() {
		return totalTime;
	}

	// ---- Ms Pac-Man, the ghosts and the score ----

	public int getPacmanCurrentNodeIndex() {
		return pacManNode;
	}

	public MOVE getPacmanLastMoveMade() {
		return pacManMove;
	}

	public int getPacmanNumberOfLivesRemaining() {
		return lives;
	}

	public int getGhostCurrentNodeIndex(GHOST ghost) {
		return ghostNode[ghost.ordinal()];
	}

	public MOVE getGhostLastMoveMade(GHOST ghost) {
		return ghostMove[ghost.ordinal()];
	}

	public boolean isGhostEdible(GHOST ghost) {
		return edibleTime[ghost.ordinal()] > 0;
	}

	public int getGhostEdibleTime(GHOST ghost) {
		return edibleTime[ghost.ordinal()];
	}

	public int getGhostLairTime(GHOST ghost) {
		return lairTime[ghost.ordinal()];
	}

	/** A ghost out of the lair has a choice to make: more than one way on without turning back. */
	public boolean doesGhostRequireAction(GHOST ghost) {
		int i = ghost.ordinal();
		return lairTime[i] == 0 && getPossibleMoves(ghostNode[i], ghostMove[i]).length > 1;
	}

	public int getScore() {
		return score;
	}

	public int getCurrentLevel() {
		return level;
	}

	public int getCurrentLevelTime() {
		return levelTime;
	}

	public boolean wasPacManEaten() {
		return pacManEaten;
	}

	public boolean wasPowerPillEaten() {
		return powerPillEaten;
	}

	/** Ghosts eaten since the last power pill. */
	public int getNumGhostsEaten() {
		return ghostsEaten;
	}

	// ---- pills ----

	public int getPillIndex(int nodeIndex) {
		return MAZE.graph[nodeIndex].pillIndex;
	}

	public int getPowerPillIndex(int nodeIndex) {
		return MAZE.graph[nodeIndex].powerPillIndex;
	}

	public boolean isPillStillAvailable(int pillIndex) {
		return pills.get(pillIndex);
	}

	public boolean isPowerPillStillAvailable(int powerPillIndex) {
		return powerPills.get(powerPillIndex);
	}

	public int[] getActivePillsIndices() {
		return pills.stream().map(i -> MAZE.pillNodes[i]).toArray();
	}

	public int[] getActivePowerPillsIndices() {
		return powerPills.stream().map(i -> MAZE.powerPillNodes[i]).toArray();
	}

	public int[] getPowerPillIndices() {
		return MAZE.powerPillNodes.clone();
	}

	public int getNumberOfPills() {
		return MAZE.pillNodes.length;
	}

	public int getNumberOfPowerPills() {
		return MAZE.powerPillNodes.length;
	}

	public int getNumberOfActivePills() {
		return pills.cardinality();
	}

	public int getNumberOfActivePowerPills() {
		return powerPills.cardinality();
	}

	// ---- the maze ----

	public Maze getCurrentMaze() {
		return MAZE;
	}

	public int getMazeIndex() {
		return 0;
	}

	public int getNumberOfNodes() {
		return MAZE.graph.length;
	}

	public int getPacManInitialNodeIndex() {
		return MAZE.pacManStartNode;
	}

	public int getGhostInitialNodeIndex() {
		return MAZE.lairNode;
	}

	public int getNodeXCood(int nodeIndex) {
		return MAZE.graph[nodeIndex].x;
	}

	public int getNodeYCood(int nodeIndex) {
		return MAZE.graph[nodeIndex].y;
	}

	public boolean isJunction(int nodeIndex) {
		return MAZE.neighbours(nodeIndex, -1).length > 2;
	}

	public int[] getJunctionIndices() {
		return MAZE.junctionNodes.clone();
	}

	/** The node one move away, or -1 where a wall stands (and from no node, -1). */
	public int getNeighbour(int nodeIndex, MOVE move) {
		return nodeIndex < 0 || move == null || move == MOVE.NEUTRAL ? -1 : MAZE.graph[nodeIndex].neighbourhood[move.ordinal()];
	}

	public int[] getNeighbouringNodes(int nodeIndex) {
		return MAZE.neighbours(nodeIndex, -1);
	}

	/** The neighbours but the one behind, the way the last move came from. */
	public int[] getNeighbouringNodes(int nodeIndex, MOVE lastMove) {
		return MAZE.neighbours(nodeIndex, lastMove.ordinal());
	}

	public MOVE[] getPossibleMoves(int nodeIndex) {
		return getPossibleMoves(nodeIndex, MOVE.NEUTRAL);
	}

	public MOVE[] getPossibleMoves(int nodeIndex, MOVE lastMove) {
		return Arrays.stream(getNeighbouringNodes(nodeIndex, lastMove))
				.mapToObj(n -> getMoveToMakeToReachDirectNeighbour(nodeIndex, n)).toArray(MOVE[]::new);
	}

	public MOVE getMoveToMakeToReachDirectNeighbour(int currentNodeIndex, int neighbourNodeIndex) {
		for (MOVE m : MOVES)
			if (MAZE.graph[currentNodeIndex].neighbourhood[m.ordinal()] == neighbourNodeIndex)
				return m;
		return MOVE.NEUTRAL;
	}

	// ---- distances and paths ----

	public int getShortestPathDistance(int from, int to) {
		return getShortestPathDistance(from, to, MOVE.NEUTRAL);
	}

	/** Path distance without turning back first; the plain one where only turning back leads there. */
	public int getShortestPathDistance(int from, int to, MOVE lastMove) {
		int distance = MAZE.search(from, lastMove.ordinal())[0][to];
		return distance >= 0 ? distance : getShortestPathDistance(from, to);
	}

	public double getEuclideanDistance(int from, int to) {
		Node a = MAZE.graph[from], b = MAZE.graph[to];
		return Math.hypot(a.x - b.x, a.y - b.y);
	}

	public int getManhattanDistance(int from, int to) {
		Node a = MAZE.graph[from], b = MAZE.graph[to];
		return Math.abs(a.x - b.x) + Math.abs(a.y - b.y);
	}

	public double getDistance(int from, int to, DM measure) {
		return getDistance(from, to, MOVE.NEUTRAL, measure);
	}

	/** The distance by the measure; -1 where either end is no node (-1). */
	public double getDistance(int from, int to, MOVE lastMove, DM measure) {
		if (from < 0 || to < 0)
			return -1;
		switch (measure) {
		case PATH: return getShortestPathDistance(from, to, lastMove);
		case EUCLID: return getEuclideanDistance(from, to);
		default: return getManhattanDistance(from, to);
		}
	}

	public int[] getShortestPath(int from, int to) {
		return getShortestPath(from, to, MOVE.NEUTRAL);
	}

	/** The nodes from the one after 'from' up to 'to', not starting by turning back where it can; none from or to no node (-1). */
	public int[] getShortestPath(int from, int to, MOVE lastMove) {
		if (from < 0 || to < 0)
			return new int[0];
		int[][] search = MAZE.search(from, lastMove.ordinal());
		if (search[0][to] < 0)
			search = MAZE.search(from, -1);
		int[] path = new int[search[0][to]];
		for (int n = to, i = path.length - 1; i >= 0; n = search[1][n])
			path[i--] = n;
		return path;
	}

	public int getClosestNodeIndexFromNodeIndex(int from, int[] targets, DM measure) {
		return extremeNode(from, targets, measure, 1);
	}

	public int getFarthestNodeIndexFromNodeIndex(int from, int[] targets, DM measure) {
		return extremeNode(from, targets, measure, -1);
	}

	private int extremeNode(int from, int[] targets, DM measure, int sign) {
		int best = -1;
		double bestDistance = Double.MAX_VALUE;
		for (int t : targets) {
			double d = sign * getDistance(from, t, measure);
			if (d < bestDistance) {
				bestDistance = d;
				best = t;
			}
		}
		return best;
	}

	public MOVE getNextMoveTowardsTarget(int from, int to, DM measure) {
		return getNextMoveTowardsTarget(from, to, MOVE.NEUTRAL, measure);
	}

	/** Along a path search the first step of the shortest path; otherwise the nearest neighbour. */
	public MOVE getNextMoveTowardsTarget(int from, int to, MOVE lastMove, DM measure) {
		if (measure != DM.PATH)
			return getApproximateNextMoveTowardsTarget(from, to, lastMove, measure);
		int[] path = getShortestPath(from, to, lastMove);
		return path.length == 0 ? MOVE.NEUTRAL : getMoveToMakeToReachDirectNeighbour(from, path[0]);
	}

	public MOVE getNextMoveAwayFromTarget(int from, int to, DM measure) {
		return getApproximateNextMoveAwayFromTarget(from, to, MOVE.NEUTRAL, measure);
	}

	public MOVE getNextMoveAwayFromTarget(int from, int to, MOVE lastMove, DM measure) {
		return getApproximateNextMoveAwayFromTarget(from, to, lastMove, measure);
	}

	/** The move, not turning back, whose node is nearest the target by the measure. */
	public MOVE getApproximateNextMoveTowardsTarget(int from, int to, MOVE lastMove, DM measure) {
		return extremeMove(from, to, lastMove, measure, 1);
	}

	public MOVE getApproximateNextMoveAwayFromTarget(int from, int to, MOVE lastMove, DM measure) {
		return extremeMove(from, to, lastMove, measure, -1);
	}

	private MOVE extremeMove(int from, int to, MOVE lastMove, DM measure, int sign) {
		int node = extremeNode(to, getNeighbouringNodes(from, lastMove), measure, sign);
		return node < 0 ? MOVE.NEUTRAL : getMoveToMakeToReachDirectNeighbour(from, node);
	}
}
