/* Stand-in for the platform's tree-table view: a small working replacement written for this project, not the platform's code. */
package com.taltatro.base.ui.treeTable;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * A table whose rows are the visible rows of a tree: column 0 draws the tree (getTree(), which
 * also holds the expansion and the selection), the other columns the nodes' values
 * (TreeTableModel.getValueAt). Clicks in column 0 reach the tree, so its handles expand nodes.
 */
public class JTreeTable extends JTable {
	private static final long serialVersionUID = 1L;
	private final TreeRenderer tree;
	private final TreeTableModel treeTableModel;

	public JTreeTable(TreeTableModel model) {
		this.treeTableModel = model;
		tree = new TreeRenderer(model);
		final Adapter adapter = new Adapter();
		setModel(adapter);
		SelectionSync sel = new SelectionSync();
		tree.setSelectionModel(sel);
		setSelectionModel(sel.listModel());
		setDefaultRenderer(TreeTableModel.class, tree);
		setShowGrid(true);
		setRowHeight(22);
		tree.addTreeExpansionListener(new TreeExpansionListener() {
			public void treeExpanded(TreeExpansionEvent e) {
				adapter.fireTableDataChanged();
			}

			public void treeCollapsed(TreeExpansionEvent e) {
				adapter.fireTableDataChanged();
			}
		});
		model.addTreeModelListener(new TreeModelListener() {
			public void treeNodesChanged(TreeModelEvent e) {
				later(adapter);
			}

			public void treeNodesInserted(TreeModelEvent e) {
				later(adapter);
			}

			public void treeNodesRemoved(TreeModelEvent e) {
				later(adapter);
			}

			public void treeStructureChanged(TreeModelEvent e) {
				later(adapter);
			}
		});
	}

	// after the tree itself has taken the change in
	private static void later(final AbstractTableModel m) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				m.fireTableDataChanged();
			}
		});
	}

	public JTree getTree() {
		return tree;
	}

	public void setRowHeight(int h) {
		super.setRowHeight(h);
		if (tree != null) {
			tree.setRowHeight(h);
		}
	}

	protected void processMouseEvent(MouseEvent e) {
		int col = columnAtPoint(e.getPoint());
		if (e.getID() == MouseEvent.MOUSE_PRESSED && col >= 0 && convertColumnIndexToModel(col) == 0) {
			Rectangle r = getCellRect(0, col, true);
			tree.dispatchEvent(new MouseEvent(tree, e.getID(), e.getWhen(), e.getModifiers(), e.getX() - r.x, e.getY(),
					e.getClickCount(), e.isPopupTrigger()));
		}
		super.processMouseEvent(e);
	}

	/** Rows are the tree's visible rows; column 0 is the tree. */
	private class Adapter extends AbstractTableModel {
		private static final long serialVersionUID = 1L;

		public int getRowCount() {
			return tree.getRowCount();
		}

		public int getColumnCount() {
			return treeTableModel.getColumnCount();
		}

		public String getColumnName(int column) {
			return treeTableModel.getColumnName(column);
		}

		public Class<?> getColumnClass(int column) {
			return column == 0 ? TreeTableModel.class : treeTableModel.getColumnClass(column);
		}

		public Object getValueAt(int row, int column) {
			TreePath p = tree.getPathForRow(row);
			return p == null ? null : treeTableModel.getValueAt(p.getLastPathComponent(), column);
		}
	}

	/** The tree, drawn one row at a time as the renderer of column 0. */
	private class TreeRenderer extends JTree implements TableCellRenderer {
		private static final long serialVersionUID = 1L;
		private int visibleRow;

		TreeRenderer(TreeTableModel model) {
			super(model);
		}

		public void setBounds(int x, int y, int w, int h) {
			super.setBounds(x, 0, w, JTreeTable.this.getHeight());
		}

		public void paint(Graphics g) {
			g.translate(0, -visibleRow * getRowHeight());
			super.paint(g);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			visibleRow = row;
			return this;
		}
	}

	/** One selection for tree and table: the tree's selection model drives the table's rows. */
	private class SelectionSync extends DefaultTreeSelectionModel implements ListSelectionListener {
		private static final long serialVersionUID = 1L;
		private boolean updating;

		SelectionSync() {
			setSelectionMode(DISCONTIGUOUS_TREE_SELECTION);
			listSelectionModel.addListSelectionListener(this);
		}

		ListSelectionModel listModel() {
			return listSelectionModel;
		}

		public void resetRowSelection() {
			if (!updating) {
				updating = true;
				try {
					super.resetRowSelection();
				} finally {
					updating = false;
				}
			}
		}

		public void valueChanged(ListSelectionEvent e) {
			if (updating) {
				return;
			}
			updating = true;
			try {
				clearSelection();
				int min = listSelectionModel.getMinSelectionIndex();
				int max = listSelectionModel.getMaxSelectionIndex();
				for (int i = Math.max(min, 0); min >= 0 && i <= max; i++) {
					if (listSelectionModel.isSelectedIndex(i)) {
						TreePath p = tree.getPathForRow(i);
						if (p != null) {
							addSelectionPath(p);
						}
					}
				}
			} finally {
				updating = false;
			}
		}
	}
}
