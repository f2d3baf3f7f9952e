/*
 * At a junction, scores each move Ms Pac-Man can make by the ghosts within 52 of the node that
 * move leads to, and returns the best-scoring move; away from junctions it returns NEUTRAL. Edible
 * ghosts add points that shrink with distance and with how many ghosts are grouped around them.
 * Non-edible ghosts moving towards that node subtract points. Scores are stored per move in a map,
 * and the highest is picked afterwards.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo01.mspacman.actions;

import es.ucm.fdi.ici.fsm.Action;

import java.util.EnumMap;

import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class RunAwayPathWithNoGhosts implements Action{
    private final int _msPacManFieldLimit = 52;
    private final int _ghostPuntuation = 230;
    private final double _ghostPenaltyFactor = 2.0;
    /**
     * Ghosts closer than this path distance count as grouped when weighting an edible ghost.
     */
    private final int _neighbourGhostDistance = 14;

    @Override
    public MOVE execute (Game game) {
        MOVE finalMove = MOVE.NEUTRAL ;  
        MOVE [] possibleMoves =  game.getPossibleMoves (game.getPacmanCurrentNodeIndex(), game.getPacmanLastMoveMade());
        EnumMap <MOVE,Double> totalPoints = new EnumMap<MOVE, Double>(MOVE.class); //puntuación de cada movimiento       
        if(!game.isJunction(game.getPacmanCurrentNodeIndex())) return finalMove;
      
        for(MOVE direction:possibleMoves){

            int neighbour = game.getNeighbour(game.getPacmanCurrentNodeIndex(), direction);

            int pathPuntuation = 0;
            for (GHOST ghost:GHOST.values()) {//Por cada fantasma
                if (game.getGhostLairTime(ghost) <=0){
                    double distance = game.getShortestPathDistance(neighbour, game.getGhostCurrentNodeIndex(ghost),direction);//distancia desde el vecino a un fantasma fuera de la guarida
    
                    // Only ghosts within 52 of the neighbour node affect the score; ghosts still
                    // in the lair are skipped by the check above.
                    if (distance<_msPacManFieldLimit){
                        int [] ghostNextMovement = game.getNeighbouringNodes(game.getGhostCurrentNodeIndex(ghost), game.getGhostLastMoveMade(ghost));
                        if (game.isGhostEdible(ghost)){//Fantasma comestible
                            int numNeighbours = getGhostNeighours(game, game.getGhostCurrentNodeIndex(ghost)); 
                            // Example: a lone edible ghost (count 1) at distance 20 adds 230 -
                            // 1*25 = 205. At distance 10 it gives 223.75, which the int compound
                            // assignment truncates to 223. With count 2 at distance 51 the term
                            // goes negative, and max clamps it to 0.
                            pathPuntuation += Math.max(0, _ghostPuntuation - (numNeighbours* Math.pow(distance/4.0, 2.0) ) );
                        } else if(distance > game.getShortestPathDistance(game.getNeighbour(game.getPacmanCurrentNodeIndex(), direction), ghostNextMovement[0],direction)){//Fantasma no comestible que se acerca
                            // A non-edible ghost counts only when its next node is nearer the
                            // neighbour than its current node is, meaning it is approaching. Since
                            // distance is below 52, the penalty 230 - 2*distance stays positive;
                            // for example, distance 20 subtracts 190.
                            pathPuntuation -= _ghostPuntuation - (_ghostPenaltyFactor * distance);
                        }
                    }
                }
            }
            totalPoints.put(direction, (double)pathPuntuation);
        }

        // Starting at the lowest double guarantees the first move is taken even if every score is
        // negative; the strict comparison keeps the earliest move in enum order on ties.
        double maxPuntuation = -Double.MAX_VALUE;
        for (MOVE move : totalPoints.keySet()) {// Obtenemos la puntuación más alta
            if(maxPuntuation < totalPoints.get(move)) {
                maxPuntuation = totalPoints.get(move);
                finalMove = move;
            }
        }
        return finalMove;
    }

    /**
     * Counts ghosts whose current node lies within 14 of the given node index, starting at 1 for
     * the ghost there. Ghosts on that exact node, itself included, are skipped, so the result runs
     * from 1 to 4; lair time is not checked here.
     */
    int getGhostNeighours(Game game, int ghost) {
        int numNeighbours = 1; //fantasma que quieres consultar
        for(GHOST ghostNeigbour : GHOST.values()){
            int ghostNeighbourIndex = game.getGhostCurrentNodeIndex(ghostNeigbour);//Vecino de este fantasma
            if(ghost != ghostNeighbourIndex){ //descartar vecinos en el mismo nodo
                double distance = game.getShortestPathDistance(ghost, ghostNeighbourIndex); //distancia entre los vecinos
                if(distance < _neighbourGhostDistance) numNeighbours++;
            }
        }
        return numNeighbours;
    }

    
}
