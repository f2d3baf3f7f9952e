package es.ucm.fdi.ici.c2021.practica2.grupo04.pacman;

import es.ucm.fdi.ici.c2021.practica2.grupo04.utils.MsPacManInfo;
import es.ucm.fdi.ici.c1920.practica1.grupo07.Tools.Pair;
import es.ucm.fdi.ici.fsm.Input;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import pacman.game.Constants.DM;
import pacman.game.Constants.GHOST;
import pacman.game.Constants.MOVE;
import pacman.game.Game;

// Calcula todos los inputs posibles para el game y se los pasa al body
public class MsPacManInput extends Input{
	private int FLEE_LIMIT;
	private int CHASE_LIMIT;
	private int PPILL_LIMIT;
	
	private DM dm = DM.PATH;
	
	// Información a compartir con MsPacManInfo
	private Integer msPacManNode;
	private MOVE msPacManMove;
	private Pair<GHOST, GHOST> chasingGhosts; // Fantasmas a los que mirar, encontrando 2 permite distinguir entre fantasmas a evitar o que forman una "pinza" y otros fantasmas que se van acercando
	private GHOST edibleGhost;
	private Integer nearestPill;
	private Integer nearestPPill;
	private MOVE toFirst;
	private MOVE toSecond;
	
	// Información online directamente calculada
	private boolean ghostNear;
	private boolean onlyEdibleGhost;
	private boolean existChasingGhost;
	private boolean huirToPill;
	private boolean huirToPPill; 
	private boolean huirSobrevivir;
	
	public MsPacManInput(Game game, MsPacManInfo info) {
		super(game);
		
		info.setChasingGhosts(chasingGhosts);
		info.setEdibleGhost(edibleGhost);
		info.setMsPacManNode(msPacManNode);
		info.setMsPacManMove(msPacManMove);
		info.setNearestPill(nearestPill);
		info.setNearestPPill(nearestPPill);
		info.setToFirst(toFirst);
		info.setToSecond(toSecond);
	}
	

	@Override
	public void parseInput() {
		// Limits are set before the getters below run, because each uses them as its range.
		this.FLEE_LIMIT = 65;
		this.CHASE_LIMIT = 120;
		this.PPILL_LIMIT = 50;
		
		dm = DM.PATH;
		
		// MS PAC-MAN
		msPacManNode = game.getPacmanCurrentNodeIndex();
		msPacManMove = game.getPacmanLastMoveMade();
		
		// CHASING Y EDIBLE GHOST (si los hay)
		chasingGhosts = getNearestChasingGhosts();
		edibleGhost = getNearestEdibleGhost();
		
		// Próximo minimo 
		nearestPill = getNearestPill();
		nearestPPill = getNearestPowerPill();
		
		// Online
		ghostNear = checkGhostNear();
		onlyEdibleGhost = checkOnlyEdibleGhost();
		existChasingGhost = checkExistChasingGhost();
		
		// Must run after chasingGhosts and existChasingGhost are set, since it reads both.
		initializeHuir();
		// Exactly one of the three flags ends true. huirSobrevivir is also true when no chasing
		// ghost exists.
		huirToPPill = checkHuirToPPill(); // Prioridad a power pill > pill > sobrevivir
		huirToPill = !huirToPPill && checkHuirToPill();
		huirSobrevivir = !huirToPill && !huirToPPill;
		
	}
	
	// HAY ALGÚN FANTASMA EN SU RANGO (comible o no)
	private boolean checkGhostNear() {
		// Only the first ghost is checked, because the second is never set while the first is
		// null.
		if(chasingGhosts.getFirst()==null && edibleGhost == null)
			return false;
		return true;
	}
	
	
	// SOLO HAY FANTASMAS COMIBLES AL RANGO
	private boolean checkOnlyEdibleGhost() {
		if(chasingGhosts.getFirst() == null && edibleGhost != null)
			return true;
		return false;				
	}
	
	
	// HAY FANTASMAS NO COMIBLES EN SU RANGO
	private boolean checkExistChasingGhost() {
		if(chasingGhosts.getFirst() != null)
			return true;
		return false;
	}
	
