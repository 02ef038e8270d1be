/* Stand-in for the platform's Swing component library: a small working replacement written for this project, not the platform's code. */
package com.taltatro.base.ui.swing.components;

import javax.swing.JScrollPane;

public class VCIJScrollPane extends JScrollPane {
	private static final long serialVersionUID = 1L;

	public VCIJScrollPane(VCIJPanel view) {
		super(view);
	}
}
