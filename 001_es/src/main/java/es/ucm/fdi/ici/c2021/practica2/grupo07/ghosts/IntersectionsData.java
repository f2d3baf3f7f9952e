package es.ucm.fdi.ici.c2021.practica2.grupo07.ghosts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;

import pacman.game.Constants;

public class IntersectionsData {

	/**
	 * Last intersection and last action taken by pacman 
	 */
	public HashMap<Integer, Constants.MOVE> pacmanLastIntersections;
	/**
	 * Intersection queue (last pacman visited intersections)
	 */
	public ArrayBlockingQueue<Integer> pacmanIntersectionQueue;
	/**
	 * Last intersection and posible actions to take
	 */
	public HashMap<Integer, ArrayList<Constants.MOVE>> lastIntersections;
	/**
	 * Intersection queue
	 */
	public ArrayBlockingQueue<Integer> intersectionQueue;

	public IntersectionsData() {
		pacmanLastIntersections = new HashMap<Integer, Constants.MOVE>();
		// Fixed capacities: add throws IllegalStateException and offer returns false once 3
		// (pacman) or 5 entries are queued. The maps have no limit, so callers must keep them in
		// step.
		pacmanIntersectionQueue = new ArrayBlockingQueue<Integer>(3);
		lastIntersections = new HashMap<Integer, ArrayList<Constants.MOVE>>();
		intersectionQueue = new ArrayBlockingQueue<Integer>(5);
	}

}
