package es.ucm.fdi.ici.c2021.practica2.grupo04.utils;

import pacman.game.Constants.GHOST;

/**
 * Targets that GhostsInput works out on each tick and shares with the ghosts' actions.
 */
public class GhostsInfo {

	//nearest ghost to each one
	private GHOST nearestGhostToBlinky, nearestGhostToInky, nearestGhostToPinky, nearestGhostToSue;
	//nearest edible ghost to pacman
	private GHOST nearestEdible;
	//nearest PPill to pacman
	private int nearestPPillNode;
	//node where pacman's way reaches the next junction
	private int ambushPosition;

	public GHOST getNearestGhostToBlinky() {
		return nearestGhostToBlinky;
	}

	public void setNearestGhostToBlinky(GHOST nearestGhostToBlinky) {
		this.nearestGhostToBlinky = nearestGhostToBlinky;
	}

	public GHOST getNearestGhostToInky() {
		return nearestGhostToInky;
	}

	public void setNearestGhostToInky(GHOST nearestGhostToInky) {
		this.nearestGhostToInky = nearestGhostToInky;
	}

	public GHOST getNearestGhostToPinky() {
		return nearestGhostToPinky;
	}

	public void setNearestGhostToPinky(GHOST nearestGhostToPinky) {
		this.nearestGhostToPinky = nearestGhostToPinky;
	}

	public GHOST getNearestGhostToSue() {
		return nearestGhostToSue;
	}

	public void setNearestGhostToSue(GHOST nearestGhostToSue) {
		this.nearestGhostToSue = nearestGhostToSue;
	}

	public GHOST getNearestEdible() {
		return nearestEdible;
	}

	public void setNearestEdible(GHOST nearestEdible) {
		this.nearestEdible = nearestEdible;
	}

	public int getNearestPPillNode() {
		return nearestPPillNode;
	}

	public void setNearestPPillNode(int nearestPPillNode) {
		this.nearestPPillNode = nearestPPillNode;
	}

	public int getAmbushPosition() {
		return ambushPosition;
	}

	public void setAmbushPosition(int ambushPosition) {
		this.ambushPosition = ambushPosition;
	}
}
