package plm.uif.engine.client.tableArea.editable;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import com.taltatro.base.ui.swing.components.table.VCIJTableNode;
import com.taltatro.corba.common.VCIError;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientBusinessObjectOperation;
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.bs.bom.clientobject.ClientLinkObjectOperation;
import plm.portal.controls.ControlType;
import plm.portal.utility.PRMItem;
import plm.uif.engine.client.controls.ControlFactory;
import plm.uif.engine.client.controls.VCIJComboBoxModelValueObject;
import plm.uif.engine.client.tableArea.TablePanel;
import plm.uif.engine.client.tableArea.editable.editor.BaseCellEditor;
import plm.uif.engine.client.tableArea.editable.editor.CustomControlEditor;
import plm.uif.engine.client.tableArea.editable.editor.DateTimeCellEditor;
import plm.uif.engine.client.tableArea.editable.editor.TextFieldAndComboBoxEditor;
import plm.uif.engine.common.IDataNode;

/**
 * A table region whose cells are edited in place (UILayoutPanel picks it when a button of the page
 * runs editInTable; TablePanelButtonAreaPanel shows start edit / clear / end edit). Each editable
 * column of the table view gets the editor of its form item: date, time and date-time items a
 * DateTimeCellEditor, custom and user-choose items a CustomControlEditor, items shown as a combo
 * box a TextFieldAndComboBoxEditor, others a text editor; the item's itemValue may name a
 * CellValueChecker. The editors keep the changed cells by row and column; saveChange writes them.
 */
public class EditableTablePanel extends TablePanel {
	private static final long serialVersionUID = 1L;

	private Map<Integer, List<Integer>> changedRowColumnMap = new HashMap<Integer, List<Integer>>();
	private int editingRowIndex = -1;
	private int editingColumnIndex = -1;
	private String oldValue = "";
	private boolean changed = false;

	@Override
	public boolean isSupportEditTableCell() {
		return true;
	}

	@Override
	protected void initTableListDetailArea() {
		super.initTableListDetailArea();
		for (PRMItem item : getDataProvider().getFormItems().values()) {
			Integer column = getDataProvider().getFieldToColumnIndex().get(item.getItemField());
			if (column != null && getDataProvider().getEditableColumnList().contains(column)) {
				BaseCellEditor editor = createEditor(item);
				editor.setPrmItem(item);
				editor.setTablePanel(this);
				getDataTablePanel().getTable().getColumnModel().getColumn(column).setCellEditor(editor);
			}
		}
	}

	private BaseCellEditor createEditor(PRMItem item) {
		ControlType type = ControlType.Parse(item.getItemType());
		if (type == ControlType.Date || type == ControlType.Time || type == ControlType.Datetime) {
			return new DateTimeCellEditor(new JTextField());
		}
		if (type == ControlType.Custom || type == ControlType.UserChoose) {
			return new CustomControlEditor(new JTextField());
		}
		Component control = ControlFactory.createControl(item);
		if (control instanceof JComboBox) {
			return new TextFieldAndComboBoxEditor((JComboBox) control);
		}
		return new BaseCellEditor(new JTextField()) {
			private static final long serialVersionUID = 1L;
		};
	}

	/**
	 * Writes the changed cells to their objects (a link row: "t_oid.x" to its far object, other
	 * fields to the link), then reloads the page. The parameters of the editInTable button are not
	 * needed to save.
	 */
	public void saveChange(Map<String, String> params) throws VCIError {
		Map<Integer, String> columnFields = new HashMap<Integer, String>();
		for (Map.Entry<String, Integer> e : getDataProvider().getFieldToColumnIndex().entrySet()) {
			columnFields.put(e.getValue(), e.getKey());
		}
		List<VCIJTableNode<IDataNode>> rows = getDataTablePanel().getTableModel().getList();
		try {
			for (Map.Entry<Integer, List<Integer>> e : changedRowColumnMap.entrySet()) {
				VCIJTableNode<IDataNode> row = rows.get(e.getKey());
				Object master = row.getObject().getMaterObject();
				ClientBusinessObject cbo = row.getObject().getClientBusinessObject();
				for (Integer column : e.getValue()) {
					String field = columnFields.get(column);
					Object value = row.getPropertyValue(getDataProvider().getColumnsMap().get(field));
					String text = value instanceof VCIJComboBoxModelValueObject ? ((VCIJComboBoxModelValueObject) value).getValue()
							: value == null ? "" : value.toString();
					if (master instanceof ClientLinkObject && !field.startsWith("t_oid.")) {
						((ClientLinkObject) master).setAttributeValue(field, text);
					} else if (cbo != null) {
						cbo.setAttributeValue(field.startsWith("t_oid.") ? field.substring(6) : field, text);
					}
				}
				if (master instanceof ClientLinkObject) {
					List<ClientBusinessObject> ends = new ArrayList<ClientBusinessObject>();
					if (cbo != null) {
						ends.add(cbo);
					}
					if (!new ClientLinkObjectOperation().saveLinkObject(ends.toArray(new ClientBusinessObject[0]), (ClientLinkObject) master)) {
						throw new VCIError("关系保存失败");
					}
				} else if (cbo != null) {
					new ClientBusinessObjectOperation().updateBuinessObject(cbo);
				}
			}
		} finally {
			changedRowColumnMap.clear();
			getDataTablePanel().refreshTableData();
		}
	}

	public Map<Integer, List<Integer>> getChangedRowColumnMap() {
		return changedRowColumnMap;
	}

	public void setChangedRowColumnMap(Map<Integer, List<Integer>> changedRowColumnMap) {
		this.changedRowColumnMap = changedRowColumnMap;
	}

	public Integer getEditingColumnIndex() {
		return editingColumnIndex;
	}

	public void setEditingColumnIndex(int editingColumnIndex) {
		this.editingColumnIndex = editingColumnIndex;
	}

	public int getEditingRowIndex() {
		return editingRowIndex;
	}

	public void setEditingRowIndex(int editingRowIndex) {
		this.editingRowIndex = editingRowIndex;
	}

	public String getOldValue() {
		return oldValue;
	}

	public void setOldValue(Object oldValue) {
		this.oldValue = oldValue == null ? "" : oldValue.toString();
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}
}
