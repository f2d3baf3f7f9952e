/*
 * Picks Ms Pac-Man's next move toward the pill node stored in an Info, by Euclidean distance and
 * her last move.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo05.pacman.actions;

import es.ucm.fdi.ici.c2021.practica2.grupo05.pacman.Info;
import es.ucm.fdi.ici.fsm.Action;

import pacman.game.Constants.DM;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

public class EatPillAction implements Action
{
	private Info info;
	
	public EatPillAction(Info info)
	{
		this.info = info;
	}
	
	/**
	 * Replaces the Info read by execute, since MsPacManInput creates a new one on each parse.
	 */
	public void setInfo(Info info) {
		this.info = info;
	}
	
	public MOVE execute(Game game) 
	{
		return game.getApproximateNextMoveTowardsTarget(info.getNodeMsPacMan(), info.getNodePill(), game.getPacmanLastMoveMade(), DM.EUCLID);
	}

}
