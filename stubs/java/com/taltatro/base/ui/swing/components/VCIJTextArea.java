/* Stand-in for the platform's Swing component library: a small working replacement written for this project, not the platform's code. */
package com.taltatro.base.ui.swing.components;

import javax.swing.JTextArea;
import plm.portal.utility.PRMItem;

public class VCIJTextArea extends JTextArea {
	private static final long serialVersionUID = 1L;
	private PRMItem obj;
	private boolean required;

	public VCIJTextArea(String text) {
		super(text);
	}

	public void setObj(PRMItem obj) {
		this.obj = obj;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}
}
