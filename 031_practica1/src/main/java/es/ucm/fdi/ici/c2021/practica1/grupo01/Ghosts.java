package es.ucm.fdi.ici.c2021.practica1.grupo01;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import pacman.controllers.GhostController;
import pacman.game.Constants;
import pacman.game.Game;

/**
 * _visitedPath is never cleared, so junction timers carry over from one turn to the next.
 */
public class Ghosts extends GhostController {

    // Critical distance to consider as near a power pill with Pacman
    private final int _limitPacmanNearPP = 50;

    // Constant definition used for pacman - power pill
    private final int _penaltyPacmanNearPP = 400;

    // Constant definition used for ghost - power pill
    private final int _rewardGhostNearPP = 400;

    // Point to get from ghost to MsPacman
    private final double _pathToPacman = 300;

    // Number of random steps simulated ahead of Pacman to estimate his future position
    private final int _nodesToVisitPacman = 20;

    // Distance between the ghost and MsPacman under which the ghost switches to backtracking
    private final int _limitToChangeBehaviour = 20;

    // Critical distance, if any ghost is closer from the power pill to it than this distance then the ghosts will eat it
    private final int _limitGhostNearPP = 15;

    // Changing his behaviour when MsPacman is 40 points away
    private final int _distanceToNoticeMsPacMan = 40;

    // TreeMap used to sort the ghosts by their distance to MsPacman, which decides each ghost's behaviour
    private TreeMap<Integer, Constants.GHOST> _ghostsPositions;

    // HashMap made to save the visited paths
    private HashMap<Integer, HashMap<Constants.MOVE, Integer>> _visitedPath = new HashMap<>();

    // Ghosts of the first and second behaviour
    private Constants.GHOST first, second;

    @Override
    public EnumMap<Constants.GHOST, Constants.MOVE> getMove(Game game, long timeDue) {
        // We're gonna redefine the moves on each turn / ghost
        EnumMap<Constants.GHOST, Constants.MOVE> moves = new EnumMap<>(Constants.GHOST.class);

        // Getting the nearest power pill
        Pair<Double, Integer> nearestPowerPill = getNearestDistancePowerPill(game);

        // Index to get each ghost identify
        int behavior = 0;

        // Generating the ghosts treeMap, we'll iterate it to assign the behaviours
        generateTreeMap(game);

        // Loop that will assign each ghost his behaviour; ordering according his value
        for (Map.Entry<Integer, Constants.GHOST> currentGhost : _ghostsPositions.entrySet()) {
            // First we need to get the current type of ghost
            Constants.GHOST ghostType = currentGhost.getValue();

            // We check if we're on a junction
            if (game.isJunction(game.getGhostCurrentNodeIndex(ghostType))) {
                // If is not eatable and pacman is not near a power pill, we're gonna do the normal ghost behaviour, so we need
                // to check if is 1st, 2nd or 3rd in the treeMap and do different action
                if (!game.isGhostEdible(ghostType) && !(nearestPowerPill.getKey() < _limitPacmanNearPP)) {
                    // The ghost takes a ranked behaviour only when it is at a junction, is not
                    // edible, and Pacman's nearest reachable pill is at least 50 away. Otherwise
                    // it flees from Pacman or stays neutral, and is not ranked.
                    Constants.MOVE finalMove = assignBehavior(game, behavior, ghostType);

                    // Assinging the move to the hashMap
                    moves.put(ghostType, finalMove);

                    // We set the junction move to a hashMap
                    setJunctionMove(game, ghostType, finalMove);

                    // We increasse the index, to identify the ghost behaviour
                    behavior++;
                } else {
                    // If is eatable or pacman is near a power pill, we want to maximise his distance, so we get the next move
                    Constants.MOVE movement = game.getNextMoveAwayFromTarget(game.getGhostCurrentNodeIndex(ghostType),
                            game.getPacmanCurrentNodeIndex(),
                            Constants.DM.PATH);

                    // We assing to the move (will no set the junction because we don't care)
                    moves.put(ghostType, movement);
                }
            } else {
                // If we're not in a junction, just assign a neutral move to him
                moves.put(ghostType, Constants.MOVE.NEUTRAL);
            }
        }

        // After iterate all ghosts, we must update the junction value (the time the ghost could move again in this node)
        updateJunction();

        // Cleaning the map, as we will produce one each run
        _ghostsPositions.clear();

        // Only ghosts that have a key in the tree map appear in this map.
        return moves;
    }

