/*
 * Holds one corridor between two junctions: its two end nodes and entry moves, paired by index 0
 * and 1, its length, a current pill count that can be lowered and later restored to an original
 * count, and whether and where it holds a power pill.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman;

import java.io.Serializable;

import pacman.game.Constants.MOVE;

/**
 * Clase que guarda la informacion de un tunel
 *
 */
public class TunnelBean implements Serializable
{
	/**
	 * Two slots each, so any index other than 0 or 1 in the getters and setters throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private final int[] exits;
	private final MOVE[] directionEntrance;
	private int _length;
	private int _pills;
	private int _originalPills;
	private boolean _hasPowerPill = false;

	private int _pPillPos;
	
	public TunnelBean()
	{		
		exits = new int[2];
		directionEntrance = new MOVE[2];
	}
	
	public int getLength() {
		return _length;
	}

	public void setLength(int length) {
		this._length = length;
	}
	
	public int getPills() {
		return _pills;
	}

	public void setPills(int pills) {
		this._pills = pills;
	}
	
	/**
	 * Sets both counts, fixing the value resetPillCount later restores; setPills changes only the
	 * current count.
	 */
	public void setOriginalPills(int pills)
	{
		this._pills = pills;
		this._originalPills = pills;
	}
	
	public int getExit( int n ) {
		return exits[n];
	}

	public MOVE getDirectionEntrance( int n )
	{
		return directionEntrance[n];
	}
	
	public boolean hasPowerPill()
	{
		return _hasPowerPill;
	}

	public int getPPillPos() { return _pPillPos;}

	public void setPPillPos(int pPillPos) { _pPillPos = pPillPos;}

	public void setExit(int i, int v)
	{
		exits[i] = v;
	}

	public void setDirectionEntrance(int i, MOVE v)
	{
		directionEntrance[i] = v;
	}

	public void setHasPowerPill(boolean hasPowerPill)
	{
		_hasPowerPill = hasPowerPill;
	}
	
	/**
	 * Restores the pill count and marks the power pill present again whenever a position other
	 * than -1 was stored.
	 */
	public void resetPillCount()
	{
		_pills = _originalPills;
		if(_pPillPos!=-1){_hasPowerPill = true;}
	}
	
}
