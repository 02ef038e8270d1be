/* Stand-in for the platform's Swing component library: a small working replacement written for this project, not the platform's code. */
package com.taltatro.base.ui.swing.components;

import javax.swing.JLabel;
import plm.portal.utility.PRMItem;

public class VCIJLabel extends JLabel {
	private static final long serialVersionUID = 1L;
	private PRMItem obj;

	public VCIJLabel(String text) {
		super(text);
	}

	public void setObj(PRMItem obj) {
		this.obj = obj;
	}
}
