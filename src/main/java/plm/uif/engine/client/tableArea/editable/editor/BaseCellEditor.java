/*
 * Base editor for editable table cells that wraps a checkbox, combo box or text field and listens
 * to its own stop event. Starting an edit records the old value, row and column both locally and
 * in the EditableTablePanel, which holds the shared edit state. Stopping first runs an optional
 * CellValueChecker and restores the old value if it rejects the input. If checkValueChanged then
 * reports a change, the text is written into the edited row's node, the model is refreshed, rows
 * are reselected and the changed cells are recorded. setPrmItem and setTablePanel must be called
 * before the first edit.
 */
package plm.uif.engine.client.tableArea.editable.editor;

import com.taltatro.base.ui.swing.components.VCIJOptionPane;
import com.taltatro.base.ui.swing.components.table.VCIJTableNode;

import java.awt.Component;
import java.lang.reflect.Constructor;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import plm.portal.utility.PRMItem;
import plm.uif.engine.client.tableArea.editable.EditableTablePanel;
import plm.uif.engine.client.tableArea.editable.check.CellValueChecker;
import plm.uif.engine.common.IDataNode;

/**
 * 可编辑表格的表格编辑器的基类</br>
 *
 */
public abstract class BaseCellEditor extends DefaultCellEditor implements CellEditorListener {
	
	private static final long serialVersionUID = -6335644331796023522L;
	protected PRMItem prmItem = null;
	/**
	 * Every edit step reads or writes this panel's old value, changed flag, editing indexes and
	 * changed-cell map.
	 */
	protected EditableTablePanel tablePanel = null;

	
	// 临时记录变动前的单元格的值
	private Object oldValue = "";

	private int editRowIndex = -1;

	private int editColumnIndex = -1;
	
	/**
	 * Each constructor registers the editor as its own listener, so stopCellEditing leads into
	 * editingStopped below.
	 */
	public BaseCellEditor(JCheckBox checkBox) {
		super(checkBox);
		this.addCellEditorListener(this);
	}


	public BaseCellEditor(JComboBox comboBox) {
		super(comboBox);
		this.addCellEditorListener(this);
	}


	public BaseCellEditor(JTextField textField) {
		super(textField);
		this.addCellEditorListener(this);
	}

	protected void addLocalEditorListener() {
		this.addCellEditorListener(this);
	}
	
	
	/**
	 * {@inheritDoc}
	 * 重写以设定oldValue值</br>
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// 赋值
		this.oldValue = value;
		// setCellValueLocal uses the local row, while resetSelectedCheckbox and
		// setChangeRowColumnData read the panel's copies.
		this.editRowIndex = row;
		this.editColumnIndex = column;
		this.tablePanel.setChanged(false);
		this.tablePanel.setOldValue(value);
		this.tablePanel.setEditingRowIndex(row);
		this.tablePanel.setEditingColumnIndex(column);

		return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	}


	/**
	 * {@inheritDoc}
	 */
	public void editingCanceled(ChangeEvent e) {

		// 不做处理
	}

	/**
	 * 编辑停止事件</br>
	 */
	public void editingStopped(ChangeEvent e) {
		
		// The checker class name comes from the item's value and needs a public no-argument
		// constructor; an empty name, or a class that cannot be loaded, built or cast, gives null,
		// and the value is then not validated.
		CellValueChecker checker = this.getCellValueCheckInstance(this.getPrmItem().getItemValue());
		if(checker != null) {
			String cellNewValue = getCellEditorValue().toString();
			// 与原值不同时才校验
			if(!cellNewValue.equals(this.oldValue)) {
				boolean isValid = checker.isValidate(cellNewValue);
				if(!isValid) {
					VCIJOptionPane.showError(tablePanel, "输入的数据不规范，请重新输入！");
					// Cancelling fires editingCanceled rather than editingStopped, so this path
					// does not run again before the old text is written back into the node.
					this.cancelCellEditing();
					this.setCellValueLocal(this.oldValue.toString());
					this.tablePanel.setChanged(false);
					
					return;
				}
			}
		}
		
		if(this.checkValueChanged() == false) {

			return;
		}
		// The node is written before resetSelectedCheckbox fires the data-changed event, so the
		// refreshed table shows the new value.
		this.setCellValue();
		this.resetSelectedCheckbox();
	}
	
