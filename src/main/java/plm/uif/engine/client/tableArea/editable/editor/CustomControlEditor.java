/*
 * Cell editor that shows a custom control built by ControlFactory from the item in place of the
 * wrapped text field. The control's text is the editor value, and checkValueChanged always reports
 * a change, so each stop writes that text back through BaseCellEditor.editingStopped. Enter in the
 * text field and the control's valueChange or setValue events both stop editing.
 */
package plm.uif.engine.client.tableArea.editable.editor;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import plm.uif.engine.client.controls.BaseCustomControl;
import plm.uif.engine.client.controls.ControlFactory;

public class CustomControlEditor extends BaseCellEditor implements PropertyChangeListener {

	private static final long serialVersionUID = -7267144630120864152L;

	public CustomControlEditor(JTextField textField) {
		super(textField);
	}

	private BaseCustomControl bcc = null;

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		

		Component compt = super.getTableCellEditorComponent(table, value, isSelected, row, column);
		// a date item's control is a DateControl/DateTimeControl, shown by DateTimeCellEditor itself
		if (this instanceof DateTimeCellEditor) {
			return compt;
		}
		// Built lazily on the first edit because prmItem and tablePanel are only set after
		// construction.
		if (bcc == null) {
				bcc = (BaseCustomControl) ControlFactory.createControl(this.getPrmItem());
			bcc.setParentComponent(this.getTablePanel());
			bcc.getTxt().setEditable(true);
			bcc.addPropertyChangeListener(this);
			bcc.getTxt().addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (KeyEvent.VK_ENTER == e.getKeyCode()) {
						stopEditing();
					}
				}
			});
		}

		// 设置工具类里面文本框的值
		String text = value == null ? "" : value.toString();
		bcc.setValue(text);

		return bcc;
	}

	private void stopEditing() {
		// Stops whichever editor the table currently has active, then marks the panel changed
		// whatever the value.
		TableCellEditor cellEditor = this.tablePanel.getDataTablePanel().getTable().getCellEditor();
		if (cellEditor != null) {
			cellEditor.stopCellEditing();
		}

		this.tablePanel.setChanged(true);
	}

	@Override
	protected void setCellValue() {
		super.setCellValue();
	}

	@Override
	public Object getCellEditorValue() {
		// 返回控件文本框中的文本
		return this.bcc.getTxt().getText();
	}

	@Override
	protected boolean checkValueChanged() {
		// 自定义控件的changed状态在控件内部判断了
		return true;
	}

	public void propertyChange(PropertyChangeEvent evt) {

		if (evt.getPropertyName().equalsIgnoreCase("valueChange") || evt.getPropertyName().equalsIgnoreCase("setValue")) {
			String oldValue = evt.getOldValue().toString();
			String newValue = evt.getNewValue().toString();

			boolean changed = !oldValue.equals(newValue);
			this.tablePanel.setChanged(changed);

			// checkValueChanged here leaves the panel flag alone, so the flag set just above
			// survives the editingStopped call this triggers.
			this.stopCellEditing();
		}
	}
}
