/* Stand-in for the platform's Swing component library: a small working replacement written for this project, not the platform's code. */
package com.taltatro.base.ui.swing.components;

import java.util.Vector;
import javax.swing.JComboBox;
import plm.portal.utility.PRMItem;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class VCIJComboBox extends JComboBox {
	private static final long serialVersionUID = 1L;
	private PRMItem obj;
	private boolean required;

	public VCIJComboBox() {
	}

	public VCIJComboBox(Vector items) {
		super(items);
	}

	public void setObj(PRMItem obj) {
		this.obj = obj;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}
}
