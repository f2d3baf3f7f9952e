/*
 * At a junction, picks the move whose neighbouring node scores best against the ghosts within 52
 * of it, favouring close, ungrouped edible ghosts and penalising approaching non-edible ones.
 * Elsewhere it returns NEUTRAL. The best move is tracked inside the loop rather than stored in a
 * map.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo01.mspacman.actions;

import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class findGhostEdiblePathAction implements Action{
    private final int _msPacManFieldLimit = 52;
    private final int _neighbourGhostDistance = 14;
    private final int _ghostPuntuation = 230;
    private final double _ghostPenaltyFactor = 2.0;

    @Override
    public MOVE execute (Game game) {

        // The lowest double ensures the first move is chosen even when all scores are negative; a
        // later move replaces it only with a strictly higher score.
        double pathPuntuationTotal = -Double.MAX_VALUE;//puntuación
        MOVE moveFinal = MOVE.NEUTRAL ;  
        MOVE [] possibleMoves =  game.getPossibleMoves (game.getPacmanCurrentNodeIndex(), game.getPacmanLastMoveMade());
        
        if(!game.isJunction(game.getPacmanCurrentNodeIndex())) return moveFinal;
        for(MOVE move:possibleMoves){
            int pathPuntuation = 0;
            for (GHOST ghost:GHOST.values()) {//Por cada fantasma
                if (game.getGhostLairTime(ghost) <=0){
                    // Distance is measured from the node one step along the candidate move, not
                    // from Ms Pac-Man's own node.
                    double distance = game.getShortestPathDistance(game.getNeighbour(game.getPacmanCurrentNodeIndex(), move), game.getGhostCurrentNodeIndex(ghost),move);//distancia desde el vecino a un fantasma fuera de la guarida
                    if (distance<_msPacManFieldLimit){
                        int [] ghostNextMovement = game.getNeighbouringNodes(game.getGhostCurrentNodeIndex(ghost), game.getGhostLastMoveMade(ghost));
                        if (game.isGhostEdible(ghost)){
                            int numNeighbours = getGhostNeighours(game, game.getGhostCurrentNodeIndex(ghost)); 
                            // Example: an edible ghost at distance 16 with one other ghost within
                            // 14 (count 2) adds 230 - 2*16 = 198.
                            pathPuntuation += Math.max(0, _ghostPuntuation - (numNeighbours* Math.pow(distance/4.0, 2.0) ) );
                        } else if(distance > game.getShortestPathDistance(game.getNeighbour(game.getPacmanCurrentNodeIndex(), move), ghostNextMovement[0],move)){
                            // Example: an approaching non-edible ghost at distance 30 subtracts
                            // 230 - 60 = 170; the int compound assignment truncates any fraction.
                            pathPuntuation -= _ghostPuntuation - (_ghostPenaltyFactor * distance);
                        }
                    }
                }
            }
            if(pathPuntuation > pathPuntuationTotal){
                pathPuntuationTotal = pathPuntuation;
                moveFinal = move;
            }
        }
        return moveFinal;
        
       
    }

    /**
     * Returns 1 plus the number of ghosts on other nodes within path distance 14 of the given node
     * index, so the result is at most 4.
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
