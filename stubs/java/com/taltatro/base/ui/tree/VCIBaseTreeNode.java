/* Stand-in for the platform's tree node: a small working replacement written for this project, not the platform's code. */
package com.taltatro.base.ui.tree;

import javax.swing.tree.DefaultMutableTreeNode;

/** A tree node shown by its name and carrying an object. */
public class VCIBaseTreeNode extends DefaultMutableTreeNode {
	private static final long serialVersionUID = 1L;
	private Object obj;

	public VCIBaseTreeNode(String name, Object obj) {
		super(name);
		this.obj = obj;
	}

	public Object getObj() {
		return obj;
	}
}
