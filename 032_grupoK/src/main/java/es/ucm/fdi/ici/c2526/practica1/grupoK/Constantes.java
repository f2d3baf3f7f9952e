/*
 * Holds static tuning values (distances, a slack value, a ghost count) and debug switches; of
 * these, Ghosts reads only showDebugFantasmico, to decide whether scatter paths are drawn.
 */
package es.ucm.fdi.ici.c2526.practica1.grupoK;

public class Constantes {

	public static final int minDistHuir = 40;
	public static final int numGhosts = 2;
	public static final int minDistComer = 50;
	public static final int minDistPowerPill = 50;
	public static final int holgura= 3;
	
	/**
	 * Debug del Pacmanccito
	 */
	public static final boolean showDebugPacmancito = false;
	public static final boolean showDebugFantasmico = false;

	
}
