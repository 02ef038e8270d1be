/* Stand-in for the platform's Swing component library: a small working replacement written for this project, not the platform's code. */
package com.taltatro.base.ui.swing.components;

import java.awt.LayoutManager;
import javax.swing.JPanel;

public class VCIJPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private Object obj;

	public VCIJPanel() {
	}

	public VCIJPanel(LayoutManager layout) {
		super(layout);
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}
