/* Stand-in for the platform's Swing component library: a small working replacement written for this project, not the platform's code. */
package com.taltatro.base.ui.swing.components;

import javax.swing.JRadioButton;
import plm.portal.utility.PRMItem;

public class VCIJRadioButton extends JRadioButton {
	private static final long serialVersionUID = 1L;
	private PRMItem obj;
	private boolean required;

	public VCIJRadioButton() {
	}

	public VCIJRadioButton(String text) {
		super(text);
	}

	public void setObj(PRMItem obj) {
		this.obj = obj;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}
}
