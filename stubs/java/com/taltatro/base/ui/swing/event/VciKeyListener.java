/* Stand-in for the platform's pluggable key listener base: a small working replacement written for this project, not the platform's code. */
package com.taltatro.base.ui.swing.event;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/** Base of key listeners named in a form item; subclasses take the item through a public (Object) constructor. */
public abstract class VciKeyListener implements KeyListener {
	public void keyTyped(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}
}
