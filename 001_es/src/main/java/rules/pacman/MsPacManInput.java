package rules.pacman;

import es.ucm.fdi.ici.rules.Input;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import pacman.game.Constants;
import pacman.game.Game;

import rules.utils.Pair;

/**
 * Turns the game state into the facts the rule engine reads; parseInput fills the fields each tick
 * and getFacts formats them.
 */
public class MsPacManInput extends Input
{	
	public static final int LEVEL_LIMIT = 4000;

	//Parametros de mspacman
	private Constants.DM dm;
	private Integer msPacManNode;
	private Constants.MOVE msPacManMove;
	
	////Parametros de los fantasmas que peuden comer a mspacman
	private int numberChasing;
	private Pair<Constants.GHOST[], double[]> pairDistanceGhosts;
	
	
	
	////Parametros de los fantasmas comestibles
	private Constants.GHOST edibleGhost;
	private double distanceEdibleGhost;
	
	////Parametros para conseguir puntos
	//needs
	private Integer nearestPill;
	private Integer nearestPPill;
	//costs
	private double distanceNearestPill;
	private double distanceNearestPPill;
	
	////Parametros de supervivencia
	private int livesNumber;	//vidas restantes
	private int time;			//tiempo de juego restante
	private int level;			//nivel actual
	private int score;			//puntuacion actual
	private int pillsLeft;		//numero de bolas pequeñas restantes
	private int ppillsLeft;		//numero de bolas grandes restantes
	
	private boolean anyEdibleGhost;
	private boolean onlyEdibleGhost;
	private boolean anyChasingGhost;
	
	public MsPacManInput(Game game)
	{

		super(game);
	}
	
	/**
	 * Order matters: node, move and distance measure must be set before any distance call, and the
	 * ghost results must exist before the check methods read them.
	 */
	@Override
	public void parseInput() 
	{
		//seleccion de la distancia
		this.dm = Constants.DM.PATH;
		
		this.msPacManNode = game.getPacmanCurrentNodeIndex();
		this.msPacManMove = game.getPacmanLastMoveMade();
		
		this.pairDistanceGhosts = getNearestChasingGhosts(); 
		
		this.edibleGhost= getNearestEdibleGhost();
		// -1 marks that no edible ghost exists; getFacts prints it as an int.
		this.distanceEdibleGhost=edibleGhost==null?-1:game.getDistance(msPacManNode, game.getGhostCurrentNodeIndex(edibleGhost), msPacManMove, dm);
		
		this.nearestPill=getNearestPill();
		this.distanceNearestPill=(nearestPill==-1)?-1:game.getDistance(msPacManNode, nearestPill, msPacManMove, dm);
				
		this.nearestPPill=getNearestPowerPill();	
		this.distanceNearestPPill=(nearestPPill==-1)?-1:game.getDistance(msPacManNode, nearestPPill, msPacManMove, dm);
		
		//Parametros supervivencia
		this.anyEdibleGhost=checkExistEdibleGhost();
		this.onlyEdibleGhost=checkAllEdibleGhost();
		this.anyChasingGhost=checkAnyChasingGhost();
		
		this.livesNumber=game.getPacmanNumberOfLivesRemaining();
		// Ticks left before the level limit, for example 4000 - 1500 elapsed = 2500.
		time=LEVEL_LIMIT-game.getCurrentLevelTime();
		level=game.getCurrentLevel();
		score=game.getScore();
		pillsLeft=game.getActivePillsIndices().length;
		ppillsLeft=game.getActivePowerPillsIndices().length;
				
	}

	private boolean checkExistEdibleGhost()
	{
		for(Constants.GHOST ghostType: Constants.GHOST.values())
		{
			if(game.isGhostEdible(ghostType))
				return true;
		}
		return false;
	}
	
	private boolean checkAllEdibleGhost()
	{
		// True when no ghost is chasing and at least one is edible; ghosts still in the lair count
		// as neither, so this can hold while some remain there.
		if(pairDistanceGhosts.getFirst()[0]==null && edibleGhost!=null)
			return true;
		else
			return false;
	}
	
