/* Stand-in for the platform's Swing component library: a small working replacement written for this project, not the platform's code. */
package com.taltatro.base.ui.swing.components;

import javax.swing.JList;

@SuppressWarnings("rawtypes")
public class VCIJList extends JList {
	private static final long serialVersionUID = 1L;

	public VCIJList() {
	}
}
