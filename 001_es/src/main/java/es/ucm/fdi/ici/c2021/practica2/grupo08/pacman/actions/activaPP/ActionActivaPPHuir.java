package es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.actions.activaPP;

import es.ucm.fdi.ici.c2021.practica2.grupo08.pacman.actions.cercaPP.ActionCercaPPHuir;

/**
 * Flees as in CercaPP: by the corridor whose next junction Ms Pac-Man reaches with the most time
 * to spare before the closest chasing ghost.
 */
public class ActionActivaPPHuir extends ActionCercaPPHuir {
}