	private boolean checkAnyChasingGhost()
	{
		// Slot 0 is filled whenever any chasing ghost exists, because the sorted insert always
		// fills from the front.
		if(pairDistanceGhosts.getFirst()[0]!=null)
			return true;
		else
			return false;
	}
	
	
	//Obtiene los fantasmas perseguidores ordenados por cercania y sus distancias
	//(null y -1 en los huecos sin fantasma)
	private Pair<Constants.GHOST[], double[]> getNearestChasingGhosts()
	{
		// One slot per ghost, kept sorted by distance; MAX_VALUE marks an empty slot so any real
		// distance is smaller.
		Constants.GHOST[] gs = new Constants.GHOST[4];
		double[] distancias = {Double.MAX_VALUE,Double.MAX_VALUE,Double.MAX_VALUE,Double.MAX_VALUE};
			
		//recorre todos los fantasmas existentes
		for (Constants.GHOST ghostType : Constants.GHOST.values() )
		{

			// Chasing means not edible and already out of the lair.
			if(!game.isGhostEdible(ghostType) && game.getGhostLairTime(ghostType)==0)		//si el fantasma que amenaza
			{
				//nodo actual en el que se encuentra el fantasma
				int ghostNode=game.getGhostCurrentNodeIndex(ghostType);
				
				//distancia entre mspacman y el fantasma
				double distance=game.getDistance(msPacManNode, ghostNode, msPacManMove, dm);
				
				//si es mayor la distancia pasa a la siguiente iteracion, pq
				//no se distancia menor
				if(distance<distancias[3])
				{
					// Sorted insert: shift the farther entries down one slot and place the ghost.
					// A tie goes after the existing ghost because the test is strict. For example,
					// 10 then 5 gives slot 0 = 5 and slot 1 = 10.
					if(distance<distancias[2])
					{
						if(distance<distancias[1])
						{
							if(distance<distancias[0])
							{
								distancias[3]=distancias[2];
								distancias[2]=distancias[1];
								distancias[1]=distancias[0];
								distancias[0]=distance;
								
								gs[3]=gs[2];
								gs[2]=gs[1];
								gs[1]=gs[0];
								gs[0]=ghostType;
							}else{
								distancias[3]=distancias[2];
								distancias[2]=distancias[1];
								distancias[1]=distance;
								
								gs[3]=gs[2];
								gs[2]=gs[1];
								gs[1]=ghostType;
							}
						}else{
							distancias[3]=distancias[2];
							distancias[2]=distance;
							
							gs[3]=gs[2];
							gs[2]=ghostType;
						}
					}else{
						distancias[3]=distance;
						
						gs[3]=ghostType;
					}
				}
			}
		}
		
		numberChasing=0;
		for(int i=0;i<4;i++)
		{
			// Empty slots become -1 only after sorting, so -1 never wins a comparison.
			distancias[i]=(distancias[i]==Double.MAX_VALUE)?-1.0:distancias[i];
			numberChasing=(gs[i]!=null)?numberChasing+1:numberChasing;
		}
		
		return new Pair<Constants.GHOST[],double[]>(gs,distancias);
	}
	
	
	//Obtiene el fantasma comestible mas cercano
	private Constants.GHOST getNearestEdibleGhost()
	{
		Constants.GHOST nearestGhost = null;
		double minDistance = Double.MAX_VALUE;
			
		//recorre todos los fantasmas existentes
		for (Constants.GHOST ghostType : Constants.GHOST.values() )
		{

			if(game.isGhostEdible(ghostType))		//si el fantasma es comestible
			{
				//nodo actual en el que se encuentra el fantasma
				int ghostNode=game.getGhostCurrentNodeIndex(ghostType);
				
				//distancia entre mspacman y el fantasma
				double distance=game.getDistance(msPacManNode, ghostNode, msPacManMove, dm);
				
				// Strict less-than keeps the first ghost in enum order when distances tie.
				if(distance<minDistance)
				{
					minDistance=distance;
					nearestGhost=ghostType;
				}
			}
		}
		
		return nearestGhost;
	}
	
