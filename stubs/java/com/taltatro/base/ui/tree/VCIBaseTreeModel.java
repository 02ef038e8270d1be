/* Stand-in for the platform's tree model: a small working replacement written for this project, not the platform's code. */
package com.taltatro.base.ui.tree;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class VCIBaseTreeModel extends DefaultTreeModel {
	private static final long serialVersionUID = 1L;

	public VCIBaseTreeModel(TreeNode root) {
		super(root);
	}
}
