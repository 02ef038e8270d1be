/* Stand-in for the platform's paged table library: a small working replacement written for this project, not the platform's code. */
package com.taltatro.base.ui.swing.components.table;

import com.taltatro.base.ui.swing.components.VCIJButton;
import com.taltatro.base.ui.swing.components.VCIJPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

/**
 * Paged table of a provider's rows: column 0 a check box, column 1 the row number, then one
 * column per title of getSpecialColumns() (read once, by buildTablePanel). The checked rows are
 * the selection (getSelectedRowIndexs, getSelectedRowObjects); while lastClickRowToChecked is on
 * (default) a left click on a row makes the table's selected rows the checked ones.
 * <p>
 * refreshTableData() calls provider.getDatas(pageIndex, pageSize): pageIndex counts from 1,
 * pageSize is the size chosen in the pager (the last entry of setPageSizeList when it repeats an
 * earlier one, as in "50,100#50" giving {50,100,50}, else the first), Integer.MAX_VALUE when the
 * pager is hidden. A provider may give all rows instead of one page: when it gives more than
 * pageSize rows the panel shows the page's slice itself. The total is the larger of
 * provider.getTotal() and the rows known. Column indexes in the width map and the editable list
 * are table columns (data columns start at DATA_COLUMN_START); rows are never sorted, so table
 * rows are indexes into getTableModel().getList().
 */
public class VCIJTablePanel<T> extends VCIJPanel {
	private static final long serialVersionUID = 1L;
	/** Index of the first data column. */
	public static final int DATA_COLUMN_START = 2;
	private final VCIJTableDataProvider<T> provider;
	private VCIJTableModel<T> model;
	private JTable table;
	private JScrollPane scroll;
	private int[] pageSizes = { 20, 50, 100 };
	private int pageSize = 20;
	private int pageIndex = 1;
	private int total;
	private boolean showPaging = true;
	private int defaultWidth = 100;
	private int maxWidth = Integer.MAX_VALUE;
	private Map<Integer, Integer> widthMap;
	private List<Integer> editableColumns;
	private boolean cellEditable;
	private boolean lastClickRowToChecked = true;
	private boolean hoverEffect = true;
	private boolean hoverColor = true;
	private int hoverRow = -1;
	private List<VCIJButton> customButtons = new LinkedList<VCIJButton>();
	private int customAlign = FlowLayout.LEFT;
	private int pageAlign = FlowLayout.RIGHT;
	private final JLabel pageInfo = new JLabel();
	private final JButton[] pageButtons = { new JButton("首页"), new JButton("上一页"), new JButton("下一页"), new JButton("末页") };

