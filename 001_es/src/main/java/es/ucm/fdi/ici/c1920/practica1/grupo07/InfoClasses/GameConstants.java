/*
 * Shared tuning values for the info classes: path distance metric, a 30-tick safety threshold, and
 * sentinel bounds.
 */
package es.ucm.fdi.ici.c1920.practica1.grupo07.InfoClasses;

import pacman.game.Constants.DM;

public class GameConstants {
	public static final int NONE = -1;
	public static final int MIN_TIME_TO_EAT = 30;
	public static final DM DISTANCE_TYPE = DM.PATH;
	public static final double LESS_INFINITY = Double.MIN_VALUE;
	public static final double MORE_INFINITY = Double.MAX_VALUE;
}