    /**
     * Assinging to the ghost his behaviour based on his behaviour
     *
     * @param game        The game
     * @param behavior    The actual index behaviour
     * @param ghostType   The actual ghost type we're iterating
     * @return A Constants.MOVE object indicating his next move
     */
    private Constants.MOVE assignBehavior(Game game, int behavior, Constants.GHOST ghostType) {
        // The behaviour index counts only ghosts that reached the normal branch this turn, one
        // step at a time. So indexes 2 and 3 only run after first and second have been set in the
        // same call.
        if (behavior == 0) {
            // We assign to a field the ghost we've got, so we know in the next behavior how is this ghost
            first = ghostType;

            // This is his behaviour
            return firstGhostNearPacMan(game, ghostType);
        } else if (behavior == 1) {
            // We assign to a field the ghost we've got, so we know in the next behavior how is this ghost
            second = ghostType;

            // This is his behaviour
            return backTrackingMsPacMan(game, ghostType);
        } else if (behavior == 2) {
            // This is his behaviour
            return adaptGhostBehaviour(game, ghostType);
        } else {
            // This is his behaviour
            return findBestMiddleWay(game, ghostType);
        }
    }

    /**
     * We store the actual junction
     *
     * @param game        The game
     * @param ghostType   The actual ghost type we're iterating
     * @param move        The move we've done
     */
    private void setJunctionMove(Game game, Constants.GHOST ghostType, Constants.MOVE move) {
        // We get the junction node index and his current neighbour
        int currentJunction = game.getGhostCurrentNodeIndex(ghostType);
        // This is the first node along the chosen move. The corridor walk below starts from here.
        int currentNode = game.getNeighbour(currentJunction, move);

        // We need to get the last move done and store the junction indices
        Constants.MOVE previousMove = move;
        int[] junctionIndices = game.getJunctionIndices();

        // Variable used to save the distance (in turns) between one junction to the other
        int distance = 1;

        // Control switch, change when we find a junction
        boolean hasFoundJunction = false;

        // This walks the corridor in the chosen direction until it reaches a junction, counting
        // nodes. For example, if the node after the first neighbour is a junction, the stored
        // distance is 2.
        while (!hasFoundJunction) {
            // We have to save the current node to get the possible move from him on the next block
            int previousNode = currentNode;

            // The first neighbour is compared as it is when it is a junction; otherwise we step on
            if (distance > 1 || !game.isJunction(currentNode)) {
                // We are getting the neighbours with the same move direction, it will be just a node
                currentNode = game.getNeighbouringNodes(currentNode, previousMove)[0];

                // Getting what move has been done on the last node and the current one
                previousMove = game.getMoveToMakeToReachDirectNeighbour(previousNode, currentNode);

                // Meanwhile we go deeper, increasing the distance
                distance++;
            }

            // The check starts with the first neighbour when it is a junction, and otherwise with
            // the second node past the junction.
            for (int junction: junctionIndices) {
                if (currentNode == junction) {
                    // If we have not got a junction in our global map, create a new one
                    if (!_visitedPath.containsKey(currentJunction)) {
                        // Hash map which will store the move and the time required to move
                        HashMap<Constants.MOVE, Integer> remainingTimes = new HashMap<>();
                        // The remaining time is keyed by the junction the ghost left and the move
                        // it took there. A later trip the same way overwrites it.
                        remainingTimes.put(move, distance);
                        _visitedPath.put(currentJunction, remainingTimes);
                    } else {
                        // The junction stored, was found so the distance to the next junction can change
                        HashMap<Constants.MOVE, Integer> remainingTimes = _visitedPath.get(currentJunction);
                        remainingTimes.put(move, distance);

                        // We now store the actual distance for the last move
                        _visitedPath.put(currentJunction, remainingTimes);
                    }
                    hasFoundJunction = true;
                }
            }
        }
    }

