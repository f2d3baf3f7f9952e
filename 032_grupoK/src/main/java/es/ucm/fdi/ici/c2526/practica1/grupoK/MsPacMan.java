/*
 * Steers Ms Pac-Man by deciding only at junctions and keeping the current direction everywhere
 * else. Each decision first works out which exits, up to two junctions deep, no ghost can cut off,
 * using corridor walks and a timing margin against every live ghost. Three breadth-first searches
 * then look for edible ghosts, power pills and pills, travelling only through those exits, and
 * each found target is timed against the ghosts again. A close edible ghost comes first, then a
 * close power pill when at least two ghosts are near, then the nearest safe pill, and otherwise a
 * random safe exit. Each chosen route and the nodes searched to find it are queued with a colour
 * in paths.
 */
package es.ucm.fdi.ici.c2526.practica1.grupoK;

import java.awt.Color;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import pacman.controllers.PacmanController;
import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class MsPacMan extends PacmanController {

    /**
     * A node plus the move used to arrive there; as a record it compares by both fields, so it
     * works as a HashMap key for the junction lookups in bfs.
     */
    private record pair(int nodo, MOVE move) {}
    private record notDirectPath(MOVE move, int[] path) {}
    private record pathsTransfer(int[] path, Color color) {}
    /**
     * Result of bfs: the first move to make, the route from the target back to Pac-Man's
     * neighbour, every node the search expanded, and the targets rejected by the ghost timing
     * check.
     */
    private record bfsTransfer(MOVE move, int[] path, int[] auxPath, int[] descartados) {}
    private record bestToEvadeTransfer(MOVE move, int[] path, int[] auxPath) {}
    /**
     * intersectionToMove maps a first-level junction and its arriving move to the exit taken from
     * Pac-Man; posibleMovesTree maps each safe exit to the safe moves from its junction; path
     * holds marker nodes for rejected exits.
     */
    private record posibleMovesTransfer(Map<pair, MOVE> intersectionToMove, Map<MOVE, Set<MOVE>> posibleMovesTree, int[] path, List<MOVE> powerPillDirecton) {}
    /**
     * End of one corridor walk: the end node, the move that reached it, steps taken, nodes passed,
     * whether a threatening ghost was met and whether the walk stopped on a power pill.
     */
    private record junctionTransfer(Integer junction, MOVE move, int distance, int[] path, boolean isGhost, boolean isPowerPill) {}

    private boolean decisionMaded = false;
    private boolean nextFrame = false;
    private int instruccion = 0;
    /**
     * Routes gathered during one decision, each with a colour; search frontiers go to the front
     * and chosen routes to the back.
     */
    private Deque<pathsTransfer> paths = new LinkedList<pathsTransfer>();

    public String getName()
	{
		return "Pacmancito";
	}
	
	@Override
	public MOVE getMove(Game game, long timeDue) 
	{
        if (nextFrame) {
            nextFrame = false;
        }
        if (decisionMaded) {
            decisionMaded = false;
            nextFrame = true;
        }

        //Este método es el método principal y devuelve la siguiente dirección a tomar
        //Devolver NULL fuerza el movimiento anterior
        if (!game.isJunction(game.getPacmanCurrentNodeIndex())) return null; //Si no estás en un cruce, sigue así caracol

        // A fresh deque at every junction, so routes from earlier decisions never carry over.
        paths = new ArrayDeque<pathsTransfer>();
        MOVE retornar = null;

        // Computed once and shared by all three searches, so each target is sought only through
        // exits that passed the ghost checks.
        posibleMovesTransfer posibleMovesInformation = posibleMoves(game);
        paths.addLast(new pathsTransfer(posibleMovesInformation.path(), new Color(246,198,170)));

        Set<Integer> pillsNodes = new HashSet<>();
        for (int i : game.getActivePillsIndices()){
            pillsNodes.add(i);
        }
        // force is false, so when any exit has a safe continuation the search starts only from
        // such exits.
        bfsTransfer pills = bfs(game, posibleMovesInformation, pillsNodes, false);

        Set<Integer> ediblesGhostsNodes = new HashSet<>();
        for (GHOST ghost : GHOST.values()) {
            if (game.isGhostEdible(ghost)) {
                ediblesGhostsNodes.add(game.getGhostCurrentNodeIndex(ghost));
            }
        }
        bfsTransfer comer = bfs(game, posibleMovesInformation, ediblesGhostsNodes, false);

        Set<Integer> powerPillsNodes = new HashSet<>();
        for (int i : game.getActivePowerPillsIndices()){
            powerPillsNodes.add(i);
        }
        bfsTransfer powerPill = bfs(game, posibleMovesInformation, powerPillsNodes, false);

        // Route length counts nodes from the target back to Pac-Man's neighbour, so this is a
        // distance test against Constantes.minDistComer.
        if (comer != null && comer.path().length < Constantes.minDistComer) {
            retornar = comer.move();
            paths.addLast(new pathsTransfer(comer.path(), Color.red));
            paths.addFirst(new pathsTransfer(comer.auxPath(), new Color(229,143,210)));
        } else if (powerPill != null && powerPill.path().length < Constantes.minDistPowerPill && nearGhost(game)) {
            retornar = powerPill.move();
            paths.addLast(new pathsTransfer(powerPill.path(), new Color(128,0,128)));
            paths.addFirst(new pathsTransfer(powerPill.auxPath(), new Color(200,100,200)));
        } else if (pills != null){
            retornar = pills.move();
            paths.addLast(new pathsTransfer(pills.path(), Color.orange));
            paths.addLast(new pathsTransfer(pills.descartados(), new Color(100,0,0)));
            paths.addFirst(new pathsTransfer(pills.auxPath(), Color.yellow));
        } else {
            // bestToEvade gives null when no exit is safe, and returning null keeps the previous
            // move.
            retornar = bestToEvade(game, posibleMovesInformation).move();
        }
        return retornar;
    }

    /**
     * Builds the two-level tree of safe exits: an exit is kept when ghosts can't reach its first
     * junction in time and no threatening ghost is in its corridor, and each move from that
     * junction is kept under the same test with the first corridor's length added. Rejected
     * branches leave marker nodes for drawing.
     */
    private posibleMovesTransfer posibleMoves(Game game) {
        int nodoPacmancito = game.getPacmanCurrentNodeIndex();
        // Passing the last move lets getPossibleMoves leave out turning back.
        MOVE movePacmancito = game.getPacmanLastMoveMade();

        Map<pair, MOVE> allowedMoves = new HashMap<>();
        Map<MOVE, Set<MOVE>> allowedMovesDebug = new HashMap<>();
        List<Integer> notToMake = new ArrayList<>();
        List<MOVE> powerPillDirection = new ArrayList<>();

        //Ver si la primera intersección te pilla a ti (usando la fórmula de los movimientos restantes + la distancia a la intersección)
        Map<MOVE, junctionTransfer> map = nextJunctions(game, nodoPacmancito, movePacmancito);
        //Si ningún fantasma está en la primera intersección se rellena el mapa con el mapa de movimiento a siguiente intersección
        for (Map.Entry<MOVE, junctionTransfer> entry : map.entrySet()) {
            junctionTransfer junction = entry.getValue();
            int auxNodoJ1 = junction.junction();
            int auxDistanceJ1 = junction.distance();

            // Example: junction 10 steps away needs every live ghost's path to it to have at least
            // 13 nodes, or the exit is dropped.
            boolean reachFirst = youReachFirst(game, nodoPacmancito, auxNodoJ1, auxDistanceJ1, 0);
            boolean ghostInCorridor = junction.isGhost;
            if (reachFirst && !ghostInCorridor){
                allowedMoves.put(new pair(junction.junction(), junction.move()), entry.getKey());
                allowedMovesDebug.put(entry.getKey(), new HashSet<>());
                if (junction.isPowerPill()) {
                    powerPillDirection.add(junction.move());
                }
                //Para cada elemento del mapa de movimiento a siguiente intersección se hace lo mismo
                //Pero a partir de la rama

                Map<MOVE, junctionTransfer> map2 = nextJunctions(game, junction.junction(), junction.move());
                for (Map.Entry<MOVE, junctionTransfer> entry2 : map2.entrySet()) {
                    junctionTransfer junction2 = entry2.getValue();
                    int auxNodoJ2 = junction2.junction();
                    int auxDistanceJ2 = junction2.distance();
                    //Si ningún fantasma está en esta rama se añade el movimiento al mapa
                    //Se comprueba si estás en la pos final y le pillas o si le pillas antes de cada intersección

                    boolean reachFirst2 = youReachFirst(game, junction.junction(), auxNodoJ2, auxDistanceJ2, junction.distance);
                    boolean ghostInCorridor2 = junction2.isGhost;
                    // finalReachFirst can accept a second-level branch that the ghost timing
                    // check rejected, when that corridor holds all the remaining pills; a ghost in
                    // the corridor still rejects it.
                    boolean finalReach = finalReachFirst(game, game.getNeighbour(junction.junction(), entry2.getKey()), entry2.getKey(), junction.distance + 1);
                    if ((reachFirst2 || finalReach) && !ghostInCorridor2) {
                        allowedMovesDebug.get(entry.getKey()).add(entry2.getKey());
                        if (junction2.isPowerPill()) {
                            // Records the move that arrives at the first junction and the move
                            // that arrives at the second, not the exit from Pac-Man.
                            powerPillDirection.add(junction.move());
                            powerPillDirection.add(junction2.move());
                        }
                    } else {
                        // Marker node seven steps along the rejected move, kept only in the
                        // returned path.
                        int aux = junction.junction();
                        for (int i = 0; i < 7; i++){
                            aux = game.getNeighbour(aux, entry2.getKey());
                        }
                        notToMake.add(aux);
                    }
                }
            } else {
                int aux = nodoPacmancito;
                for (int i = 0; i < 7; i++){
                    aux = game.getNeighbour(aux, entry.getKey());
                }
                notToMake.add(aux);
            }
        }

        int[] pathArray = notToMake.stream().mapToInt(Integer::intValue).toArray();
        return new posibleMovesTransfer(allowedMoves, allowedMovesDebug, pathArray, powerPillDirection);
    }

    /**
     * Walks every non-reversing move from nodo along its corridor until it meets a junction or an
     * active power pill, returning one junctionTransfer per starting move.
     */
    private Map<MOVE, junctionTransfer> nextJunctions(Game game, int nodo, MOVE initialMove) {
        Map<MOVE, junctionTransfer> retornar = new HashMap<>();
        MOVE[] posibles = game.getPossibleMoves(nodo, initialMove);
        Set<Integer> powerPills = new HashSet<>();
        for (int i : game.getActivePowerPillsIndices()){
            powerPills.add(i);
        }
        for (MOVE move : posibles) {
            List<Integer> path = new ArrayList<>();
            // Starts at 1 for the first step and grows once per further step, so it equals the
            // steps taken to the end node.
            int distance = 1;
            MOVE movimiento = move;
            int currentNode = nodo;
            boolean isGhost = false;
            path.add(currentNode);
            currentNode = game.getNeighbour(currentNode, movimiento);
            // Stopping on a power pill as well lets the caller know the corridor ends on one.
            while (!game.isJunction(currentNode) && !powerPills.contains(currentNode)) {
                // On a non-junction node, leaving out the reverse leaves only the corridor's
                // continuation, so index 0 follows it.
                movimiento = game.getPossibleMoves(currentNode, movimiento)[0];
                currentNode = game.getNeighbour(currentNode, movimiento);
                path.add(currentNode);
                distance++;
                if (isGhostInNode(game, currentNode, movimiento)) {
                    isGhost = true;
                }
            }
            boolean isPP = powerPills.contains(currentNode);
            int[] pathArray = path.stream().mapToInt(Integer::intValue).toArray();
            retornar.put(move, new junctionTransfer(currentNode, movimiento, distance, pathArray, isGhost, isPP));
        }
        return retornar;
    }

    /**
     * True when an inedible ghost is on nodo and its last move differs from move, i.e. it is not
     * travelling the same way as Pac-Man.
     */
    private boolean isGhostInNode(Game game, int nodo, MOVE move) {
        for (GHOST ghost : GHOST.values()) {
            boolean isInNode = (game.getGhostCurrentNodeIndex(ghost) == nodo);
            boolean isNotEdible = !game.isGhostEdible(ghost);
            boolean notMovingAway = game.getGhostLastMoveMade(ghost) != move;
            if (isInNode && isNotEdible && notMovingAway) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only if every inedible ghost out of the lair needs at least three more path nodes to
     * reach junctionNode than Pac-Man's distanceToNode plus aditionalDistance; one faster ghost
     * makes it false.
     */
    private boolean youReachFirst(Game game, int ini, int junctionNode, int distanceToNode, int aditionalDistance) {
        for (GHOST ghost : GHOST.values()) {
            if (!game.isGhostEdible(ghost) && game.getGhostLairTime(ghost) == 0){

                int nodoFantasmico = game.getGhostCurrentNodeIndex(ghost);
                MOVE moveFantasmico = game.getGhostLastMoveMade(ghost);
                int[] path = game.getShortestPath(nodoFantasmico, junctionNode, moveFantasmico);
                // Example: distance 6 plus 4 extra gives 10, so a ghost path of 12 nodes fails and
                // 13 passes.
                if (path.length < (distanceToNode + aditionalDistance) + 3) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Breadth-first search from Pac-Man through the safe-exit tree for the nearest node in
     * objective whose corridor ghosts can't close; returns null when no exit is safe or no target
     * passes the timing test.
     */
    private bfsTransfer bfs(Game game, posibleMovesTransfer movesInformation, Set<Integer> objective, boolean force){
        if (movesInformation.posibleMovesTree.isEmpty()) {
            return null;
        }
        Queue<pair> queue = new LinkedList<>();
        Set<Integer> visited = new HashSet<>();
        Map<Integer, Integer> previous = new HashMap<>();

        int nodoPacmancito = game.getPacmanCurrentNodeIndex();
        MOVE movePacmancito = game.getPacmanLastMoveMade();

        boolean encontrado = false;
        int nodeFound = 0;

        // When any exit has a safe second level, exits with none are left out of the search,
        // unless force is set.
        boolean deepIntersection = false;
        for (Map.Entry<MOVE, Set<MOVE>> entry : movesInformation.posibleMovesTree().entrySet()) {
            if (entry.getValue().size() > 0){
                deepIntersection = true;
                break;
            }
        }
        deepIntersection = deepIntersection && !force;

        visited.add(nodoPacmancito);

        List<Map.Entry<MOVE, Set<MOVE>>> entries = new ArrayList<>(movesInformation.posibleMovesTree().entrySet());
        // Shuffling changes the queue order, so equally near targets reached by different exits
        // are chosen at random.
        Collections.shuffle(entries);

        for (Map.Entry<MOVE, Set<MOVE>> entry : entries) {
            if (entry.getValue().size() > 0 || !deepIntersection){
                int vecino = game.getNeighbour(nodoPacmancito, entry.getKey());
                queue.add(new pair(vecino, entry.getKey()));
                previous.put(vecino, nodoPacmancito);
                visited.add(vecino);
                // A target right next to Pac-Man is timed with 1 extra step; the loop keeps going,
                // so a later exit can replace nodeFound.
                if (objective.contains(vecino) && finalReachFirst(game, vecino, entry.getKey(), 1)) {
                    nodeFound = vecino;
                    encontrado = true;
                }
            }
        }

        List<Integer> bfsPath = new ArrayList<>();
        List<Integer> descartados = new ArrayList<>();

        while (!encontrado && !queue.isEmpty()){
            pair current = queue.poll();
            MOVE[] posibles = game.getPossibleMoves(current.nodo, current.move);
            Set<MOVE> posiblesDefinitivo = Arrays.stream(posibles).collect(Collectors.toSet());

            // At a first-level junction reached by its arriving move, only the moves posibleMoves
            // kept for that exit may be followed.
            if (movesInformation.intersectionToMove().containsKey(new pair(current.nodo, current.move))) {
                pair pairAux = new pair(current.nodo, current.move);
                MOVE auxMov = movesInformation.intersectionToMove.get(pairAux);

                Set<MOVE> set = movesInformation.posibleMovesTree.get(auxMov);
                for (MOVE mov : posibles){
                    if (!set.contains(mov)) {
                        posiblesDefinitivo.remove(mov);
                    }
                }
            }

            for (MOVE move : posiblesDefinitivo) {
                int vecino = game.getNeighbour(current.nodo, move);
                // Every explored neighbour is recorded, including ones already visited.
                bfsPath.add(vecino);
                if (objective.contains(vecino)) {
                    previous.put(vecino, current.nodo);



                        // The route length back to Pac-Man becomes the extra distance in the
                        // timing test for the target's corridor.
                        notDirectPath aux = getFirstMoveInPath(game, previous, vecino, nodoPacmancito);



                    //Si llegas antes que un fantasma
                    if (finalReachFirst(game, vecino, move, aux.path().length)) {
                        nodeFound = vecino;
                        encontrado = true;
                    } else {
                        // A rejected target is marked visited so it is not queued or tried again.
                        visited.add(vecino);
                        descartados.add(vecino);
                        continue;
                    }


                }
                // Nodes enter the queue once, with the move that first reached them, which later
                // limits their own possible moves.
                if (!visited.contains(vecino)){
                    queue.add(new pair(vecino, move));
                    previous.put(vecino, current.nodo);
                    visited.add(vecino);
                }
            }
        }

        if (encontrado) {
                // Rebuilding from previous gives both the first move and the route drawn for the
                // chosen target.
                notDirectPath aux = getFirstMoveInPath(game, previous, nodeFound, nodoPacmancito);


            int[] arrayBfsPath = bfsPath.stream().mapToInt(Integer::intValue).toArray();
            int[] arrayDescartados = descartados.stream().mapToInt(Integer::intValue).toArray();
            return new bfsTransfer(aux.move(), aux.path(), arrayBfsPath, arrayDescartados);
        }

        return null;
    }

    /**
     * Walks the corridor from nodo and reports true either when its pills are all the active pills
     * left or when youReachFirst says Pac-Man beats every ghost to the corridor's end.
     */
    private boolean finalReachFirst(Game game, int nodo, MOVE move, int aditionalDistance) {
        int ini = nodo;
        int distance = 0;

        Set<Integer> powerPills = new HashSet<>();
        for (int i : game.getActivePowerPillsIndices()){
            powerPills.add(i);
        }
        Set<Integer> pills = new HashSet<>();
        for (int i : game.getActivePillsIndices()){
            pills.add(i);
        }
        // Starts at 1 to count nodo itself as a pill, so a lone remaining pill on a junction node
        // already matches the total.
        int numPills = 1;

        while (!game.isJunction(nodo) && !powerPills.contains(nodo)){
            move = game.getPossibleMoves(nodo, move)[0];
            nodo = game.getNeighbour(nodo, move);
            if (pills.contains(nodo)) {
                numPills++;
            }
            distance++;
        }

        // Clearing the last pills is accepted without any ghost check.
        if (numPills == game.getActivePillsIndices().length) {
            return true;
        }
        boolean aux = youReachFirst(game, ini, nodo, distance, aditionalDistance);
        return aux;
    }


    /**
     * Follows previous from nodo back to the node whose predecessor is ini; the returned move goes
     * from ini to that node. Example: chain 40→39→38→ini gives path [40, 39, 38] and the move from
     * ini to 38.
     */
    private notDirectPath getFirstMoveInPath(Game game, Map<Integer, Integer> previous, int nodo, int ini) {
        List<Integer> notDirectPath = new ArrayList<>();
        int aux = nodo;
        notDirectPath.add(aux);
        while (previous.get(aux) != ini){
            aux = previous.get(aux);
            notDirectPath.add(aux);
        }

        int[] arrayBfsPath = notDirectPath.stream().mapToInt(Integer::intValue).toArray();
        return new notDirectPath(game.getMoveToMakeToReachDirectNeighbour(ini, aux), arrayBfsPath);
    }

    /**
     * Counts inedible ghosts out of the lair whose shortest path to Pac-Man, given their last
     * move, has fewer than 40 nodes; true at two or more.
     */
    private boolean nearGhost(Game game) {
        int nodoPacmancito = game.getPacmanCurrentNodeIndex();
        int numGhosts = 0;
        for (GHOST fantasmico : GHOST.values()){
            if (game.getGhostLairTime(fantasmico) == 0 && (!Boolean.TRUE.equals(game.isGhostEdible(fantasmico)))) {
                int nodoFantasmico = game.getGhostCurrentNodeIndex(fantasmico);
                MOVE moveFantasmico = game.getGhostLastMoveMade(fantasmico);
                int[] auxPath = game.getShortestPath(nodoFantasmico, nodoPacmancito, moveFantasmico);
                int distAlPacmancito = auxPath.length;
                if (distAlPacmancito < 40) {
                    numGhosts += 1;
                }
            }
        }
        return (numGhosts >= 2);
    }

    /**
     * Random pick among safe exits, preferring those with at least one safe continuation; move is
     * null when posibleMovesTree is empty, and both paths are always null.
     */
    private bestToEvadeTransfer bestToEvade(Game game, posibleMovesTransfer information) {
        MOVE retornar = null;

        Set<MOVE> twoIntersectionsMoves = new HashSet<>();
        for (Map.Entry<MOVE, Set<MOVE>> entry : information.posibleMovesTree.entrySet()) {
            if (entry.getValue().size() > 0){
                twoIntersectionsMoves.add(entry.getKey());
            }
        }

        // A HashSet has no fixed order, so it is copied to a list before taking the random index.
        if (!twoIntersectionsMoves.isEmpty()){
            int index = new Random().nextInt(twoIntersectionsMoves.size());
            retornar = new ArrayList<>(twoIntersectionsMoves).get(index);
        } else if (!information.posibleMovesTree.keySet().isEmpty()) {
            int index = new Random().nextInt(information.posibleMovesTree.keySet().size());
            retornar = new ArrayList<>(information.posibleMovesTree.keySet()).get(index);
        }

        return new bestToEvadeTransfer(retornar, null, null);
    }

    /**
     * Prints each safe exit and the second-level moves allowed under it, or a single line when no
     * exit is safe.
     */
    private void debugMessage(posibleMovesTransfer information) {
        boolean alguno = false;
        for (Map.Entry<MOVE, Set<MOVE>> entry : information.posibleMovesTree().entrySet()) {
            alguno = true;
            System.out.println("Permitidos: " + entry.getKey() + ":");
            for (MOVE move : entry.getValue()) {
                System.out.println("- " + move);
            }
        }
        if (!alguno) {
            System.out.println("Ninguno :(");
        }
        System.out.println("");
    }
}
