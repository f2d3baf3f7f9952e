/*
 * Drives Ms. Pac-Man with a three-level finite state machine and returns the move it yields on
 * each tick. The top level alternates between pill-seeking and a compound state. That compound
 * state alternates between chasing and a compound escape state, whose inner machine links its
 * three simple states to one another in both directions. All actions share one MsPacManInfo, which
 * is also passed to the input built on each tick.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo04;

import es.ucm.fdi.ici.c2021.practica2.grupo04.pacman.MsPacManInput;
import es.ucm.fdi.ici.c2021.practica2.grupo04.pacman.actions.BuscarPills;
import es.ucm.fdi.ici.c2021.practica2.grupo04.pacman.actions.HuirAPPill;
import es.ucm.fdi.ici.c2021.practica2.grupo04.pacman.actions.HuirAPill;
import es.ucm.fdi.ici.c2021.practica2.grupo04.pacman.actions.Perseguir;
import es.ucm.fdi.ici.c2021.practica2.grupo04.pacman.actions.Sobrevivir;
import es.ucm.fdi.ici.c2021.practica2.grupo04.pacman.transitions.FantasmaCerca;
import es.ucm.fdi.ici.c2021.practica2.grupo04.pacman.transitions.FantasmaPersiguiendo;
import es.ucm.fdi.ici.c2021.practica2.grupo04.pacman.transitions.FantasmasLejos;
import es.ucm.fdi.ici.c2021.practica2.grupo04.pacman.transitions.PPillToPill;
import es.ucm.fdi.ici.c2021.practica2.grupo04.pacman.transitions.PPillToSobrevivir;
import es.ucm.fdi.ici.c2021.practica2.grupo04.pacman.transitions.PillToPPill;
import es.ucm.fdi.ici.c2021.practica2.grupo04.pacman.transitions.PillToSobrevivir;
import es.ucm.fdi.ici.c2021.practica2.grupo04.pacman.transitions.SobrevivirToPPill;
import es.ucm.fdi.ici.c2021.practica2.grupo04.pacman.transitions.SobrevivirToPill;
import es.ucm.fdi.ici.c2021.practica2.grupo04.pacman.transitions.SoloComestibles;
import es.ucm.fdi.ici.c2021.practica2.grupo04.utils.MsPacManInfo;
import es.ucm.fdi.ici.fsm.CompoundState;
import es.ucm.fdi.ici.fsm.FSM;
import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.SimpleState;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.controllers.PacmanController;
import pacman.game.Constants;
import pacman.game.Game;

public class MsPacMan extends PacmanController {
	FSM fsm;
	/**
	 * Created first in the constructor so the same instance can be handed to every action and,
	 * later, to each MsPacManInput.
	 */
	private MsPacManInfo info;
	public MsPacMan() {
		info = new MsPacManInfo();

		// States
		SimpleState huirAPPill = new SimpleState("huirAPPill", new HuirAPPill(info));
		SimpleState huirAPill = new SimpleState("huirAPill", new HuirAPill(info));
		SimpleState sobrevivir = new SimpleState("sobrevivir", new Sobrevivir(info));
		// Transitions
		Transition pillToPPill = new PillToPPill();
		Transition pPillToPill = new PPillToPill();
		Transition sobrevivirToPill = new SobrevivirToPill();
		Transition pillToSobrevivir = new PillToSobrevivir();
		Transition sobrevivirToPPill = new SobrevivirToPPill();
		Transition pPillTosobrevivir = new PPillToSobrevivir();
		
		//FSM huir
		FSM cfsmHuir = new FSM("Huir");
		// Six edges connect huirAPill, huirAPPill and sobrevivir in both directions, so from any
		// of the three the machine can move to either of the other two; huirAPill is passed to
		// ready.
		cfsmHuir.add(huirAPill, pillToPPill, huirAPPill);
		cfsmHuir.add(huirAPPill, pPillToPill, huirAPill);
		cfsmHuir.add(sobrevivir, sobrevivirToPill, huirAPill);
		cfsmHuir.add(huirAPill, pillToSobrevivir, sobrevivir);
		cfsmHuir.add(sobrevivir, sobrevivirToPPill, huirAPPill);
		cfsmHuir.add(huirAPPill, pPillTosobrevivir, sobrevivir);
		cfsmHuir.ready(huirAPill);

		// States
		SimpleState perseguir = new SimpleState("perseguir", new Perseguir(info));
		// Wrapping cfsmHuir in a CompoundState lets the middle machine treat the whole escape
		// machine as a single state.
		CompoundState compoundHuir = new CompoundState("compoundHuir", cfsmHuir);
		
		// Transitions
		Transition soloComestibles = new SoloComestibles();
		Transition fantasmaPersiguiendo = new FantasmaPersiguiendo();

		//FSM fantasmas cerca
		FSM cfsmFantasmas = new FSM("Fantasmas cerca");
		// The middle machine has only two states, perseguir and compoundHuir, with one edge each
		// way, and perseguir is passed to ready.
		cfsmFantasmas.add(compoundHuir, soloComestibles, perseguir);
		cfsmFantasmas.add(perseguir, fantasmaPersiguiendo, compoundHuir);
		cfsmFantasmas.ready(perseguir);
		
		// States
		SimpleState buscarPills = new SimpleState("buscarPills", new BuscarPills(info));		
		CompoundState compoundFantasmas = new CompoundState("compoundFantasmas", cfsmFantasmas);

		//Transitions
		Transition fantasmaCerca = new FantasmaCerca();
		Transition fantasmasLejos = new FantasmasLejos();
		
		//PAC-MAN
		fsm = new FSM("MsPacMan");
		// The top machine toggles between buscarPills and compoundFantasmas, with one edge each
		// way.
		fsm.add(buscarPills, fantasmaCerca, compoundFantasmas);
		fsm.add(compoundFantasmas, fantasmasLejos, buscarPills);
		fsm.ready(buscarPills);

	}
	
	@Override
	public void preCompute(String opponent) {
		// Only the top machine is reset here; the middle and inner machines are reached through
		// the compound states that hold them.
		fsm.reset();
	}
	
	@Override
	public Constants.MOVE getMove(Game game, long timeDue) {
		
		// A new input wrapping the game and the shared info is built on every call, and the move
		// returned by running the top machine is the controller's answer.
		Input in = new MsPacManInput(game, info);
		return fsm.run(in);
	}
	
}