    /**
     * This method will update the junction map, decrementing the remaining time of every stored move whose value
     * is not 0. The moves that are already at 0 are left as they are.
     */
    private void updateJunction() {
        // Each call lowers every stored time by one and stops at 0. So a value set by
        // setJunctionMove blocks that move from that junction for that many turns.
        for (Map.Entry<Integer, HashMap<Constants.MOVE, Integer>> currentJunction : _visitedPath.entrySet()) {
            for (Map.Entry<Constants.MOVE, Integer> currentPathInJunction : currentJunction.getValue().entrySet()) {
                // Putting a new value on a key that already exists is not a structural change. So
                // this iteration does not throw ConcurrentModificationException.
                if (currentPathInJunction.getValue() != 0) {
                    // The path still has remaining time, so we can decrement it
                    currentJunction.getValue().put(currentPathInJunction.getKey(), currentPathInJunction.getValue() - 1);
                }
            }
        }
    }

    /**
     * Method which returns what moves can the ghost move
     * @param game Object Game
     * @param ghostType Type of Ghost
     *
     * @return MOVE[] List of possible moves for this Ghost
     */
    private Constants.MOVE[] getPossibleMoves(Game game, Constants.GHOST ghostType) {
        int ghostNodeIndex = game.getGhostCurrentNodeIndex(ghostType);

        // First, we have to get the available move list
        Constants.MOVE[] possibleGhostMoves = game.getPossibleMoves(ghostNodeIndex,
                game.getGhostLastMoveMade(ghostType));

        // Structures involved for checking the remaining time for each possible move
        Set<Pair<Constants.MOVE, Integer>> remainingTimeSet = new HashSet<>();
        // A move is offered only while its stored remaining time is 0. A move never recorded at
        // this node counts as 0.
        List<Constants.MOVE> finalSolution = new ArrayList<>();

        for (Constants.MOVE move : possibleGhostMoves) {
            // If node exists on the hash map and contains current move available
            if (_visitedPath.containsKey(ghostNodeIndex) && _visitedPath.get(ghostNodeIndex).containsKey(move)) {
                remainingTimeSet.add(new Pair<>(move, _visitedPath.get(ghostNodeIndex).get(move)));
            } else {
                // If the ghost hasn't run that move, add it to move set with 0 steps left
                remainingTimeSet.add(new Pair<>(move, 0));
            }
        }

        for (Pair<Constants.MOVE, Integer> possibleMove: remainingTimeSet) {
            // The first pair from the set is always kept, whatever its remaining time, so any
            // non-empty input gives a non-empty result. HashSet order is unspecified, so which
            // move is that fallback is not fixed. For example, {UP:3, LEFT:0, RIGHT:5} gives [UP,
            // LEFT] if UP comes first, or [LEFT] if LEFT does.
            if (finalSolution.size() == 0) {
                finalSolution.add(possibleMove.getKey());
            }
            // If remaining turns to execute a move is 0, we can add that move to the list
            else if (possibleMove.getValue() == 0)
                finalSolution.add(possibleMove.getKey());
        }

        // We convert the list to MOVE[]
        return finalSolution.toArray(new Constants.MOVE[0]);
    }

