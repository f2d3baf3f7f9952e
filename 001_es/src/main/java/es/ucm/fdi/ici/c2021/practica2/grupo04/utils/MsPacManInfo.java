/*
 * Plain holder of per-tick values: each is written through its setter and read back unchanged
 * through its getter, with no checks or derivation here. Object fields read null and int fields
 * read 0 until set, so readers depend on the setters having run that tick.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo04.utils;

import es.ucm.fdi.ici.c1920.practica1.grupo07.Tools.Pair;

import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;

// Información que MsPacManInput calcula en cada tick y comparte con las acciones
public class MsPacManInfo {
	private int msPacManNode;
	private MOVE msPacManMove;
	/**
	 * The two ghosts are kept together in a mutable Pair; either side can be null, since nothing
	 * here fills it.
	 */
	private Pair<GHOST, GHOST> chasingGhosts;
	private GHOST edibleGhost;
	/**
	 * A default of 0 cannot be told apart from a real node index, so this and nearestPPill are
	 * only meaningful once their setters have run.
	 */
	private int nearestPill;
	private int nearestPPill;
	private MOVE toFirst;
	private MOVE toSecond;

	public int getMsPacManNode() {
		return msPacManNode;
	}

	public void setMsPacManNode(int msPacManNode) {
		this.msPacManNode = msPacManNode;
	}

	public MOVE getMsPacManMove() {
		return msPacManMove;
	}

	public void setMsPacManMove(MOVE msPacManMove) {
		this.msPacManMove = msPacManMove;
	}

	public Pair<GHOST, GHOST> getChasingGhosts() {
		return chasingGhosts;
	}

	public void setChasingGhosts(Pair<GHOST, GHOST> chasingGhosts) {
		this.chasingGhosts = chasingGhosts;
	}

	public GHOST getEdibleGhost() {
		return edibleGhost;
	}

	public void setEdibleGhost(GHOST edibleGhost) {
		this.edibleGhost = edibleGhost;
	}

	public int getNearestPill() {
		return nearestPill;
	}

	public void setNearestPill(int nearestPill) {
		this.nearestPill = nearestPill;
	}

	public int getNearestPPill() {
		return nearestPPill;
	}

	public void setNearestPPill(int nearestPPill) {
		this.nearestPPill = nearestPPill;
	}

	public MOVE getToFirst() {
		return toFirst;
	}

	public void setToFirst(MOVE toFirst) {
		this.toFirst = toFirst;
	}

	public MOVE getToSecond() {
		return toSecond;
	}

	public void setToSecond(MOVE toSecond) {
		this.toSecond = toSecond;
	}
}
