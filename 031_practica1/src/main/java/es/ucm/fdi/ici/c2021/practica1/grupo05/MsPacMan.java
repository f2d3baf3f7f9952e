package es.ucm.fdi.ici.c2021.practica1.grupo05;

import java.util.ArrayList;
import java.util.Arrays;

import pacman.controllers.PacmanController;
import pacman.game.Constants;
import pacman.game.Game;

/**
 * Hunts a reachable edible ghost, else eats the nearest pill unless a non-edible ghost is nearer
 * than 25.
 */
public class MsPacMan extends PacmanController {
    @Override
    public Constants.MOVE getMove(Game game, long timeDue) {

        //fantasmas edibles
        ArrayList<Integer> tmp= getGhostsEdibles(game);
        // Whether or not the edible time is short, the same hunt-or-fallback rule applies.
        if(tmp.size()>0){ //si hay algún fantasma edible

            //transformo el array a un int[]
            int[] ghostEdibles=toArrayInt(tmp);

            if(isPowerPillEffectAvailable(game)) {
                //Avaricia: persigo al que puedo alcanzar antes de que acabe el efecto
                Constants.GHOST ghost = findHuntableGhost(game, ghostEdibles);
                if (ghost != null) //encuentro uno cazable desde aquí
                    return huntGhost(game, ghost);
                else return eatOrRunAway(game);

            }else {
                Constants.GHOST ghost = findHuntableGhost(game, ghostEdibles);
                if (ghost != null) //encuentro uno cazable desde aquí
                    return huntGhost(game, ghost);
                else return eatOrRunAway(game);
            }

        } else{ //no hay fantasmas edibles
            return eatOrRunAway(game);
        }

    }


    public int[] toArrayInt(ArrayList<Integer> list){
        return list.stream().mapToInt(i->i).toArray();
    }

    /**
     * True only if no ghost has more than 10 ticks of edible time left; non-edible ghosts count as
     * 0.
     */
    public boolean isPowerPillEffectAvailable(Game game) {
        boolean available = true;
        int time_limit=10;

        for (Constants.GHOST ghostType : Constants.GHOST.values()) {

            int current_time=game.getGhostEdibleTime(ghostType);

            if(current_time>time_limit){
                available=false;
            }

        }

        return available;
    }

    //Encuentro un fantasma cazable desde esa posición
    public Constants.GHOST findHuntableGhost(Game game, int[] ghostsEdibles){
        int nodePacMan=game.getPacmanCurrentNodeIndex();
        int nodeNearestGhost=game.getClosestNodeIndexFromNodeIndex(nodePacMan,ghostsEdibles, Constants.DM.EUCLID);

        //f=lejanía
        double distance=game.getDistance(nodePacMan,nodeNearestGhost,game.getPacmanLastMoveMade(),Constants.DM.EUCLID);

        //vemos si lo podemos alcanzar
        Constants.GHOST nearestGhost=getNearestGhost(game,nodeNearestGhost);
        int edibleTime=game.getGhostEdibleTime(nearestGhost);
        //h(/2)=tiempo restante para atacar
        if(edibleTime/2+distance<edibleTime){
            return nearestGhost;
        }else {
            return null;
        }
    }


    public ArrayList<Integer> getGhostsEdibles(Game game){
        ArrayList<Integer> ghostsEdibles= new ArrayList<>();
        //obtenemos los fantasmas edibles
        for(Constants.GHOST ghostType:Constants.GHOST.values()){
            if(game.isGhostEdible(ghostType)){
                ghostsEdibles.add(game.getGhostCurrentNodeIndex(ghostType));
            }
        }
        return ghostsEdibles;
    }


    /**
     * Indices are packed at the front, then trimmed to the count found.
     */
    public int[] getGhostsNoEdibles(Game game){
        int[] ghostsNoEdibles = new int[Constants.GHOST.values().length];
        int i=0;

        //obtenemos los fantasmas no edibles
        for(Constants.GHOST ghostType:Constants.GHOST.values()){
            if(!game.isGhostEdible(ghostType)){
                ghostsNoEdibles[i]=game.getGhostCurrentNodeIndex(ghostType);
                i++;
            }
        }
        return Arrays.copyOf(ghostsNoEdibles, i);
    }

    //paso el índice de la ubicación de un fantasma y se devuelve cuál es
    public Constants.GHOST getNearestGhost(Game game, int index){
        // Stays null if no ghost is on the node.
        Constants.GHOST nearestGhost=null;

        for(Constants.GHOST ghostType:Constants.GHOST.values()){
            //miro si está en la ubicación
            if(index==game.getGhostCurrentNodeIndex(ghostType)){
                nearestGhost=ghostType;
            }
        }

        return nearestGhost;
    }


    public Constants.MOVE huntGhost(Game game, Constants.GHOST ghost){
        int nodePacMan=game.getPacmanCurrentNodeIndex();
        int nodeGhost=game.getGhostCurrentNodeIndex(ghost);
        return game.getApproximateNextMoveTowardsTarget(nodePacMan,nodeGhost,game.getPacmanLastMoveMade(),Constants.DM.EUCLID);
    }


    public Constants.MOVE eatOrRunAway(Game game){
        int ratio=25;
        int nodePacMan=game.getPacmanCurrentNodeIndex();
        int[] pillsNodes=game.getActivePillsIndices();

        //fantasmas no comibles
        int[] ghostsNoEdibles=getGhostsNoEdibles(game);

        Integer nearestPill=null;
        Integer nearestGhost=null;
        Double distancePill=null;
        Double distanceGhost=null;

        if(pillsNodes.length>0){ //hay pills disponibles
            nearestPill=game.getClosestNodeIndexFromNodeIndex(nodePacMan,pillsNodes, Constants.DM.EUCLID);
            distancePill=game.getDistance(nodePacMan,nearestPill,game.getPacmanLastMoveMade(),Constants.DM.EUCLID);
        }

        if(ghostsNoEdibles.length>0){ //hay fantasmas no comibles
            nearestGhost=game.getClosestNodeIndexFromNodeIndex(nodePacMan,ghostsNoEdibles,Constants.DM.EUCLID);
            distanceGhost=game.getDistance(nodePacMan,nearestGhost,game.getPacmanLastMoveMade(),Constants.DM.EUCLID);
        }

        // With both pills and a dangerous ghost, it flees below distance 25 and eats otherwise.
        if(distancePill!=null && distanceGhost!=null){
            if(distanceGhost<ratio){ //corro
                return game.getApproximateNextMoveAwayFromTarget(nodePacMan,nearestGhost,game.getPacmanLastMoveMade(),Constants.DM.EUCLID);
            }else{ //como
                return game.getApproximateNextMoveTowardsTarget(nodePacMan,nearestPill,game.getPacmanLastMoveMade(),Constants.DM.EUCLID);

            }
        }else{
            // Without a dangerous ghost it eats; without pills it flees, or stays neutral if there is nothing to flee.
            if(distancePill!=null){ //como
                return game.getApproximateNextMoveTowardsTarget(nodePacMan,nearestPill,game.getPacmanLastMoveMade(),Constants.DM.EUCLID);
            }else if(nearestGhost==null){ //nada de lo que huir
                return Constants.MOVE.NEUTRAL;
            }else{ //corro
                return game.getApproximateNextMoveAwayFromTarget(nodePacMan,nearestGhost,game.getPacmanLastMoveMade(),Constants.DM.EUCLID);

            }
        }
    }


}
