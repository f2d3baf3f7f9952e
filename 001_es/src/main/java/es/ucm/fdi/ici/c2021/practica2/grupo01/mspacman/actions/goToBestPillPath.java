/*
 * Picks the move that leads towards the richest nearby run of pills. For each possible move, it
 * finds the active pill nearest the next node and counts how many pills can be chained from it by
 * short hops, using a backtracking depth-first search. It scores the move as 6 times that count
 * divided by the distance to the pill. The recursion reports through _bestPathSum, so the wrapper
 * resets it before each search; the highest positive score wins, otherwise NEUTRAL.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo01.mspacman.actions;

import es.ucm.fdi.ici.fsm.Action;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import pacman.game.Constants.MOVE;
import pacman.game.Game;

/**
 * go to the most pill-dense path found on nearby area 
 */
public class goToBestPillPath implements Action {
    /**
     * Shared between the search wrapper and its recursion; it holds the longest chain found so far
     * in the current search.
     */
    private int _bestPathSum = 0;

    private final int _pillsImportanceFactor = 6;
    /**
     * Caps both the recursion depth and the reported chain length.
     */
    private final int _pillLimit = 25;
    /**
     * Maximum number of nodes checked along a corridor when looking for the next pill in a chain.
     */
    private final int _pillsDistance = 5;

    @Override
    public MOVE execute(Game game) {
        MOVE finalMove = MOVE.NEUTRAL; 
        int neighbour;
        Double points = 0.0; 
        MOVE [] possibleMoves =  game.getPossibleMoves (game.getPacmanCurrentNodeIndex(), game.getPacmanLastMoveMade());
        EnumMap <MOVE,Double> totalPoints = new EnumMap<MOVE, Double>(MOVE.class);//puntuación de cada movimiento
       
        for(MOVE direction:possibleMoves){
            neighbour = game.getNeighbour(game.getPacmanCurrentNodeIndex(), direction);//nodo vecino en esa direccion

            int nearestPill = getNearestPill(game, neighbour,direction);//pill mas cercana al vecino

            double shortestPillDistance = game.getShortestPathDistance(neighbour, nearestPill,direction);//distancia al vecino desde esa pill en la direccion dada
           
            int numPills = findLongestPillPath(game, nearestPill, direction);

            // Example: 10 chained pills at distance 4 scores 6*10/4 = 15.0. The integer product
            // becomes a double when divided by the distance, and a zero distance yields positive
            // infinity, which beats any finite score.
            points = _pillsImportanceFactor*numPills/shortestPillDistance;

            totalPoints.put(direction, points);
        }

        // Starting at zero means only strictly positive scores can choose a move; ties keep the
        // earliest move in enum order.
        Double maxPuntuation = 0.0;
        //Cogemos el movimiento con mayor puntuación
        for (MOVE move : totalPoints.keySet()) {
            if(maxPuntuation < totalPoints.get(move)) {
                maxPuntuation = totalPoints.get(move);
                finalMove = move;
            }
        }        
        
        return finalMove;
    }

    //pill index 
    private Integer getNearestPill(Game game, int position, MOVE direction) {
        // Needs at least one active pill or power pill, since pills[0] is read. Unreachable pills
        // (negative distance) are ignored, and if none is reachable, pills[0] is returned.
        int[] pills = game.getActivePillsIndices();
        // With no active pill left the power pills are the targets (the level ends when both are gone).
        if (pills.length == 0) pills = game.getActivePowerPillsIndices();
        int nearestPill = pills[0];
        double minDistance = Double.MAX_VALUE;
        for (int currentPill : pills) {
            double currentDistance = game.getShortestPathDistance(position, currentPill,direction);
            if (currentDistance >= 0 && currentDistance < minDistance) {
                nearestPill = currentPill;
                minDistance = currentDistance;
            }
        }
        return nearestPill;
    }

