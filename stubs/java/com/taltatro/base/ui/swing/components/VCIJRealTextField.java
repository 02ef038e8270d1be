/* Stand-in for the platform's Swing component library: a small working replacement written for this project, not the platform's code. */
package com.taltatro.base.ui.swing.components;

import javax.swing.JTextField;
import plm.portal.utility.PRMItem;

public class VCIJRealTextField extends JTextField {
	private static final long serialVersionUID = 1L;
	private PRMItem obj;
	private boolean required;

	/** Entry of a number; its value is checked by the attribute checkers, not here. */
	public VCIJRealTextField(String text) {
		super(text);
		setHorizontalAlignment(RIGHT);
	}

	public void setObj(PRMItem obj) {
		this.obj = obj;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}
}
