/*
 * Builds a grid of labelled text fields from the column use-count map of the table definition,
 * then turns the filled fields into a field to condition map for the table's data provider. init()
 * must run before the dialog is shown. It reads the first PRM item of the provider's table
 * definition, takes labels from the provider's form items and keeps each column's fields in
 * valueFields in definition order. search() joins a column's non-blank values with commas after
 * turning % into *, switches the provider to condition loading, replaces its normal search filters
 * and reloads the data table from page 1.
 */
package plm.uif.engine.client.tableArea;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.taltatro.base.ui.swing.components.VCIJButton;
import com.taltatro.base.ui.swing.components.VCIJDialog;
import com.taltatro.base.ui.swing.components.VCIJLabel;
import com.taltatro.base.ui.swing.components.VCIJPanel;
import com.taltatro.base.ui.swing.components.VCIJScrollPane;
import com.taltatro.base.ui.swing.components.VCIJTextField;
import com.taltatro.mw.client.ClientContextVariable;

import plm.portal.utility.DataModelFactory;
import plm.portal.utility.PLDefination;
import plm.portal.utility.PRMItem;

/**
 * Advanced search of a table region: one row per senior-query column of the table view
 * (itemSeniorQueryCols), with as many value fields as its use count (itemSeniorQueryColsCounts);
 * the values of a column are alternatives ("%" as wildcard). 查询 applies them to the table's
 * provider in place of the search area's conditions and reloads the table from page 1; blank
 * fields set no condition.
 */
public class TablePanalAdvanceSearchDialog extends VCIJDialog implements ActionListener {
	private static final long serialVersionUID = 1L;

	private TablePanel tablePanel = null;
	/** Column field -> its value fields. */
	private Map<String, List<VCIJTextField>> valueFields = new LinkedHashMap<String, List<VCIJTextField>>();

	public TablePanalAdvanceSearchDialog(String type, String context, PLDefination defination, DataModelFactory factory,
			TablePanel tablePanel) {
		// Modal on the client's main frame, so showing it blocks the caller until it is disposed.
		super(ClientContextVariable.getFrame(), true);
		this.tablePanel = tablePanel;
		setTitle("高级查询");
	}

	public void init() {
		// Reading only item 0 is enough; the provider always holds at least one item, even when no
		// table view was found.
		PRMItem tableItem = tablePanel.getDataProvider().getTableDefPRM().getPrmItemList().get(0);
		Map<String, PRMItem> formItems = tablePanel.getDataProvider().getFormItems();
		VCIJPanel pal = new VCIJPanel(new GridBagLayout());
		int row = 0;
		for (Map.Entry<String, Integer> col : tableItem.getColAndUseCountMap().entrySet()) {
			// An empty column key gets no row and no fields.
			if (col.getKey().length() == 0) {
				continue;
			}
			// The label is the form item's name when the form has this column; otherwise it is the
			// raw column key.
			String name = formItems.containsKey(col.getKey()) ? formItems.get(col.getKey()).getItemName() : col.getKey();
			pal.add(new VCIJLabel(name + ":"), gbc(0, row, 0));
			List<VCIJTextField> fields = new ArrayList<VCIJTextField>();
			// Each column gets at least one field: a use count of 0 still gives one, and a count
			// of 3 fills grid columns 1 to 3.
			for (int i = 0; i < Math.max(1, col.getValue()); i++) {
				VCIJTextField txt = new VCIJTextField("");
				txt.setName(col.getKey());
				fields.add(txt);
				pal.add(txt, gbc(i + 1, row, 1.0));
			}
			// The LinkedHashMap keeps the fields in the same order as the rows.
			valueFields.put(col.getKey(), fields);
			row++;
		}
		VCIJPanel buttons = new VCIJPanel(new FlowLayout(FlowLayout.RIGHT));
		// The first entry of each pair is the action command that actionPerformed branches on; the
		// second is the button label.
		String[][] defs = { { "search", "查询" }, { "clear", "清空条件" }, { "cancel", "取消" } };
		for (String[] def : defs) {
			VCIJButton btn = new VCIJButton(def[1]);
			btn.setActionCommand(def[0]);
			btn.addActionListener(this);
			buttons.add(btn);
		}
		VCIJPanel north = new VCIJPanel(new BorderLayout());
		// Placing the grid at NORTH keeps the rows at their preferred height at the top instead of
		// stretching them over the scroll pane.
		north.add(pal, BorderLayout.NORTH);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new VCIJScrollPane(north), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	private GridBagConstraints gbc(int x, int y, double weightx) {
		// One cell at (x, y), left aligned and filling horizontally; labels get weight 0, so the
		// value fields share the spare width.
		return new GridBagConstraints(x, y, 1, 1, weightx, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(3, 3, 3, 3), 0, 0);
	}

	public void actionPerformed(ActionEvent e) {
		if ("search".equals(e.getActionCommand())) {
			search();
			dispose();
		} else if ("clear".equals(e.getActionCommand())) {
			// Only empties the fields; the table keeps its current filters until 查询 is pressed.
			for (List<VCIJTextField> fields : valueFields.values()) {
				for (VCIJTextField txt : fields) {
					txt.setText("");
				}
			}
		} else {
			// Cancel, or any other command, closes the dialog without touching the table.
			dispose();
		}
	}

	private void search() {
		HashMap<String, String> conditions = new HashMap<String, String>();
		for (Map.Entry<String, List<VCIJTextField>> col : valueFields.entrySet()) {
			StringBuilder sb = new StringBuilder();
			for (VCIJTextField txt : col.getValue()) {
				// A % typed by the user becomes * for the provider; for example, fields "A%" and "
				// B " give "A*,B".
				String v = txt.getText().trim().replace("%", "*");
				if (v.length() > 0) {
					sb.append(sb.length() > 0 ? "," : "").append(v);
				}
			}
			// A blank column still gets an empty entry; the provider drops blank values when it
			// builds the query.
			conditions.put(col.getKey(), sb.toString());
		}
		// Condition loading must be on, or the provider ignores the filter map.
		tablePanel.getDataProvider().setLoadByCondition(true);
		tablePanel.getDataProvider().setNormalSearchFilterMap(conditions);
		// Goes back to page 1 so a smaller result is not asked for from a page past its end.
		tablePanel.getDataTablePanel().setPageIndex(1);
		tablePanel.getDataTablePanel().refreshTableData();
	}
}
