/*
 * Drives Ms Pac-Man with a two-level finite state machine. The constructor builds a top-level FSM
 * with a plain init state and four compound states; each compound state wraps its own sub-FSM,
 * built by one of the configure methods, with an init state, three behaviour states and the
 * transitions between them. getMove builds a fresh MsPacManInput from the game and runs the
 * top-level machine, but only when Ms Pac-Man stands on a junction; everywhere else it returns
 * NEUTRAL, so the machines advance only at junctions. preCompute calls reset on the top-level
 * machine before play.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo08;

import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.MsPacManInput;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.actions.activaPP.ActionActivaPPAtacaGrupo;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.actions.activaPP.ActionActivaPPAtacarMejorGhost;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.actions.activaPP.ActionActivaPPHuir;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.actions.activaPP.ActionActivaPPInit;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.actions.cercaPP.ActionCercaPPComerPP;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.actions.cercaPP.ActionCercaPPComerPill;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.actions.cercaPP.ActionCercaPPHuir;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.actions.cercaPP.ActionCercaPPInit;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.actions.lejosPP.ActionLejosPPAcercarsePP;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.actions.lejosPP.ActionLejosPPComerPill;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.actions.lejosPP.ActionLejosPPHuir;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.actions.lejosPP.ActionLejosPPInit;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.actions.msPacman.ActionMsPacmanInit;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.actions.sinPP.ActionSinPPComerPills;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.actions.sinPP.ActionSinPPHuir;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.actions.sinPP.ActionSinPPInit;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.actions.sinPP.ActionSinPPSuicidarse;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.transitions.activaPPNew.TransitionActivaPPToHuir;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.transitions.activaPPNew.TransitionActivaPPToMayorGrupo;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.transitions.activaPPNew.TransitionActivaPPToMejorComible;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.transitions.cercaPPNew.TransitionCercaPPToComerPP;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.transitions.cercaPPNew.TransitionCercaPPToComerPill;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.transitions.cercaPPNew.TransitionCercaPPToHuir;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.transitions.lejosPPNew.TransitionLejosPPToAcercarsePP;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.transitions.lejosPPNew.TransitionLejosPPToComerPill;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.transitions.lejosPPNew.TransitionLejosPPToHuir;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.transitions.msPacmanNew.TransitionPacmanToActivaPP;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.transitions.msPacmanNew.TransitionPacmanToCercaPP;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.transitions.msPacmanNew.TransitionPacmanToLejosPP;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.transitions.msPacmanNew.TransitionPacmanToSinPP;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.transitions.sinPPNew.TransitionSinPPToComerPill;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.transitions.sinPPNew.TransitionSinPPToHuir;
import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.transitions.sinPPNew.TransitionSinPPToSuicidarse;
import es.ucm.fdi.ici.fsm.CompoundState;
import es.ucm.fdi.ici.fsm.FSM;
import es.ucm.fdi.ici.fsm.SimpleState;

import pacman.controllers.PacmanController;
import pacman.game.Constants;
import pacman.game.Game;

public class MsPacMan extends PacmanController {
    /**
     * Top-level machine, built once in the constructor and run from getMove. Each configure method
     * declares a local machine with the same name, which shadows this field, so every sub-machine
     * is a separate object.
     */
    FSM fsm; //General purpose Finite State Machine

    public MsPacMan() {
        fsm = new FSM("MsPacMan");
        setName("MsPacMan c2021 FSM 08");

        // Acciones mas "abstractas"
        var init = new SimpleState("init", new ActionMsPacmanInit());
        // The compound states are built before any transition is added, because each fsm.add call
        // needs both state objects. Each call returns a CompoundState holding its own sub-FSM,
        // already marked ready at its own init state.
        var activaPP = configureActivaPP();
        var cercaPP = configureCercaPP();
        var lejosPP = configureLejosPP();
        var sinPP = configureAccionSinPP();

        // Transiciones
        fsm.add(init, new TransitionPacmanToCercaPP("init to cercaPP"), cercaPP);
        // From init the top level can enter cercaPP, lejosPP or sinPP. It never goes straight to
        // activaPP.
        fsm.add(init, new TransitionPacmanToLejosPP("init to lejosPP"), lejosPP);
        fsm.add(init, new TransitionPacmanToSinPP("init to sinPP"), sinPP);

        // lejosPP has a single exit, to cercaPP. It reuses the same transition class as the init
        // edge, only with a different label.
        fsm.add(lejosPP, new TransitionPacmanToCercaPP("lejosPP to cercaPP"), cercaPP);

        // cercaPP is the only state with an edge into activaPP, so activaPP can only be reached by
        // way of cercaPP.
        fsm.add(cercaPP, new TransitionPacmanToActivaPP("cercaPP to activaPP"), activaPP);
        fsm.add(cercaPP, new TransitionPacmanToLejosPP("cercaPP to lejosPP"), lejosPP);

        // activaPP can fall back to any of the other three compound states. No edge out of sinPP
        // is added anywhere in this constructor, so once the top level enters sinPP it has no
        // registered transition to leave.
        fsm.add(activaPP, new TransitionPacmanToCercaPP("activaPP to cercaPP"), cercaPP);
        fsm.add(activaPP, new TransitionPacmanToLejosPP("activaPP to lejosPP"), lejosPP);
        fsm.add(activaPP, new TransitionPacmanToSinPP("activaPP to sinPP"), sinPP);

        // Called after every state and transition has been added, naming init as the starting
        // state of the top-level machine.
        fsm.ready(init);
    }

    /**
     * Resets only the top-level machine. The sub-machines are not referenced here.
     */
    public void preCompute(String opponent) {
        fsm.reset();
    }

    @Override
    public Constants.MOVE getMove(Game game, long timeDue) {
        // On a non-junction corridor node, no input is built and fsm.run is not called, so no
        // state can change there; the method just returns NEUTRAL.
        if (game.isJunction(game.getPacmanCurrentNodeIndex())) {
            // A new input is built on every junction visit, so the transitions and actions see the
            // game as it is at this node.
            MsPacManInput in = new MsPacManInput(game);
            // The result of run is returned unchanged as this tick's move.
            return fsm.run(in);
        } else {
            // Only decide at junctions
            return Constants.MOVE.NEUTRAL;
        }
    }

    /**
     * Builds the sinPP sub-machine. Init can move to comerPills, huir or suicidarse. suicidarse
     * has no outgoing edges, so within this sub-machine it is a final state.
     */
    private CompoundState configureAccionSinPP() {
        FSM fsm = new FSM("SinPP");

        // Acciones
        var init = new SimpleState("init", new ActionSinPPInit());
        var suicidarse = new SimpleState("suicidarse", new ActionSinPPSuicidarse());
        var comerPills = new SimpleState("comer pills", new ActionSinPPComerPills());
        var huir = new SimpleState("huir", new ActionSinPPHuir());

        // Transiciones:

        fsm.add(init, new TransitionSinPPToComerPill("init to ComerPill"), comerPills);
        fsm.add(init, new TransitionSinPPToHuir("init to huir"), huir);
        fsm.add(init, new TransitionSinPPToSuicidarse("init to Suicidarse"), suicidarse);

        // comerPills can switch to huir or suicidarse, but never back to init.
        fsm.add(comerPills, new TransitionSinPPToHuir("comerPill to huir"), huir);
        fsm.add(comerPills, new TransitionSinPPToSuicidarse("comerPill to Suicidarse"), suicidarse);

        // huir and comerPills can alternate in either direction, and both can still drop into
        // suicidarse.
        fsm.add(huir, new TransitionSinPPToComerPill("huir to ComerPill"), comerPills);
        fsm.add(huir, new TransitionSinPPToSuicidarse("huir to Suicidarse"), suicidarse);

        // ready comes after all add calls, making init the entry state of this sub-machine.
        fsm.ready(init);
        // The name given here is the name the compound state carries in the top-level machine.
        return new CompoundState("SinPP", fsm);
    }

    /**
     * Builds the activaPP sub-machine. Init fans out to its three behaviour states, each of those
     * can reach the other two, and none of them leads back to init.
     */
    private CompoundState configureActivaPP() {
        FSM fsm = new FSM("ActivaPP");

        // Acciones
        var init = new SimpleState("init", new ActionActivaPPInit());
        var atacarMejor = new SimpleState("atacar mejor", new ActionActivaPPAtacarMejorGhost());
        var atacarGrupo = new SimpleState("atacar grupo", new ActionActivaPPAtacaGrupo());
        var huir = new SimpleState("huir", new ActionActivaPPHuir());

        // Transiciones
        fsm.add(init, new TransitionActivaPPToMayorGrupo("init to AtacarGrupo"), atacarGrupo);
        fsm.add(init, new TransitionActivaPPToMejorComible("init to AtacarMejor"), atacarMejor);
        fsm.add(init, new TransitionActivaPPToHuir("init to huir"), huir);

        fsm.add(atacarGrupo, new TransitionActivaPPToMejorComible("atacarGrupo to AtacarMejor"), atacarMejor);
        fsm.add(atacarGrupo, new TransitionActivaPPToHuir("atacarGrupo to huir"), huir);

        // atacarMejor and atacarGrupo use the same transition classes in opposite directions, so
        // the two attack states can swap as often as their conditions flip.
        fsm.add(atacarMejor, new TransitionActivaPPToMayorGrupo("atacarMejor to atacarGrupo"), atacarGrupo);
        fsm.add(atacarMejor, new TransitionActivaPPToHuir("atacarMejor to huir"), huir);

        // From huir, either attack transition takes Ms Pac-Man back into an attack state.
        fsm.add(huir, new TransitionActivaPPToMayorGrupo("huir to AtacarGrupo"), atacarGrupo);
        fsm.add(huir, new TransitionActivaPPToMejorComible("huir to AtacarMejor"), atacarMejor);

        fsm.ready(init);
        return new CompoundState("ActivaPP", fsm);
    }

    /**
     * Builds the lejosPP sub-machine with the same shape as activaPP: init fans out to three
     * states, each linked to the other two, and nothing returns to init.
     */
    private CompoundState configureLejosPP() {
        FSM fsm = new FSM("LejosPP");

        // Acciones
        var init = new SimpleState("init", new ActionLejosPPInit());
        var comerPill = new SimpleState("comerPill", new ActionLejosPPComerPill());
        var acercarsePP = new SimpleState("acercarsePP", new ActionLejosPPAcercarsePP());
        var huir = new SimpleState("huir", new ActionLejosPPHuir());

        // Transiciones
        fsm.add(init, new TransitionLejosPPToComerPill("init to comerPill"), comerPill);
        fsm.add(init, new TransitionLejosPPToAcercarsePP("init to acercarsePP"), acercarsePP);
        fsm.add(init, new TransitionLejosPPToHuir("init to huir"), huir);

        fsm.add(comerPill, new TransitionLejosPPToAcercarsePP("comerPill to acercarsePP"), acercarsePP);
        fsm.add(comerPill, new TransitionLejosPPToHuir("comerPill to huir"), huir);

        fsm.add(acercarsePP, new TransitionLejosPPToComerPill("acercarsePP to comerPill"), comerPill);
        fsm.add(acercarsePP, new TransitionLejosPPToHuir("acercarsePP to huir"), huir);

        // huir leaves only through the comerPill or acercarsePP transitions, the same classes used
        // from init and from the other two states.
        fsm.add(huir, new TransitionLejosPPToComerPill("huir to comerPill"), comerPill);
        fsm.add(huir, new TransitionLejosPPToAcercarsePP("huir to acercarsePP"), acercarsePP);

        // Marks init as the entry point, then wraps the machine in the compound state named
        // LejosPP.
        fsm.ready(init);
        return new CompoundState("LejosPP", fsm);
    }

    /**
     * Builds the cercaPP sub-machine with the same fan-out shape: init leads to comerPill, comerPP
     * or huir, and each of those can move to the other two.
     */
    private CompoundState configureCercaPP() {
        FSM fsm = new FSM("CercaPP");

        // Acciones
        var init = new SimpleState("init", new ActionCercaPPInit());
        var comerPill = new SimpleState("ComerPill", new ActionCercaPPComerPill());
        var comerPP = new SimpleState("ComerPP", new ActionCercaPPComerPP());
        var huir = new SimpleState("Huir", new ActionCercaPPHuir());

        // Transiciones
        fsm.add(init, new TransitionCercaPPToComerPill("init to comerPill"), comerPill);
        fsm.add(init, new TransitionCercaPPToComerPP("init to comerPP"), comerPP);
        fsm.add(init, new TransitionCercaPPToHuir("init to huir"), huir);

        // comerPill and comerPP can switch between each other, and either one can move to huir.
        fsm.add(comerPill, new TransitionCercaPPToComerPP("comerPill to comerPP"), comerPP);
        fsm.add(comerPill, new TransitionCercaPPToHuir("comerPill to huir"), huir);

        fsm.add(comerPP, new TransitionCercaPPToComerPill("comerPP to comerPill"), comerPill);
        fsm.add(comerPP, new TransitionCercaPPToHuir("comerPP to huir"), huir);

        fsm.add(huir, new TransitionCercaPPToComerPill("huir to comerPill"), comerPill);
        fsm.add(huir, new TransitionCercaPPToComerPP("huir to comerPP"), comerPP);

        // ready is called last, making init the entry state before the machine is wrapped in a
        // compound state.
        fsm.ready(init);
        return new CompoundState("CercaPP", fsm);
    }
}
