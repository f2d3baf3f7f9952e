/*
 * Remembers the key code of the most recently pressed key so callers can poll it through getKey,
 * and prints each typed character to standard output.
 */
package pacman.controllers;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class KeyBoardInput extends KeyAdapter {

	/**
	 * Holds 0 until the first key press, then keeps the last pressed code, since releases never
	 * clear it.
	 */
	private int key;
	
	public int getKey()
	{
		return key;
	}
	
	public void keyTyped(KeyEvent e) {  
        System.out.println("Typed: " + e.getKeyChar());  
    }
	
	public void keyPressed(KeyEvent e) {
        key = e.getKeyCode();
    }  
}
