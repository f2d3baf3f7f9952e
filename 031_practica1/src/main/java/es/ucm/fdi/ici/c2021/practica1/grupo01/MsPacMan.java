package es.ucm.fdi.ici.c2021.practica1.grupo01;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import pacman.controllers.PacmanController;
import pacman.game.Constants;
import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class MsPacMan extends PacmanController {

    /**
     * _iteration, _currentPills and _currentPowerPills are only used by debugFunction.
     */
    private int _iteration = 0;
    private int _currentPills = 220;
    private int _currentPowerPills = 4;
    /**
     * Written by the recursive findLongestPillPath and read by its wrapper; it holds the best path
     * length of the current search only.
     */
    private int _bestPathSum = 0;

    // Number of tiles that Ms PacMan should see to be able to include this parameter on the final result.
    private final int _msPacManFieldLimit = 52;

    // Upper bound for the depth of the findLongestPillPath() recursion.
    private final int _pillLimit = 25;


    // Maximum number of steps looked ahead in one direction when searching for the next pill node.
    private final int _pillsDistance = 5;

    // Parameter to add importance to the numbers of short pills found. Higher indicate more importance to the quantity of pills compared with the total distance.
    private final int _pillsImportanceFactor = 6;

    private final int _ghostPuntuation = 230;
    private final double _ghostPenaltyFactor = 2.0;

    // Weight given to each non-edible ghost in Ms. Pac-Man field when a power pill is near.
    private final double _msPacManClosestToPP = 28.0;

    private final int _neighbourGhostDistance = 14;

    /**
     * A object holding the number of pills found inside a path and the distance the Ms PacMan agen
     * need to cover to achieve it.
     */
    public class PillsPathInformation {
        private int _numPills;
        private double _shortestPillDistance;

        public PillsPathInformation(int numPills, double shortestPillDistance) {
            this._numPills = numPills;
            this._shortestPillDistance = shortestPillDistance;
        }

        public int getNumPills() {
            return _numPills;
        }

        public double getShortestPillDistance() {
            return _shortestPillDistance;
        }
    }

    /*
     * public MOVE getMove(Game game,long timeDue) Called by the game engine each
     * gamer cycle to get the move the agent wants to make given the current state
     * of the game. You must override this method in your controller.
     */
    @Override
    public MOVE getMove(Game game, long timeDue) {

        MOVE finalMove = MOVE.NEUTRAL;

        // The total points puntuation stored in the map should be (+) those moves that Pac-Man wants to do and (-) those that it wants to avoid.
        EnumMap<MOVE, Double> totalPoints = new EnumMap<MOVE, Double>(MOVE.class);

        // Scores are computed only on junction nodes; every other node returns NEUTRAL.
        if (game.isJunction(game.getPacmanCurrentNodeIndex())) {

            // The findPath() method find the final puntuation for every po directions of the next movement of the Ms PacMan agent.
            totalPoints = findPath(game);

            // Starting the maximum at 0 means only a strictly positive score can be chosen. If
            // every direction scores 0 or less, the move stays NEUTRAL. The strict comparison
            // keeps the first of tied moves in MOVE enum order.
            Double maxPuntuation = 0.0;
            for (MOVE move : totalPoints.keySet()) {
                if (maxPuntuation < totalPoints.get(move)) {
                    maxPuntuation = totalPoints.get(move);
                    finalMove = move;
                }
            }

            return finalMove;
        }

        return finalMove;
    }


    /******************************************************************************************************************************
     * FIND PATH
     *
     * findPath() returns for every direction the puntuation that the Ms PacMan agent wants to obtain.
     *
     * @param game: current game state.
     * @return totalPoints: puntuations computed to each direction.
     ******************************************************************************************************************************/
    private EnumMap<MOVE, Double> findPath(Game game) {

        // Passing the last move leaves out its reverse, so only the remaining directions are
        // scored.
        MOVE[] possibleMoves = game.getPossibleMoves(game.getPacmanCurrentNodeIndex(), game.getPacmanLastMoveMade());
        EnumMap<MOVE, Double> totalPoints = new EnumMap<MOVE, Double>(MOVE.class);

        /**
         * For each direction found in possibleMoves array, we:
         *
         *  1)  Get the neighbour node in that direction
         *  2)  Add the ghost puntuation for that direction.
         *  3)  Add the pill puntuation, based on the nearest pill and the longest pill path from it.
         *  4)  Add the power pill puntuation.
         *  5)  Store the final puntuation for that direction.
         */
        for (MOVE move : possibleMoves) {

            // We need the neighbour node in the current direction to perform the following steps.
            int neighbour = game.getNeighbour(game.getPacmanCurrentNodeIndex(), move);

            // The ghost, pill and power pill terms are summed on one scale. Ghost terms reach up
            // to 230 per ghost either way, and the power pill term adds 14 per ghost, so changing
            // one constant shifts the balance between them.
            double puntuation = 0.0;

            // findGhostPath will check if a ghost is in the same direction and is close to Ms. Pac-Man.
            // Return integer value of its penalty based on the distance.
            puntuation += findGhostPath(game, neighbour, move);

            // findPillsPath will return a puntuation based on the number of pills on a given path and the shortest distance to it.
            puntuation += findPillsPath(game, neighbour, move);

            // findPowerPillPath will return its puntuation based on the ghosts near Ms. Pac-Man when a power pill is close.
            puntuation += findPowerPillPath(game, move);

            totalPoints.put(move, puntuation);
        }
        return totalPoints;
    }

    /******************************************************************************************************************************
     * FIND GHOST PATH
     *
     * findGhostPath() returns the given penalty to the direction to check if in that direction there is a ghost close to ms Pac-Man.
     *
     * @param game  current game state
     * @return integer value of the puntuation
     ******************************************************************************************************************************/
    private int findGhostPath(Game game, int neighbour, MOVE direction) {

        //The pathPuntuation to return to findPath() function
        int pathPuntuation = 0;

        // Iterate through different ghosts and compute the distance to check if one them is in the path
        for (GHOST ghost : GHOST.values()) {

            // Ghosts still in the lair are skipped.
            if (game.getGhostLairTime(ghost) <= 0) {

                // If the ghost is not in the lair, we can compute what is the distance from the neighbour
                // node in the given direction to the ghost node.
                double distance = game.getShortestPathDistance(neighbour, game.getGhostCurrentNodeIndex(ghost), direction);

                // The ghost could appear or not in the direction we could be going, so we need to take it into account
                // in order to make the decision.
                if (distance < _msPacManFieldLimit) {

                    // Nodes the ghost can move to next, given its last move.
                    int[] ghostNextMovement = game.getNeighbouringNodes(game.getGhostCurrentNodeIndex(ghost), game.getGhostLastMoveMade(ghost));

                    if (game.isGhostEdible(ghost)) {
                        // Wants the ghost to be closest.
                        int numNeighbours = getGhostNeighours(game, game.getGhostCurrentNodeIndex(ghost));

                        // Here, we add the distance based on the number of neighbour ghost and the distance from Ms PacMan agent to it.
                        // Math.pow(distance/4, 2) raises distance to the second power to make focus on
                        // that Ms PacMan should prioritize closer ghost.
                        pathPuntuation += Math.max(0, _ghostPuntuation - numNeighbours * Math.pow(distance / 4.0, 2));
                    } else if ((distance > game.getShortestPathDistance(game.getNeighbour(game.getPacmanCurrentNodeIndex(), direction), ghostNextMovement[0], direction))) {
                        // If a non-edible ghost is moving towards Ms PacMan agent, she will try to avoid it to not die.
                        pathPuntuation -= (_ghostPuntuation - (_ghostPenaltyFactor * distance));
                    }
                }
            }
        }
        return pathPuntuation;
    }


    /******************************************************************************************************************************
     * FIND PILLS PATH
     *
     * findPillsPath() returns a puntuation based on the number of pills found in the given direction.
     *
     * @param game  current game state
     * @return double value of the puntuation
     ******************************************************************************************************************************/
    private double findPillsPath(Game game, int neighbour, MOVE direction) {

        // With no normal pills left there is no pill path to score.
        if (game.getNumberOfActivePills() == 0) {
            return 0.0;
        }

        // For a given direction, nearest pill is returned.
        int nearestPill = getNearestPill(game, neighbour, direction);

        // We need to know the shortest distance to the pill in the given direction.
        double shortestPillDistance = game.getShortestPathDistance(neighbour, nearestPill, direction);

        // DFS that will traverse the nearest pill nodes in a given direction to find the number of pills, up to _pillLimit.
        int numPills = findLongestPillPath(game, nearestPill, direction);

        // More pills and a shorter distance give a higher puntuation.
        double points = _pillsImportanceFactor * numPills / Math.max(1.0, shortestPillDistance);

        return points;
    }

    /******************************************************************************************************************************
     * GET NEAREST PILL
     *
     * getNearestPill() returns the nearest pill in the given direction.
     *
     * @param game      : the current state of the game.
     * @param position  : the node we are in to compute the distance to the nearest pill node.
     * @param direction : the direction in which we are goingto the nearest pill node.
     * @return nearestPill node index
     ******************************************************************************************************************************/
    private Integer getNearestPill(Game game, int position, MOVE direction) {

        int[] pills = game.getActivePillsIndices();
        int nearestPill = pills[0];
        double minDistance = Double.MAX_VALUE;

        for (int currentPill : pills) {

            double currentDistance = game.getShortestPathDistance(position, currentPill, direction);

            // Negative distances are skipped. If no pill passes the test, the first active pill is
            // returned.
            if (currentDistance >= 0 && (currentDistance < minDistance)) {
                nearestPill = currentPill;
                minDistance = currentDistance;
            }
        }
        return nearestPill;
    }

    /******************************************************************************************************************************
     * SEARCH THE LONGEST PILL PATH
     *
     * findLongestPillPath() returns the longest pill node path found from specified node in a given direction.
     *
     * @param game      : the current state of the game.
     * @param node      : the node we are in to compute the distance to the nearest pill node.
     * @param direction : the direction in which we are goingto the nearest pill node.
     * @return integer value that represents the longest pill path found, capped at _pillLimit.
     ******************************************************************************************************************************/
    private int findLongestPillPath(Game game, int node, MOVE direction) {

        // _bestPathSum is a field written by the recursion, so it must be reset before each
        // search. Otherwise a longer path from a previously scored direction would carry over into
        // this one. Starting at 1 counts the start node itself.
        _bestPathSum = 1;

        // HashMap with every active pill node and whether it has been visited in the current path.
        HashMap<Integer, Boolean> visitedNodes = createVisitedPillsHashMap(game, node);

        // Here, we find the longest pill path starting from the given node in the given direction.
        findLongestPillPath(game, node, direction, visitedNodes, 1);
        // Example: a path of 30 pills would be reported as 25.
        return _bestPathSum < _pillLimit? _bestPathSum : _pillLimit;
    }

    /******************************************************************************************************************************
     * RECURSIVE FUNCTION FOR FINDING THE LONGEST PILL PATH
     *
     * The longest path found is stored in _bestPathSum.
     *
     * @param game       : the current state of the game.
     * @param node       : the node we are in to compute the distance to the nearest pill node.
     * @param lastMove   : the last move we made to be in that node.
     * @param visitedNodes  : HashMap with all the nodes to check if the node is visited previously.
     * @param currentSum : Integer value that represents the number of pills found in this path up to now.
     ******************************************************************************************************************************/
    private void findLongestPillPath(Game game, int node, MOVE lastMove, HashMap<Integer, Boolean> visitedNodes, int currentSum) {

        // Find the neighbours pill of the given node
        HashMap<Integer, MOVE> neighbourPills = getNeighbouringPillNodes(game, node, lastMove);

        for (Map.Entry<Integer, MOVE> neighbour : neighbourPills.entrySet()) {

            Integer neighbourPill = neighbour.getKey();
            MOVE move = neighbour.getValue();

            // Once we visit one neighbor, check if it has not been visited yet and the limit of the pill is not achieved yet
            if (!visitedNodes.get(neighbourPill) && currentSum < _pillLimit) {
                visitedNodes.put(neighbourPill, true); // Setting this neighbor as visited
                findLongestPillPath(game, neighbourPill, move, visitedNodes, currentSum + 1); // Recursive call
                // Unmarking lets other branches reuse this pill, so the search tries every simple
                // path up to _pillLimit long. The number of paths grows quickly with branching,
                // and the depth bound keeps it finite.
                visitedNodes.put(neighbourPill, false); // Marking back as not visited
            }
        }
        if (currentSum > _bestPathSum) {
            _bestPathSum = currentSum; // Recording the currentSum as the bestPathSum
        }
    }

    /******************************************************************************************************************************
     * CREATE THE BASE HASHMAP TO COMPUTE THE LONGEST PILL PATH
     *
     * @param game: the current game state
     * @param currentNode: the node we are in and starting point to the first recursion
     * @return visitedNodes: HashMap containing all the pill nodes and visited boolean
     ******************************************************************************************************************************/
    private HashMap<Integer, Boolean> createVisitedPillsHashMap(Game game, int currentNode) {

        int[] activePills = game.getActivePillsIndices();
        HashMap<Integer, Boolean> visitedNodes = new HashMap<Integer, Boolean>();

        for (int pill : activePills) {
            visitedNodes.put(pill, false);
        }

        // The start node is marked visited so no path loops back through it, whether or not it
        // holds a pill.
        visitedNodes.put(currentNode, true);

        return visitedNodes;
    }

    /******************************************************************************************************************************
     * RETURN THE NEXT NEIGHBOURS PILLS NODES OF A PIL NODE FROM GIVEN POSITION {NODE, DIR}.
     *
     * Method also with last move in the direction specified to avoid go inside a junction and change the path direction.
     *
     * @param game: the current state of the game
     * @param node: it may be the center of a junction or a pill node.
     * @param lastMove: the last move done in direction to find the nearpill node.
     * @return nextPillsNeighbours - The pill or pills neighbour(s) and the move taken to reach each of them.
     ******************************************************************************************************************************/
    private HashMap<Integer, MOVE> getNeighbouringPillNodes(Game game, int node, MOVE lastMove) {

        // We get the neighbour of the node given
        int[] neighbours = game.getNeighbouringNodes(node);
        HashMap<Integer, MOVE> nextPillsNeighbours = new HashMap<Integer, MOVE>();

        // we return an empty HashMap if the node has no neighbours
        if (neighbours == null) {
            return nextPillsNeighbours;
        } else {
            for (int neighbour : neighbours) {

                // Getting the first move in the direction of the found first neighbours of the given node
                MOVE currentMove = game.getMoveToMakeToReachDirectNeighbour(node, neighbour);

                // The first node tested is the one beyond the direct neighbour. Each later step
                // follows nextNeighbour[0], so at a fork only the first exit is walked.
                int[] nextNeighbour = game.getNeighbouringNodes(neighbour, currentMove);

                // The maximum length of the path considered found when some of the pills was founded up to this distance
                // in the given direction.
                for (int moveStep = 0; moveStep < _pillsDistance; moveStep++) {

                    if (isPillActive(game, nextNeighbour[0])) {
                        // Keyed by pill node, so if two neighbours reach the same pill only the
                        // move stored last remains.
                        nextPillsNeighbours.put(nextNeighbour[0], currentMove);
                        break;
                    } else {
                        nextNeighbour = game.getNeighbouringNodes(nextNeighbour[0], currentMove);
                        if (nextNeighbour == null) {
                            break;
                        }
                    }
                }
            }
            return nextPillsNeighbours;
        }
    }

    /******************************************************************************************************************************
     * RETURN IF A SPECIFIED PILL IS IN ACTIVE STATE (IF IS POSSIBLE TO BE EATEN).
     *
     * @param game: the current state of the game
     * @param pill: it may be the center of a junction or a pill node.
     * @return boolean value.
     ******************************************************************************************************************************/
    private boolean isPillActive(Game game, int pill) {
        // The whole active pill array is scanned on every call, once per node tested in each walk.
        int[] pills = game.getActivePillsIndices();

        for (int i = 0; i < pills.length; i++) {
            if (pills[i] == pill)
                return true;
        }

        return false;
    }

    /******************************************************************************************************************************
     * FIND POWER PILL PATH
     *
     * @param game: The current game state
     *****************************************************************************************************************************/
    private double findPowerPillPath(Game game, MOVE direction) {

        int powerPill = getNearestPowerPill(game);
        // This term stays 0 unless an active power pill lies within _msPacManFieldLimit of Ms
        // Pac-Man.
        if (powerPill != -1) {
            double nearestDistanceGhostToPP = Double.MAX_VALUE;
            int numberGhostInField = 0; // number of ghost in Ms. Pac-Man field

            for (GHOST ghost : GHOST.values()) {

                if (game.getGhostLairTime(ghost) <= 0 && !game.isGhostEdible(ghost)) {
                    // Distance
                    double ghostDistanceToPP = game.getShortestPathDistance(game.getGhostCurrentNodeIndex(ghost), powerPill, game.getGhostLastMoveMade(ghost));

                    double ghostDistanceToMsPacMan = game.getShortestPathDistance(game.getPacmanCurrentNodeIndex(), game.getGhostCurrentNodeIndex(ghost), direction);

                    if (ghostDistanceToMsPacMan < _msPacManFieldLimit) {
                        numberGhostInField++;
                    }

                    if (ghostDistanceToPP < nearestDistanceGhostToPP) {
                        nearestDistanceGhostToPP = ghostDistanceToPP;
                    }
                }
            }
            // Each non-edible ghost within _msPacManFieldLimit adds 28 / 2 = 14, so three ghosts
            // give 42. The ghost distance uses the direction being scored, so the count can differ
            // per move. The power pill itself is chosen the same way for every move.
            return (_msPacManClosestToPP * numberGhostInField) / _ghostPenaltyFactor;
        }
        return 0.0;
    }

    /******************************************************************************************************************************
     * GET NEAREST POWER PILL
     *
     * @param game: current game state.
     *****************************************************************************************************************************/
    private int getNearestPowerPill(Game game) {

        double minDistance = Double.MAX_VALUE;
        int nearestPowePill = -1;

        for (int powerPill : game.getActivePowerPillsIndices()) {
            double currentDistance = game.getShortestPathDistance(game.getPacmanCurrentNodeIndex(), powerPill, game.getPacmanLastMoveMade());
            // A distance of -1 is skipped. -1 is also what the method returns when no power pill
            // lies within _msPacManFieldLimit.
            if (currentDistance != -1 && currentDistance < minDistance && currentDistance < _msPacManFieldLimit) {
                minDistance = currentDistance;
                nearestPowePill = powerPill;
            }
        }
        return nearestPowePill;
    }

    /******************************************************************************************************************************
     * RETURN THE NUMBER OF GHOST NEIGBOURS TO A SPECIFIED GHOST.
     *
     * @param game  : current game state.
     * @param ghost : node index of the ghost we want to find ghost neighbours to.
     *****************************************************************************************************************************/
    int getGhostNeighours(Game game, int ghost) {
        // The count starts at 1 for the ghost itself, so it is never below 1 when it scales the
        // distance term in findGhostPath.
        int numNeighbours = 1;

        for (GHOST ghostNeigbour : GHOST.values()) {
            int ghostNeighbourIndex = game.getGhostCurrentNodeIndex(ghostNeigbour);
            // Ghosts are compared by node, so besides the ghost itself, any other ghost standing
            // on the same node is not counted.
            if (ghost != ghostNeighbourIndex) {
                double distance = game.getShortestPathDistance(ghost, ghostNeighbourIndex);
                // Every ghost is checked here, including those still in the lair.
                if (distance < _neighbourGhostDistance) {
                    numNeighbours++;
                }
            }
        }
        return numNeighbours;
    }

    /******************************************************************************************************************************
     * FUNCTION FOR DEBUGGING SIMULATOR
     *
     * @param game : current game state.
     *****************************************************************************************************************************/
    void debugFunction(Game game) {

        // Clean the terminal
        System.out.print("\033[H\033[2J");
        System.out.flush();

        // Each iteration is based on a ms Pac Man agent step
        System.out.println("\n========== ITERATION " + _iteration + " ==========\n");

        int activePills = game.getNumberOfActivePills();
        int activePowerPills = game.getNumberOfActivePowerPills();

        System.out.println("PacMan (" + game.getNodeXCood(game.getPacmanCurrentNodeIndex()) + ", " + game.getNodeYCood(game.getPacmanCurrentNodeIndex()) + "): " + game.getPacmanCurrentNodeIndex() + "\n");

        if (game.isJunction(game.getPacmanCurrentNodeIndex())) {
            for (MOVE move : game.getPossibleMoves(game.getPacmanCurrentNodeIndex())) {
                System.out.println("   " + move.toString() + ": " + game.getNeighbour(game.getPacmanCurrentNodeIndex(), move) + "\n");
            }
        }

        System.out.println("\n----- GHOSTS -----\n");
        for (GHOST ghost : GHOST.values()) {
            if (game.getGhostLairTime(ghost) <= 0) {
                System.out.println("   " + ghost.toString() + ": " + game.getGhostCurrentNodeIndex(ghost) + " " + game.getGhostLastMoveMade(ghost) + "\n");
            }
        }

        // Only one change is reported per call: a pill and a power pill eaten in the same step
        // print just the pill message.
        if (_currentPills != activePills) {
            _currentPills = activePills;
            System.out.println("* PILL CELL *\n");
        } else if (_currentPowerPills != activePowerPills) {
            _currentPowerPills = activePowerPills;
            System.out.println("* POWER PILL CELL *\n");
        }

        // Increasing the value of the _iteration
        _iteration++;
    }
}
