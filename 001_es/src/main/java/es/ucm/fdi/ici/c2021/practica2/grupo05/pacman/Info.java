/*
 * Holds four int node indices with plain getters and setters and no validation; each reads 0 until
 * its setter runs, and each setter simply overwrites the stored value.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo05.pacman;

//Nodes of MsPacMan and of the targets around her, filled in by MsPacManInput for the actions
public class Info
{
	private int nodeMsPacMan;
	private int nodePill;
	private int nodeGhostEdible;
	/**
	 * The ghost nodes are kept as bare indices, so which ghost they belong to is not recorded
	 * here.
	 */
	private int nodeGhostNoEdible;

	public int getNodeMsPacMan()
	{
		return nodeMsPacMan;
	}

	public void setNodeMsPacMan(int nodeMsPacMan)
	{
		this.nodeMsPacMan = nodeMsPacMan;
	}

	public int getNodePill()
	{
		return nodePill;
	}

	public void setNodePill(int nodePill)
	{
		this.nodePill = nodePill;
	}

	public int getNodeGhostEdible()
	{
		return nodeGhostEdible;
	}

	public void setNodeGhostEdible(int nodeGhostEdible)
	{
		this.nodeGhostEdible = nodeGhostEdible;
	}

	public int getNodeGhostNoEdible()
	{
		return nodeGhostNoEdible;
	}

	public void setNodeGhostNoEdible(int nodeGhostNoEdible)
	{
		this.nodeGhostNoEdible = nodeGhostNoEdible;
	}
}
