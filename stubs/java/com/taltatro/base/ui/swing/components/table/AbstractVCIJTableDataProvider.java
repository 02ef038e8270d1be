/* Stand-in for the platform's paged table library: a small working replacement written for this project, not the platform's code. */
package com.taltatro.base.ui.swing.components.table;

/** Base of providers: subclasses set total in getDatas. */
public abstract class AbstractVCIJTableDataProvider<T> implements VCIJTableDataProvider<T> {
	public int total;

	public AbstractVCIJTableDataProvider() {
	}

	public int getTotal() {
		return total;
	}

	/** Table column index of the first data column (after the check-box and index columns). */
	public int getDataColumnStartIndex() {
		return VCIJTablePanel.DATA_COLUMN_START;
	}
}
