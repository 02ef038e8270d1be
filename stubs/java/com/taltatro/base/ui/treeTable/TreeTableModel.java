/* Stand-in for the platform's tree-table model: a small working replacement written for this project, not the platform's code. */
package com.taltatro.base.ui.treeTable;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Tree model of a tree-table (see JTreeTable): nodes are TreeTableNodes, each column shows the
 * node's property named by the column; the first column is the tree.
 */
public abstract class TreeTableModel implements javax.swing.tree.TreeModel {
	public TreeTableModel.TreeTableNode root;
	protected final String[] columnNames;
	protected final Class<?>[] columnClasses;
	private final EventListenerList listeners = new EventListenerList();

	public TreeTableModel(Object rootObject, String[] columnNames, Class<?>[] columnClasses) {
		this.columnNames = columnNames;
		this.columnClasses = columnClasses;
		this.root = new TreeTableNode(this, rootObject);
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public Class<?> getColumnClass(int column) {
		return columnClasses != null && column < columnClasses.length && columnClasses[column] != null ? columnClasses[column] : Object.class;
	}

	/** The node's property named by the column. */
	public Object getValueAt(Object node, int column) {
		return ((TreeTableNode) node).getPropertyValueByName(columnNames[column]);
	}

	public Object getRoot() {
		return root;
	}

	public Object getChild(Object parent, int index) {
		return ((TreeTableNode) parent).getChildAt(index);
	}

	public int getChildCount(Object parent) {
		return ((TreeTableNode) parent).getChildCount();
	}

	public int getIndexOfChild(Object parent, Object child) {
		return ((TreeTableNode) parent).getIndex((TreeTableNode) child);
	}

	public boolean isLeaf(Object node) {
		return ((TreeTableNode) node).isLeaf();
	}

	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	public void addTreeModelListener(TreeModelListener l) {
		listeners.add(TreeModelListener.class, l);
	}

	public void removeTreeModelListener(TreeModelListener l) {
		listeners.remove(TreeModelListener.class, l);
	}

	/** Tells the views that the structure below the node at the end of path has changed. */
	public void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
		TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
		for (TreeModelListener l : listeners.getListeners(TreeModelListener.class)) {
			l.treeStructureChanged(e);
		}
	}

	/**
	 * A node: a user object and property values by column name, children as in
	 * DefaultMutableTreeNode. Shown in the tree by its first column's value.
	 */
	public static class TreeTableNode extends DefaultMutableTreeNode {
		private static final long serialVersionUID = 1L;
		private final TreeTableModel model;
		private final Map<String, Object> values = new LinkedHashMap<String, Object>();

		public TreeTableNode(TreeTableModel model, Object userObject) {
			super(userObject);
			this.model = model;
		}

		public void setPropertyValueByName(String name, Object value) {
			values.put(name, value);
		}

		public Object getPropertyValueByName(String name) {
			return values.get(name);
		}

		public String toString() {
			Object v = model.columnNames.length > 0 ? values.get(model.columnNames[0]) : null;
			return v != null ? v.toString() : userObject == null ? "" : userObject.toString();
		}
	}
}