    /**
     * Second ghost behavior, backtracking to Mspacman just behind them
     * @param game Object Game
     * @param ghostType Type of Ghost
     *
     * @return MOVE The next move nearest to Pacman
     */
    private Constants.MOVE backTrackingMsPacMan(Game game, Constants.GHOST ghostType) {
        // Getting the best move possible taking into consideration the visited path
        Constants.MOVE[] possibleGhostMoves = getPossibleMoves(game, ghostType);

        // Adding the neighbours of MsPacMan so we can search for a backtracking change
        int[] msPacManNeighbours = game.getNeighbouringNodes(game.getPacmanCurrentNodeIndex(),
                game.getPacmanLastMoveMade());

        // Variable for getting the minimum distance
        double minDistance = Double.MAX_VALUE;

        // Move with the minimum distance found so far
        Constants.MOVE finalMove = Constants.MOVE.NEUTRAL;

        // A move is taken at once if the node two steps ahead is as far from Pacman's first
        // forward neighbour as the next node is from Pacman, and that distance is under 40.
        // Otherwise the move closest to Pacman wins.
        for (Constants.MOVE move : possibleGhostMoves) {
            int neighbour = game.getNeighbour(game.getGhostCurrentNodeIndex(ghostType), move);

            // Getting the current distance from that node to Pacman
            double currentDistance = game.getDistance(neighbour,
                    game.getPacmanCurrentNodeIndex(),
                    game.getMoveToMakeToReachDirectNeighbour(game.getGhostCurrentNodeIndex(ghostType), neighbour),
                    Constants.DM.PATH);

            // We must check if the distance belongs to the distance between the neighbours nodes
            double nextDistance = game.getDistance(game.getNeighbour(neighbour,
                    game.getMoveToMakeToReachDirectNeighbour(game.getGhostCurrentNodeIndex(ghostType), neighbour)),
                    msPacManNeighbours[0],
                    game.getMoveToMakeToReachDirectNeighbour(game.getGhostCurrentNodeIndex(ghostType), neighbour),
                    Constants.DM.PATH);

            // If we have a backtracking change (Ms Pacman is just behind the ghost) we can do that move
            if (currentDistance == nextDistance && currentDistance < _distanceToNoticeMsPacMan) {
                return game.getMoveToMakeToReachDirectNeighbour(game.getGhostCurrentNodeIndex(ghostType), neighbour);
            }
            else if (currentDistance < minDistance) {
                minDistance = currentDistance;
                finalMove = game.getMoveToMakeToReachDirectNeighbour(game.getGhostCurrentNodeIndex(ghostType), neighbour);
            }
        }

        // This stays NEUTRAL only if no move gave a distance below Double.MAX_VALUE.
        return finalMove;
    }

    /**
     * Fourth behavior, we get the shortestPath between the first and second and find the middle point, and searching for
     * the best strategy to reach that point
     * @param game Object Game
     * @param ghostType Type of Ghost
     *
     * @return MOVE The next move to reach that position
     */
    private Constants.MOVE findBestMiddleWay(Game game, Constants.GHOST ghostType) {
        // Variable for getting the minimum distance
        double minDistance = Double.MAX_VALUE;

        // The ghost we're passing must be always in the middle of first and second
        int currentFirst = game.getGhostCurrentNodeIndex(first);
        int currentSecond = game.getGhostCurrentNodeIndex(second);

        // Getting the best move possible taking into consideration the visited path
        Constants.MOVE[] moves = getPossibleMoves(game, ghostType);

        // Variable to get the new move between first and second
        Constants.MOVE bestMove = moves[0];
        // The middle node does not depend on the move, so each move is scored only by how close
        // its next node is to that point.
        for (Constants.MOVE move: moves) {

            // Getting the short path distance to walk half of the shortest path and find the middle node
            int distanceBetween2Ghosts = game.getShortestPathDistance(currentFirst, currentSecond);

            int middleIndex = currentFirst;
            // The middle node is half the shortest path from first toward second, using integer
            // division. For example, a path of 7 gives 3 steps.
            for (int step = distanceBetween2Ghosts / 2; step > 0; step--) {
                // We advance one node along the shortest path towards the second ghost
                middleIndex = game.getNeighbour(middleIndex, game.getNextMoveTowardsTarget(middleIndex, currentSecond, Constants.DM.PATH));
            }

            // Evaluating the distance from the node reached with this move to the middle node
            double distance = game.getEuclideanDistance(game.getNeighbour(game.getGhostCurrentNodeIndex(ghostType), move), middleIndex);
            // The comparison is strict, so on ties the earlier move, starting from moves[0], is
            // kept.
            if (minDistance > distance) {
                minDistance = distance;
                bestMove = move;
            }
        }

        // Retorning the move, so it can be assign it to the queue
        return bestMove;
    }