	//Obtiene la pildora mas cercana: su nodo (al azar si hay empate, -1 si no quedan)
	private int getNearestPill()
	{
 		int[] pillsArray = game.getActivePillsIndices();
 		List<Integer> nodeCandidato = new ArrayList<Integer>();
 		double distance=0.0;
 		double minDistance=Double.MAX_VALUE;
 		
 		for(int i: pillsArray)
 		{
 			distance=game.getDistance(msPacManNode, i, msPacManMove, dm);
 			// Equal-distance pills are collected and one is picked at random. The first pill
 			// always takes the less-than branch, since nothing equals MAX_VALUE.
 			if(distance==minDistance)
 			{
 				nodeCandidato.add(i);
 			}else if(distance<minDistance)
 			{
 				minDistance=distance;
 				nodeCandidato.clear();
 				nodeCandidato.add(i);
 			}
 		}
 		
 		if(nodeCandidato.size()!=0)
 		{
 			Random rnd = new Random();
 			return nodeCandidato.get(rnd.nextInt(nodeCandidato.size()));
 		}else{
 			return -1;
 		}
	}
	
	//Obtiene la pildora de poder mas cercana: su nodo (-1 si no hay ninguna)
	private int getNearestPowerPill()
	{
 		int[] pillsArray = game.getActivePowerPillsIndices();
 		// Only power pills closer than 1000 can be chosen; if none are, the result is -1.
 		double minDistance=1000;
 		double distancia=0.0;
 		int pilIndice = -1;
 		
 		for(int i: pillsArray)
 		{
 			distancia=game.getDistance(msPacManNode, i, msPacManMove, dm);
 			
 			if(distancia<minDistance)
 			{
 				minDistance=distancia;
 				pilIndice=i;
 			}
 		}
 		
 		return pilIndice;
	}

	
	@Override
	public Collection<String> getFacts() 
	{
 
		// Distances are cast to int for %d; empty ghost slots print as the text null and their
		// distances as -1.
		Vector<String> facts = new Vector<String>();
		
		//Parametros de los fantasmas perseguidores y comestibles
		facts.add(String.format("(GHOSTS (anyChasing %s) (numberOfChasing %d) (closestChasing %s) (distanceClosestChasing %d) (secondChasing %s) (distanceSecondChasing %d) (thirdChasing %s) (distanceThirdChasing %d)  (fourthChasing %s) (distanceFourthChasing %d) (anyEdible %s) (allEdible %s) (closestEdible %s) (distanceClosestEdible %d))", 
				anyChasingGhost,
				numberChasing,
				pairDistanceGhosts.getFirst()[0],
				(int)pairDistanceGhosts.getSecond()[0],
				pairDistanceGhosts.getFirst()[1],
				(int)pairDistanceGhosts.getSecond()[1],
				pairDistanceGhosts.getFirst()[2],
				(int)pairDistanceGhosts.getSecond()[2],
				pairDistanceGhosts.getFirst()[3],
				(int)pairDistanceGhosts.getSecond()[3],
				anyEdibleGhost,
				onlyEdibleGhost,
				edibleGhost,
				(int)distanceEdibleGhost
				));		
		
		facts.add(String.format("(MSPACMAN (msPacManNode %d) (msPacManMove %s))",
				this.msPacManNode,
				this.msPacManMove
				));
		
		facts.add(String.format("(INFO (nearestPill %d) (distanceNearestPill %d) (nearestPPill %d) (distanceNearestPPill %d) (numberOfLives %d) (timeLeft %d) (level %d) (score %d) (numberPillsLeft %d) (numberPPillsLeft %d))",
				this.nearestPill,
				(int)this.distanceNearestPill,
				this.nearestPPill,
				(int)this.distanceNearestPPill,
				this.livesNumber,
				this.time,
				this.level,
				this.score,
				this.pillsLeft,
				this.ppillsLeft
				));		
				
		return facts;
	}
}