	// Obtiene los fantasmas más cercanos en rango 
	private Pair<GHOST, GHOST> getNearestChasingGhosts(){
		GHOST ghost1 = null;
		GHOST ghost2 = null;
		// Both distances start one past FLEE_LIMIT so only ghosts in range can replace them.
		// ghost1 ends as the nearest and ghost2 as the second nearest, and either stays null if
		// too few qualify.
		double dist1 = FLEE_LIMIT+1, dist2 = FLEE_LIMIT+1;
		
		for(GHOST ghostType : GHOST.values()) {
			// Ghosts that are edible or still in the lair (lair time above zero) never count as
			// chasing.
			if(!game.isGhostEdible(ghostType) && game.getGhostLairTime(ghostType) == 0) {
				int ghostNode = game.getGhostCurrentNodeIndex(ghostType);
				double distance = game.getDistance(msPacManNode, ghostNode, msPacManMove, dm);

				// A ghost must beat the current second place. A new nearest pushes the old first
				// into second. With FLEE_LIMIT 65, distances 30, 10, 50 give (10, 30), and 50 is
				// dropped.
				if(distance <= FLEE_LIMIT && distance < dist2) {
					if(distance < dist1) {
						dist2 = dist1; dist1 = distance;
						ghost2= ghost1; ghost1 = ghostType;
					}
					else {
						dist2 = distance; ghost2 = ghostType;
					}
				}
			}
		}
		return new Pair<GHOST, GHOST>(ghost1, ghost2);
	}
	
	
	// Obtiene el fantasma Edible más cercano en rango
	private GHOST getNearestEdibleGhost() {
		GHOST ghost = null;
		double bestDistance = CHASE_LIMIT+1;	
		for(GHOST ghostType : GHOST.values()) {
			if(game.isGhostEdible(ghostType)) {
				int edibleTime = game.getGhostEdibleTime(ghostType);
				int ghostNode = game.getGhostCurrentNodeIndex(ghostType);
				double distance = game.getDistance(msPacManNode, ghostNode, msPacManMove, dm);

				// The remaining edible time must exceed a tenth of the path distance. At distance
				// 100 the ghost needs more than 10 edible ticks left.
				if(edibleTime / distance > 0.1 && distance <= CHASE_LIMIT && distance < bestDistance) {
					bestDistance = distance;
					ghost = ghostType;
				}
			}
		}
		return ghost;
	}
	
	
	// Obtiene PILL más cercana random en caso de empate
	private int getNearestPill() {
	
		int[] pillsArray = game.getActivePillsIndices();
		if (pillsArray.length == 0)
			pillsArray = game.getActivePowerPillsIndices();
		List<Integer> nearestPills = new ArrayList<Integer>();
		double bestDistance = Double.MAX_VALUE;
	
		for(int pill: pillsArray) {
			double distance =  game.getDistance(msPacManNode, pill, msPacManMove, DM.PATH);
			// Equal distances are kept so a tie is broken at random. With no active pills, the
			// nearest power pill is taken.
			if(distance == bestDistance) {
				nearestPills.add(pill);
			}
			else if(distance < bestDistance) {
				bestDistance = distance;
				nearestPills.clear();
				nearestPills.add(pill);
			}
		}
		
		// En caso de devolver más de una tile equidistante elijo aleatoriamente cuál ir
		if(nearestPills.size()!=0) {
			Random rnd = new Random();
			return nearestPills.get(rnd.nextInt(nearestPills.size()));
		}
		else 
			return -1;
	}
	
	
	
