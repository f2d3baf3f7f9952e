/*
 * True when power pills remain and the active pills number at most twenty per remaining power
 * pill.
 */
package es.ucm.fdi.ici.c2021.practica2.grupo07.msPacman.transitions;

import es.ucm.fdi.ici.fsm.Input;
import es.ucm.fdi.ici.fsm.Transition;

import pacman.game.Game;

public class PowerPillsInDangerousTunnels implements Transition {
    @Override
    public boolean evaluate(Input input) {
        Game game = input.getGame();
        int totalPills = game.getNumberOfActivePills();
        int totalPowerPills = game.getNumberOfActivePowerPills();
        // With 2 power pills the limit is 40, so 35 pills give true and 41 give false; zero power
        // pills give false whatever the pill count.
        int threshold = totalPowerPills*20;

        if(totalPowerPills==0 || totalPills>threshold)
            return false;
        else
            return true;
    }
}
