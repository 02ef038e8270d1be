/* Stand-in for the platform's paged table library: a small working replacement written for this project, not the platform's code. */
package com.taltatro.base.ui.swing.components.table;

import java.awt.Color;
import java.awt.Component;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Renderer of the index and data cells of a VCIJTablePanel: index centred, hovered row tinted. */
public class IndexColumnTableCellRender<T> extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;
	private static final Color HOVER = new Color(0xE3EEFB);
	private final VCIJTablePanel<T> panel;

	public IndexColumnTableCellRender(VCIJTablePanel<T> panel) {
		this.panel = panel;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		setBackground(null); // else the last row's colour sticks
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		setHorizontalAlignment(table.convertColumnIndexToModel(column) == VCIJTablePanel.DATA_COLUMN_START - 1 ? CENTER : LEADING);
		if (!isSelected && panel.isHoverRow(row)) {
			setBackground(HOVER);
		}
		return this;
	}
}