	/**
	 * 通过反射机制，得到单元格输入新值的校验实例</br>
	 * 
	 * @param className 校验实现类的名称
	 * @return 如果能创建相应的实例，则返回实例对象；否则，返回null
	 */
	private CellValueChecker getCellValueCheckInstance(String className) {
		CellValueChecker instance = null;
		try {
			if(className != null && !"".equals(className)) {
				Class<?> clazz = Class.forName(className);
				if(clazz != null) {
					Constructor<?> cont = clazz.getConstructor();
					if(cont != null) {
						Object obj = cont.newInstance();
						if(obj != null && obj instanceof CellValueChecker) {
							instance = (CellValueChecker ) obj;
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return instance;
	}
	
	/**
	 * 表格编辑器的子类，可以重新自己的业务逻辑</br>
	 * @return 如果单元格的值变变化了，则返回true；否则返回false
	 */
	protected boolean checkValueChanged() {
		// Compares the text with the old value the panel recorded at edit start and stores the
		// outcome as the panel's changed flag; old "10" and new "10" give false, and a null editor
		// value counts as unchanged.
		Object newValueObj = this.getCellEditorValue();
		if(newValueObj == null) {

			return false;
		}
		String newValue = newValueObj.toString();
		
		boolean changed = !this.tablePanel.getOldValue().equals(newValue);
		this.tablePanel.setChanged(changed);

		return changed;
	}

	protected void setCellValue() {
		this.setCellValueLocal(this.getCellEditorValue().toString());
	}

	private void setCellValueLocal(String newEditorValue) {
		// The item's field is mapped to a column header through the data provider's columns map; a
		// field with no header leaves the node unchanged.
		String field = this.getPrmItem().getItemField();

		List<VCIJTableNode<IDataNode>> tableNodeList = this.tablePanel.getDataTablePanel().getTableModel().getList();
		Map<String, String> fieldToHeaderMap = this.tablePanel.getDataProvider().getColumnsMap();

		// 只设置当前编辑行的列值
		int[] selectedRowIndex = this.tablePanel.getDataTablePanel().getSelectedRowIndexs();
		int editingRowIndex = this.editRowIndex;
		// Only the edited row is written, even when more rows are selected.
		selectedRowIndex = new int[] { editingRowIndex };
		for (int rowIndex : selectedRowIndex) {
			if (rowIndex >= 0) {
				VCIJTableNode<IDataNode> tableNode = tableNodeList.get(rowIndex);
				String header = fieldToHeaderMap.get(field);
				if(header != null) {
					tableNode.setPropertyValue(header, newEditorValue);
				}
			}
		}
	}



	protected void resetSelectedCheckbox() {
		// 重新设置选择状态
		int[] rows = this.tablePanel.getDataTablePanel().getSelectedRowIndexs();
		this.tablePanel.getDataTablePanel().getTableModel().fireTableDataChanged();

		for (int rowIndex : rows) {
			this.tablePanel.getDataTablePanel().addClickedRow(rowIndex);
		}

		if (!this.checkRowIndexIsSelected(this.tablePanel.getEditingRowIndex())) {
			this.tablePanel.getDataTablePanel().addClickedRow(this.tablePanel.getEditingRowIndex());
		}

		rows = this.tablePanel.getDataTablePanel().getSelectedRowIndexs();

		// Every selected row is recorded against the editing column, not only the edited one; with
		// rows 1 and 3 ticked and row 2 edited in column 4, all three rows get column 4.
		setChangeRowColumnData(rows);
	}

	protected void setChangeRowColumnData(int[] changeRowIndexs) {
		Map<Integer, List<Integer>> changedRowColumnMap = this.tablePanel.getChangedRowColumnMap();
		// Appends the column once per row and creates the row's list when it is absent, so
		// repeated edits of one cell do not add it twice.
		for (int rowIndex : changeRowIndexs) {
			List<Integer> changedColumns = new LinkedList<Integer>();
			if (changedRowColumnMap.containsKey(rowIndex)) {
				changedColumns = changedRowColumnMap.get(rowIndex);
			}
			if (!changedColumns.contains(this.tablePanel.getEditingColumnIndex())) {
				changedColumns.add(this.tablePanel.getEditingColumnIndex());
			}
			changedRowColumnMap.put(rowIndex, changedColumns);
		}

		this.tablePanel.setChangedRowColumnMap(changedRowColumnMap);
	}

	protected boolean checkRowIndexIsSelected(int rowIndex) {
		boolean res = false;
		int[] rows = this.tablePanel.getDataTablePanel().getSelectedRowIndexs();

		for (int rowIndexIn : rows) {
			if (rowIndexIn == rowIndex) {
				res = true;
				break;
			}
		}

		return res;
	}
	
	public PRMItem getPrmItem() {
		return prmItem;
	}

	public void setPrmItem(PRMItem prmItem) {
		this.prmItem = prmItem;
	}

	public EditableTablePanel getTablePanel() {
		return tablePanel;
	}

	public void setTablePanel(EditableTablePanel tablePanel) {
		this.tablePanel = tablePanel;
	}
	
	
}
