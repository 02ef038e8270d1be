/* Stand-in for the platform's paged table library: a small working replacement written for this project, not the platform's code. */
package com.taltatro.base.ui.swing.components.table;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import javax.swing.table.AbstractTableModel;

/**
 * Rows of a VCIJTablePanel: column 0 the check box (checked rows are the selection), column 1 the
 * row number over all pages, then the data columns, whose cells are the node's values by title.
 */
public class VCIJTableModel<T> extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	private final VCIJTablePanel<T> panel;
	private final String[] columns;
	private final List<VCIJTableNode<T>> list = new ArrayList<VCIJTableNode<T>>();
	private final TreeSet<Integer> checked = new TreeSet<Integer>();
	private int rowOffset;

	VCIJTableModel(VCIJTablePanel<T> panel, String[] columns) {
		this.panel = panel;
		this.columns = columns;
	}

	public List<VCIJTableNode<T>> getList() {
		return list;
	}

	void setRows(List<VCIJTableNode<T>> rows, int rowOffset) {
		list.clear();
		list.addAll(rows);
		checked.clear();
		this.rowOffset = rowOffset;
		fireTableDataChanged();
	}

	public int getRowCount() {
		return list.size();
	}

	public int getColumnCount() {
		return VCIJTablePanel.DATA_COLUMN_START + columns.length;
	}

	public String getColumnName(int column) {
		return column == 0 ? "" : column == 1 ? "序号" : columns[column - VCIJTablePanel.DATA_COLUMN_START];
	}

	public Class<?> getColumnClass(int column) {
		return column == 0 ? Boolean.class : Object.class;
	}

	public Object getValueAt(int row, int column) {
		if (column == 0) {
			return checked.contains(row);
		}
		if (column == 1) {
			return rowOffset + row + 1;
		}
		Object v = list.get(row).getPropertyValue(columns[column - VCIJTablePanel.DATA_COLUMN_START]);
		return v == null ? "" : v;
	}

	public boolean isCellEditable(int row, int column) {
		return panel.isColumnEditable(column);
	}

	public void setValueAt(Object value, int row, int column) {
		if (column >= VCIJTablePanel.DATA_COLUMN_START) {
			list.get(row).setPropertyValue(columns[column - VCIJTablePanel.DATA_COLUMN_START], value);
			fireTableCellUpdated(row, column);
		}
	}

	boolean isChecked(int row) {
		return checked.contains(row);
	}

	void setChecked(int row, boolean on) {
		if (row < 0 || row >= list.size()) {
			return;
		}
		if (on) {
			checked.add(row);
		} else {
			checked.remove(row);
		}
		fireTableRowsUpdated(row, row);
	}

	void checkOnly(int[] rows) {
		checked.clear();
		for (int r : rows) {
			checked.add(r);
		}
		repaintChecks();
	}

	void clearChecked() {
		checked.clear();
		repaintChecks();
	}

	// repaints the check boxes without touching the table's selection
	private void repaintChecks() {
		if (!list.isEmpty()) {
			fireTableRowsUpdated(0, list.size() - 1);
		}
	}

	int[] getCheckedRows() {
		int[] res = new int[checked.size()];
		int i = 0;
		for (Integer r : checked) {
			res[i++] = r;
		}
		return res;
	}
}