	// Obtiene PPILL más cercana en rango, o -1 si no hay ninguna
	private int getNearestPowerPill() {
		int[] pillsArray = game.getActivePowerPillsIndices();
		// Only power pills within PPILL_LIMIT count, so -1 also means none is close enough.
		double bestDistance = PPILL_LIMIT+1;
		int nearestPowerPillIndex = -1;
	
		for(int pill: pillsArray) {
			double distance = game.getDistance(msPacManNode, pill, msPacManMove, dm);
			if(distance <= PPILL_LIMIT && distance < bestDistance) {		
				bestDistance = distance;
				nearestPowerPillIndex = pill;
			}
		}
		return nearestPowerPillIndex;
	}
	
	
	// Inicialización de todas las variables HUIR
	private void initializeHuir() {
		if(existChasingGhost) {
			toFirst = game.getNextMoveTowardsTarget(msPacManNode, game.getGhostCurrentNodeIndex(chasingGhosts.getFirst()), dm);
			if(chasingGhosts.getSecond() != null) {
				toSecond= game.getNextMoveTowardsTarget(msPacManNode, game.getGhostCurrentNodeIndex(chasingGhosts.getSecond()), dm);
			}
		}
	}
	
	
	// Chequeo de si hay que huir a una PPill
	private boolean checkHuirToPPill() {
		if(existChasingGhost && nearestPPill != -1) {
			MOVE moveToPPill = game.getApproximateNextMoveTowardsTarget(msPacManNode, nearestPPill, msPacManMove, dm);
			double distanceToPPill = game.getDistance(msPacManNode, nearestPPill, msPacManMove, dm);
			
			// Caso de no haber segundo fantasma
			if(chasingGhosts.getSecond() == null) {
				// Taking the pill is allowed if the path heads toward the ghost but Ms Pac-Man is
				// closer to the pill than the ghost is along its last move, or if the path avoids
				// the ghost's direction.
				if(moveToPPill == toFirst && distanceToPPill < game.getDistance(game.getGhostCurrentNodeIndex(chasingGhosts.getFirst()), nearestPPill, game.getGhostLastMoveMade(chasingGhosts.getFirst()), dm)) {
					return true;
				}
				// Si no se dirige hacia este fantasma
				else if(moveToPPill != toFirst) {
					return true;
				} 
			}
			// Caso de haber segundo fantasma
			else {
				// Si el camino se dirige hacia el primero y estoy más cerca de lo que está otro fantasma tb preferible ir hacia la pill
				if(moveToPPill == toFirst && distanceToPPill < game.getDistance(game.getGhostCurrentNodeIndex(chasingGhosts.getFirst()), nearestPPill, game.getGhostLastMoveMade(chasingGhosts.getFirst()), dm)){
					return true;
				}
				// Si el camino se dirige hacia el segundo y estoy más cerca de lo que está otro fantasma entonces ir hacia la pill
				else if(moveToPPill != toFirst && moveToPPill == toSecond && distanceToPPill < game.getDistance(game.getGhostCurrentNodeIndex(chasingGhosts.getSecond()), nearestPPill, game.getGhostLastMoveMade(chasingGhosts.getSecond()), dm)){
					return true;
				}
				// Si no sigue el camino de ninguno yendo hacia una pill es reccomendable
				else if(moveToPPill != toFirst && moveToPPill != toSecond) {
					return true; 
				}
			}
		}
		return false;
	}
	
	
	// Chequeo de si hay que huir a una Pill
	private boolean checkHuirToPill() {
		// Si algún fantasma se mueve hacia mi
		if(existChasingGhost && nearestPill != -1) {
			MOVE moveToPill = game.getApproximateNextMoveTowardsTarget(msPacManNode, nearestPill, msPacManMove, dm);

			// A pill is a valid escape only if the first step toward it matches neither ghost
			// direction.
			if(moveToPill != toFirst && (chasingGhosts.getSecond() == null || moveToPill != toSecond)){
				return true;
			}	
		}
		return false;
	}






	public boolean isGhostNear() {
		return ghostNear;
	}


	public boolean isOnlyEdibleGhost() {
		return onlyEdibleGhost;
	}


	public boolean isExistChasingGhost() {
		return existChasingGhost;
	}


	public boolean isHuirToPill() {
		return huirToPill;
	}


	public boolean isHuirToPPill() {
		return huirToPPill;
	}


	public boolean isHuirSobrevivir() {
		return huirSobrevivir;
	}	
}