    /**
     * Third ghost behavior, the ghost goes for the power pill if it is close enough, otherwise it chases pacman
     * @param game Object Game
     * @param ghostType Type of Ghost
     *
     * @return MOVE The next move for this ghost
     */
    private Constants.MOVE adaptGhostBehaviour(Game game, Constants.GHOST ghostType) {
        // Getting nearest distance and powerpill
        Pair<Double, Integer> pair = getNearestDistancePowerPill(game);

        // Distance to the power pill and the node index of the active powerPill
        double minDistance = pair.getKey();
        // With no active power pill, the pair is (Double.MAX_VALUE, 0), and node 0 is not taken
        // as a target.
        int finalPP = pair.getValue();

        // We need the current distance between the ghost and the powerPill
        int ghostDistanceToPP = game.getShortestPathDistance(game.getGhostCurrentNodeIndex(ghostType), finalPP);

        // Critical distance that determines that the ghost is close enough to eat the pill
        if (minDistance != Double.MAX_VALUE && _limitGhostNearPP >= ghostDistanceToPP && !(ghostDistanceToPP >= minDistance)) {
            // In this case, the ghost must take the power pill
            return game.getNextMoveTowardsTarget(game.getGhostCurrentNodeIndex(ghostType),
                    finalPP,
                    Constants.DM.PATH);
        }
        else {
            // Getting the distance here, sometimes ghosts are under some blocked borders, so will not be nice
            // to change the behaviour of that kind of ghosts so losing the backtracking
            int distActualGhost = game.getShortestPathDistance(
                    game.getGhostCurrentNodeIndex(ghostType), game.getPacmanCurrentNodeIndex());

            // When the ghost is less than 20 away from Pacman, it switches from chasing to
            // backtracking.
            if (distActualGhost < _limitToChangeBehaviour)
                return backTrackingMsPacMan(game, ghostType);
            else
                return firstGhostNearPacMan(game, ghostType);
        }
    }

    /**
     * Method used for getting which ghost has more probabilities of catch pacman. This will be sorted by the
     * shortest path between each of theme with the pacman (putting in the treemap the value and the ghosts). This will be
     * used to assign the behaviours
     * @param game Object Game
     */
    private void generateTreeMap(Game game) {
        // Mapping the ghost priority
        _ghostsPositions = new TreeMap<>();

        // The distance uses the ghost's last move, so it is counted in turns the ghost can
        // actually walk.
        for (Constants.GHOST ghostType: Constants.GHOST.values()) {
            int posPacman = game.getPacmanCurrentNodeIndex();
            int posGhost = game.getGhostCurrentNodeIndex(ghostType);
            Constants.MOVE lastMove = game.getGhostLastMoveMade(ghostType);

            // Getting the short path distance not just in distance terms but in turn
            int distance = game.getShortestPathDistance(posGhost, posPacman, lastMove);

            // In case of -1, it can happen in a ghost which haven't left from box
            if (distance > 0) {
                // In case that the TreeMap contains that value, we need to increase the key to prevent to
                //override his value
                int key = distance;
                // Equal distances would overwrite each other, so a taken key is bumped until it is
                // free. For example, ghosts at distance 12, 12 and 13 get keys 12, 13 and 14. The
                // map still sorts nearest first.
                while (_ghostsPositions.containsKey(key))
                    key++;
                _ghostsPositions.put(key, ghostType);
            }
        }
    }

