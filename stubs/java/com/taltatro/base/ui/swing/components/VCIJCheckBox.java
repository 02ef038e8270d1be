/* Stand-in for the platform's Swing component library: a small working replacement written for this project, not the platform's code. */
package com.taltatro.base.ui.swing.components;

import javax.swing.JCheckBox;
import plm.corba.enumManager.EnumChild;

public class VCIJCheckBox extends JCheckBox {
	private static final long serialVersionUID = 1L;
	private EnumChild obj;
	private boolean required;

	public VCIJCheckBox(String text) {
		super(text);
	}

	public VCIJCheckBox(String text, boolean selected) {
		super(text, selected);
	}

	public void setObj(EnumChild obj) {
		this.obj = obj;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}
}
