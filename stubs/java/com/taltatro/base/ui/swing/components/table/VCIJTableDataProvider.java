/* Stand-in for the platform's paged table library: a small working replacement written for this project, not the platform's code. */
package com.taltatro.base.ui.swing.components.table;

/** Data behind a VCIJTablePanel (see there how getDatas is called). */
public interface VCIJTableDataProvider<T> {
	/** The rows of page pageIndex (from 1) of pageSize rows; may also give all rows. */
	T[] getDatas(int pageIndex, int pageSize);

	/** The row node of one object, its values keyed by the titles of getSpecialColumns(). */
	VCIJTableNode<T> getNewRowNode(T obj);

	/** Titles of the data columns. */
	String[] getSpecialColumns();

	/** Number of rows of all pages, known after getDatas. */
	int getTotal();
}