    /**
     * Method used for the first ghost behaviour, basically will chase MS Pacman taking into consideration some
     * extra premises (pacMan is near power pill, near of the first, etc.)
     * @param game Object Game
     * @param ghostType Actual ghost type being processed
     *
     * @return Last comparison preference of which is the next ghost move
     */
    private Constants.MOVE firstGhostNearPacMan(Game game, Constants.GHOST ghostType) {
        // We need to retrieve the next move, not the whole path
        int ghostNodeIndex = game.getGhostCurrentNodeIndex(ghostType);
        int pacManNodeIndex = game.getPacmanCurrentNodeIndex();

        // Getting the real moves the we can do
        Constants.MOVE[] possibleGhostMoves = getPossibleMoves(game, ghostType);

        // Map to add the next ghost movements and its score
        EnumMap<Constants.MOVE, Double> totalPoints = new EnumMap<>(Constants.MOVE.class);

        // This is a random estimate, so each call can aim at a different node.
        int nodeInFrontOfPacman = pathToPacman(game, pacManNodeIndex, game.getPacmanLastMoveMade());

        for (Constants.MOVE move: possibleGhostMoves) {
            // The estimate term is 300 divided by the path distance: 10 gives 30 and 150 gives 2.
            // The division is in double, so a distance of 0 gives +Infinity and that move wins.
            double points = 0;

            // Every score term is measured from this next node, not from the ghost's current node.
            int ghostNeighbour = game.getNeighbour(ghostNodeIndex, move);

            // We check if pacman is near to a power pill, the extra double check is made in that method
            points += pacManNearToPP(game, pacManNodeIndex, ghostType, move);

            // We choose the ghost to go to a estimate pacman next node
            points += _pathToPacman / game.getShortestPathDistance(ghostNeighbour, nodeInFrontOfPacman, move);

            // We check if the ghosts can try to run away (if we can eat them)
            points += runAway(game, ghostNeighbour, ghostType, move, pacManNodeIndex);

            // Assinging the points to each move
            totalPoints.put(move, points);
        }

        // Final move being evaluated
        Constants.MOVE finalMove = Constants.MOVE.NEUTRAL;
        // Starting at -Double.MAX_VALUE means any finite score is picked. On ties the earlier move
        // in EnumMap order, which is enum declaration order, is kept.
        double maxPoints = -Double.MAX_VALUE;

        // Choosing the best move according to the points result
        for (Constants.MOVE movePoints: totalPoints.keySet())
            if (maxPoints < totalPoints.get(movePoints)) {
                maxPoints = totalPoints.get(movePoints);
                finalMove = movePoints;
            }

        // We return the move with the most points
        return finalMove;
    }

    /**
     * Checking if he can race the power pill asigning points depending on what candidate (Ms Pacman or ghost) can arrive
     * to the power pill
     *
     * @param game Object Game
     * @param ghostType Type of Ghost
     * @param ghostMove The move the ghost will do to the pill
     * @param posPP The next node index, we have to decide who can arrive first
     *
     * @return The points (negative or positive) for this move
     */
    private int raceToPP(Game game, Constants.GHOST ghostType, Constants.MOVE ghostMove, int posPP) {
        // The penalty uses integer division: a ghost 30 away from Pacman gets -(400/30) = -13, and
        // one more than 400 away gets 0. On a tie in distance to the pill, the ghost gets the
        // reward.
        int posPacman = game.getPacmanCurrentNodeIndex();
        int posGhost = game.getGhostCurrentNodeIndex(ghostType);

        // Getting the distance of the ghost to the power pill
        int distanceGhostPP = game.getShortestPathDistance(posGhost, posPP, ghostMove);

        // Getting the distance from pacman
        double minimunDistancePacmanPP = Double.MAX_VALUE;

        // Getting the possible moves for pacman in order to get the distance to the pill
        Constants.MOVE[] possibleMoves = game.getPossibleMoves(game.getPacmanCurrentNodeIndex(),
                game.getPacmanLastMoveMade());

        // Calculating the other candidate status on getting to the power pill
        for (Constants.MOVE move: possibleMoves) {
            int neighbour = game.getNeighbour(game.getPacmanCurrentNodeIndex(), move);

            // We calculate the minimum value between the pacman next moves and the power pill
            double distance = game.getDistance(neighbour, posPP, move, Constants.DM.PATH);
            // Only Pacman moves that put him within 50 of the pill count. If none qualify, the
            // minimum stays at Double.MAX_VALUE and the ghost gets the reward.
            if (distance <= _limitPacmanNearPP && minimunDistancePacmanPP > distance)
                minimunDistancePacmanPP = distance;
        }

        // We need to know who arrives first, Pacman or the ghost
        if (minimunDistancePacmanPP < distanceGhostPP)
            // If Pacman arrive first, we take an huge negative points on getting the candidate
            return -(_penaltyPacmanNearPP / game.getShortestPathDistance(posGhost, posPacman, ghostMove));
        // If not, we win points
        else
            return _rewardGhostNearPP;
    }