	public VCIJTablePanel(VCIJTableDataProvider<T> provider) {
		super(new BorderLayout());
		this.provider = provider;
		for (final JButton b : pageButtons) {
			b.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					turnPage(b);
				}
			});
		}
	}

	/** Builds the table, pager and buttons (the columns come from provider.getSpecialColumns()). */
	public void buildTablePanel() {
		removeAll();
		String[] cols = provider.getSpecialColumns();
		model = new VCIJTableModel<T>(this, cols == null ? new String[0] : cols);
		table = new JTable(model) {
			private static final long serialVersionUID = 1L;

			// fill the view when the columns are narrower, else scroll sideways
			public boolean getScrollableTracksViewportWidth() {
				return getParent() != null && getPreferredSize().width < getParent().getWidth();
			}
		};
		table.getTableHeader().setReorderingAllowed(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		table.setDefaultRenderer(Object.class, new IndexColumnTableCellRender<T>(this));
		fixColumn(0, 30);
		fixColumn(1, 45);
		applyWidths();
		MouseAdapter mouse = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				int row = table.rowAtPoint(e.getPoint());
				if (row < 0 || !SwingUtilities.isLeftMouseButton(e)) {
					return;
				}
				if (table.columnAtPoint(e.getPoint()) == 0) {
					model.setChecked(row, !model.isChecked(row));
				} else if (lastClickRowToChecked) {
					model.checkOnly(table.getSelectedRows());
				}
			}

			public void mouseMoved(MouseEvent e) {
				setHoverRow(table.rowAtPoint(e.getPoint()));
			}

			public void mouseExited(MouseEvent e) {
				setHoverRow(-1);
			}
		};
		table.addMouseListener(mouse);
		table.addMouseMotionListener(mouse);
		scroll = new JScrollPane(table);
		add(scroll, BorderLayout.CENTER);

		VCIJPanel south = new VCIJPanel(new GridLayout(0, 1));
		if (showPaging) {
			VCIJPanel pager = new VCIJPanel(new FlowLayout(pageAlign, 4, 2));
			pager.add(pageButtons[0]);
			pager.add(pageButtons[1]);
			pager.add(pageInfo);
			pager.add(pageButtons[2]);
			pager.add(pageButtons[3]);
			pager.add(new JLabel("每页"));
			pager.add(sizeCombo());
			pager.add(new JLabel("条"));
			south.add(pager);
		}
		if (!customButtons.isEmpty()) {
			VCIJPanel btns = new VCIJPanel(new FlowLayout(customAlign));
			for (VCIJButton b : customButtons) {
				btns.add(b);
			}
			south.add(btns);
		}
		if (south.getComponentCount() > 0) {
			add(south, BorderLayout.SOUTH);
		}
		updatePager();
		revalidate();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private JComboBox sizeCombo() {
		List<Integer> sizes = new ArrayList<Integer>();
		for (int s : pageSizes) {
			if (!sizes.contains(s)) {
				sizes.add(s);
			}
		}
		final JComboBox cbx = new JComboBox(sizes.toArray());
		cbx.setSelectedItem(pageSize);
		cbx.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pageSize = (Integer) cbx.getSelectedItem();
				pageIndex = 1;
				refreshTableData();
			}
		});
		return cbx;
	}

	private void fixColumn(int c, int w) {
		TableColumn tc = table.getColumnModel().getColumn(c);
		tc.setMinWidth(w);
		tc.setMaxWidth(w);
		tc.setPreferredWidth(w);
	}

	private void applyWidths() {
		if (table == null) {
			return;
		}
		for (int c = DATA_COLUMN_START; c < table.getColumnCount(); c++) {
			Integer w = widthMap == null ? null : widthMap.get(c);
			TableColumn tc = table.getColumnModel().getColumn(c);
			tc.setMaxWidth(maxWidth);
			tc.setPreferredWidth(Math.min(w == null ? defaultWidth : w, maxWidth));
		}
	}

	private void turnPage(JButton b) {
		int pages = pageCount();
		int p = b == pageButtons[0] ? 1 : b == pageButtons[1] ? pageIndex - 1 : b == pageButtons[2] ? pageIndex + 1 : pages;
		pageIndex = Math.max(1, Math.min(p, pages));
		refreshTableData();
	}

	private int pageCount() {
		return total <= 0 ? 1 : (total + pageSize - 1) / pageSize;
	}

	private void updatePager() {
		pageInfo.setText("第 " + pageIndex + "/" + pageCount() + " 页，共 " + total + " 条");
		pageButtons[0].setEnabled(pageIndex > 1);
		pageButtons[1].setEnabled(pageIndex > 1);
		pageButtons[2].setEnabled(pageIndex < pageCount());
		pageButtons[3].setEnabled(pageIndex < pageCount());
	}

	/** Loads the current page from the provider (see the class comment); no row is checked after. */
	public void refreshTableData() {
		if (table == null) {
			buildTablePanel();
		}
		if (table.isEditing()) {
			table.getCellEditor().cancelCellEditing();
		}
		int size = showPaging ? pageSize : Integer.MAX_VALUE;
		T[] rows = null;
		try {
			rows = provider.getDatas(pageIndex, size);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		int n = rows == null ? 0 : rows.length;
		int known;
		try {
			known = provider.getTotal();
		} catch (RuntimeException e) {
			known = 0; // a provider counting its last answer fails when there was none
		}
		if (n == 0 && pageIndex > 1) {
			// the page is past the end (rows were removed): show the last page
			total = known;
			int last = pageCount();
			if (last < pageIndex) {
				pageIndex = last;
				refreshTableData();
				return;
			}
		}
		int offset = showPaging ? (pageIndex - 1) * pageSize : 0;
		int from = 0;
		int to = n;
		if (n > size) {
			// all rows came: cut this page out
			from = Math.min(offset, n);
			to = Math.min(from + size, n);
			total = Math.max(known, n);
		} else {
			total = Math.max(known, offset + n);
		}
		List<VCIJTableNode<T>> nodes = new ArrayList<VCIJTableNode<T>>();
		for (int i = from; i < to; i++) {
			if (rows[i] != null) {
				nodes.add(provider.getNewRowNode(rows[i]));
			}
		}
		hoverRow = -1;
		model.setRows(nodes, offset);
		updatePager();
	}

	public VCIJTableDataProvider<T> getDataProvider() {
		return provider;
	}

	public JTable getTable() {
		return table;
	}

	public VCIJTableModel<T> getTableModel() {
		return model;
	}

	public JScrollPane getDataScrollPane() {
		return scroll;
	}

	/** Indexes of the checked rows, ascending (empty when none). */
	public int[] getSelectedRowIndexs() {
		return model == null ? new int[0] : model.getCheckedRows();
	}

	/** Objects of the checked rows, in row order. */
	public List<T> getSelectedRowObjects() {
		List<T> res = new ArrayList<T>();
		for (int r : getSelectedRowIndexs()) {
			res.add(model.getList().get(r).getObject());
		}
		return res;
	}

	public List<T> getSelectedRowObjectsList() {
		return getSelectedRowObjects();
	}

	/** The object of that table row, null when there is no such row. */
	public T getSpecialObjectByRowIndex(int row) {
		return model == null || row < 0 || row >= model.getList().size() ? null : model.getList().get(row).getObject();
	}

	/** Checks that row. */
	public void addClickedRow(int row) {
		if (model != null) {
			model.setChecked(row, true);
		}
	}

	public void clearCheckboxSelected() {
		if (model != null) {
			model.clearChecked();
		}
	}

	public void setLastClickRowToChecked(boolean on) {
		lastClickRowToChecked = on;
	}

	/** Whether data cells may be edited (those of setEdiableColumnList when given, else all). */
	public void setCellEditable(boolean editable) {
		cellEditable = editable;
	}

	public void setEdiableColumnList(List<Integer> columns) {
		editableColumns = columns;
	}

	boolean isColumnEditable(int column) {
		return cellEditable && column >= DATA_COLUMN_START && (editableColumns == null || editableColumns.contains(column));
	}

	public void setColumnDefaultWidth(int width) {
		defaultWidth = width;
		applyWidths();
	}

	public void setColumnDefaultWidthMax(int width) {
		maxWidth = width;
		applyWidths();
	}

	/** Widths by table column index. */
	public void setColumnWidthMaps(Map<Integer, Integer> widths) {
		widthMap = widths;
		applyWidths();
	}

	/** Page sizes offered (see the class comment for the default one); takes effect at buildTablePanel. */
	public void setPageSizeList(int[] sizes) {
		if (sizes == null || sizes.length == 0) {
			return;
		}
		pageSizes = sizes;
		int last = sizes[sizes.length - 1];
		pageSize = sizes[0];
		for (int i = 0; i < sizes.length - 1; i++) {
			if (sizes[i] == last) {
				pageSize = last;
			}
		}
	}

	/** Page to load next, from 1. */
	public void setPageIndex(int index) {
		pageIndex = Math.max(1, index);
	}

	/** Shows the pager (default); without it all rows are asked for at once. Takes effect at buildTablePanel. */
	public void setShowPaging(boolean show) {
		showPaging = show;
	}

	public void setCustomButtons(LinkedList<VCIJButton> buttons) {
		customButtons = buttons == null ? new LinkedList<VCIJButton>() : buttons;
	}

	public void setCustomButtonFlowAlign(int align) {
		customAlign = align;
	}

	public void setPageButtonFlowAlign(int align) {
		pageAlign = align;
	}

	/** The stand-in has no export tool; accepted and ignored. */
	public void setShowExport(boolean show) {
	}

	/** The stand-in has no column-setting tool; accepted and ignored. */
	public void setShowColumnSetting(boolean show) {
	}

	/** Message owner in the platform; the stand-in shows no messages of its own. */
	public void setParentComponent(Component parent) {
	}

	/** Click effects are not drawn by the stand-in; accepted and ignored. */
	public void setEnableMouseClickEffect(boolean on) {
	}

	/** Together with setEnableRowColorChangeInMouseHover: tint the row under the mouse (default on). */
	public void setEnableMouseMoveEffect(boolean on) {
		hoverEffect = on;
	}

	public void setEnableRowColorChangeInMouseHover(boolean on) {
		hoverColor = on;
	}

	boolean isHoverRow(int row) {
		return hoverEffect && hoverColor && row == hoverRow;
	}

	private void setHoverRow(int row) {
		if (row != hoverRow) {
			hoverRow = row;
			table.repaint();
		}
	}
}
