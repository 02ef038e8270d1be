/* Stand-in for the platform's Swing component library: a small working replacement written for this project, not the platform's code. */
package com.taltatro.base.ui.swing.components;

import javax.swing.JButton;

public class VCIJButton extends JButton {
	private static final long serialVersionUID = 1L;

	public VCIJButton(String text) {
		super(text);
	}
}