    /**
     * Checking the pacman distance to the powerpill and assing as well positive or negative points as appropriate
     * @param game Object Game
     * @param pacManNodeIndex The pacman node he's running
     * @param ghostType Type of Ghost
     * @param ghostMove The move the ghost will do to the pill (to check the distance to the pill)
     *
     * @return The points (negative or positive) for the higher average (chosing between active ghosts)
     */
    private int pacManNearToPP(Game game, int pacManNodeIndex, Constants.GHOST ghostType, Constants.MOVE ghostMove) {
        // Is pacMan near to powerpill?
        int[] activePowerPills = game.getActivePowerPillsIndices();

        // For each powerpill, we are gonna get the shortestPath to pacMan
        for (int powerPill: activePowerPills) {
            // Getting the turn to get to the powerpill
            int distance = game.getShortestPathDistance(powerPill, pacManNodeIndex, game.getPacmanLastMoveMade());

            // Is pacman close enough to the power pill?
            if (distance <= _limitPacmanNearPP)
                return raceToPP(game, ghostType, ghostMove, powerPill);
        }

        // No powerPill near the pacman so we have to do the normal behaviour
        return 0;
    }

    /**
     * Running away if Pacman has ate a PowerPill
     * @param game Object Game
     * @param ghostIndex The current node index of the ghost
     * @param ghostType Type of Ghost
     * @param ghostMove The next move the ghost will do
     * @param pacManNodeIndex The current pacman position node index
     *
     * @return A positive value depending on the distance, else return 0
     */
    private int runAway(Game game, int ghostIndex, Constants.GHOST ghostType, Constants.MOVE ghostMove, int pacManNodeIndex) {
        // If the ghosts are eatable, we should not spawn in our way
        if(game.isGhostEdible(ghostType))
            return game.getShortestPathDistance(ghostIndex, pacManNodeIndex, ghostMove);

        // getMove only reaches this path for ghosts that are not edible, so here it adds 0.
        return 0;
    }

    /**
     * Estimates a future pacman position (done on each turn) by walking a number of random steps from his current
     * node, never reversing the last move
     * @param game Object Game
     * @param pacmanNodeIndex The current node index of pacman
     * @param pacmanMove The last move made by pacman
     *
     * @return The final node after calculate the path
     */
    private int pathToPacman(Game game, int pacmanNodeIndex, Constants.MOVE pacmanMove) {
        // A fixed number of random steps from Pacman's node and last move estimates where he will
        // be.
        int lastNodeIndex = pacmanNodeIndex;
        Constants.MOVE lastMove = pacmanMove;

        // Each step picks among moves that getPossibleMoves allows after the previous move. So the
        // walk does not turn straight back and covers 20 nodes.
        for (int i = 0; i < _nodesToVisitPacman; i++) {
            Random rnd = new Random();

            // Getting his possible moves, choosing a random one
            Constants.MOVE[] moves = game.getPossibleMoves(lastNodeIndex, lastMove);
            lastMove = moves[rnd.nextInt(moves.length)];

            lastNodeIndex = game.getNeighbour(lastNodeIndex, lastMove);
        }

        return lastNodeIndex;
    }

    /**
     * Get the distance (in turns) from pacman to the nearest active power pill
     * @param game Object Game
     *
     * @return The distance to the nearest power pill and its node index
     */
    private Pair<Double, Integer> getNearestDistancePowerPill(Game game) {
        // Is pacMan near to powerpill?
        int[] activePowerPills = game.getActivePowerPillsIndices();

        // Variable for comparing the minimum distance to the pacman
        double minDistance = Double.MAX_VALUE;
        // Negative distances mean unreachable and are skipped. If nothing is reachable, the result
        // is (Double.MAX_VALUE, 0).
        int finalPP = 0;
        for (int activePill: activePowerPills) {
            int currentDistance = game.getShortestPathDistance(game.getPacmanCurrentNodeIndex(), activePill, game.getPacmanLastMoveMade());
            int currentPP = activePill;

            if (currentDistance >= 0 && minDistance > currentDistance) {
                minDistance = currentDistance;
                finalPP = currentPP;
            }
        }
        return new Pair<>(minDistance, finalPP);
    }
}