    //numero de pills del camino mas largo, limitado a _pillLimit
    private int findLongestPillPath(Game game, int node, MOVE direction) {
        // Reset to 1 because the start pill alone forms a chain of one.
        _bestPathSum = 1;
        HashMap <Integer, Boolean> visitedNodes = createVisitedPillsHashMap(game, node);
        findLongestPillPath(game, node, direction, visitedNodes, 1);
        // Example: a chain of 30 found would be reported as 25.
        return (_bestPathSum < _pillLimit)? _bestPathSum: _pillLimit;
    }

    /**
     * currentSum is the number of pills on the current path, start included. Each unvisited
     * neighbouring pill is marked, explored one level deeper, then unmarked so other paths can
     * reuse it. Paths stop growing at 25.
     */
    private void findLongestPillPath(Game game, int node, MOVE lastMove, HashMap <Integer, Boolean> visitedNodes, int currentSum) {
        
        HashMap<Integer, MOVE> neighbourPills = getNeighbouringPillNodes(game, node, lastMove);
        
        for(Map.Entry<Integer, MOVE> neighbour: neighbourPills.entrySet()){
            Integer neighbourPill = neighbour.getKey();
            MOVE move = neighbour.getValue();
            // get never returns null, because neighbours come only from active pills, and all of
            // them are keys in the map.
            if(!visitedNodes.get(neighbourPill) && currentSum < _pillLimit){
                visitedNodes.put(neighbourPill, true);
                findLongestPillPath(game, neighbourPill, move, visitedNodes, currentSum+1);
                visitedNodes.put(neighbourPill, false);
            }
        }
        if (currentSum > _bestPathSum){
            _bestPathSum = currentSum;
        }
    }

    /**
     * Maps every active pill to false and marks the start node visited so no chain returns to it;
     * the start is added even when it is a power pill.
     */
    private HashMap <Integer, Boolean> createVisitedPillsHashMap(Game game, int currentNode) {
        
        final int[] activePills = game.getActivePillsIndices();
        HashMap <Integer, Boolean> visitedNodes = new HashMap <Integer, Boolean>();
        for(int pill:activePills){visitedNodes.put(pill, false);}
        visitedNodes.put(currentNode, true);

        return visitedNodes;
    }

    /**
     * For each direct neighbour of node, walks onward away from node, following the first
     * continuing neighbour at each step. It records the first active pill met within 5 checks,
     * keyed to the move from node that began the walk. The first node tested lies one step beyond
     * the direct neighbour, and a pill reached from two directions keeps the later move.
     */
    private HashMap<Integer, MOVE> getNeighbouringPillNodes(Game game, int node, MOVE lastMove) {
        int [] neighbours = game.getNeighbouringNodes(node);
        HashMap<Integer, MOVE> nextPillsNeighbours = new HashMap<Integer, MOVE>();
        if (neighbours==null) return nextPillsNeighbours;
        
        for(int neighbour:neighbours){
            MOVE currentMove = game.getMoveToMakeToReachDirectNeighbour(node, neighbour);
            int [] nextNeighbour = game.getNeighbouringNodes(neighbour, currentMove);
            int previousNode = neighbour;
            MOVE stepMove = currentMove;

            //busca una pill activa a como mucho _pillsDistance nodos en esa direccion
            for(int i=0; i < _pillsDistance ; i++){
                if(isPillActive(game, nextNeighbour[0])){
                    nextPillsNeighbours.put(nextNeighbour[0], currentMove);
                    break;
                }else{
                    stepMove = game.getMoveToMakeToReachDirectNeighbour(previousNode, nextNeighbour[0]);
                    previousNode = nextNeighbour[0];
                    nextNeighbour = game.getNeighbouringNodes(nextNeighbour[0], stepMove);
                    
                    if(nextNeighbour == null) break;
                }
            }

        }
        return nextPillsNeighbours;
    }

    /**
     * Linear scan over a freshly fetched active-pill array on every call.
     */
    private boolean isPillActive(Game game, int pill) {
        int[] pills = game.getActivePillsIndices();
        for(int i = 0; i < pills.length; i++){
            if(pills[i] == pill){
                return true;
            }
        }
        
        return false;
    }
    
}
