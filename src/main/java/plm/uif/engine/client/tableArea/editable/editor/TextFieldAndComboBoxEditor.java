/*
 * Editor for text, combo box and checkbox cells that skips the validator and the node write of
 * BaseCellEditor; a change only leads to reselecting rows and recording the changed cell.
 */
package plm.uif.engine.client.tableArea.editable.editor;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;

import plm.uif.engine.client.controls.VCIJComboBoxModelValueObject;

public class TextFieldAndComboBoxEditor extends BaseCellEditor {

	private static final long serialVersionUID = 340849736463848404L;

	public TextFieldAndComboBoxEditor(JCheckBox checkBox) {
		super(checkBox);
	}

	public TextFieldAndComboBoxEditor(JComboBox comboBox) {
		super(comboBox);
	}

	public TextFieldAndComboBoxEditor(JTextField textField) {
		super(textField);
	}
	
	/**
	 * {@inheritDoc}
	 * 只重置选择状态，不设置单元格的值</br>
	 */
	public void editingStopped(ChangeEvent e) {
		if(this.checkValueChanged() == false) {
			
			return;
		}
	
		this.resetSelectedCheckbox();
	}
	
	/**
	 * 表格编辑器的子类，可以重新自己的业务逻辑</br>
	 * 
	 * @return 如果单元格的值变变化了，则返回true；否则返回false
	 */
	protected boolean checkValueChanged() {
		Object newValueObj = this.getCellEditorValue();
		if(newValueObj == null) {
			return false;
		}	
		
		String newValue = newValueObj.toString();
		
		// 下拉框值对象取其名称
		if (newValueObj instanceof VCIJComboBoxModelValueObject) {
			newValue = ((VCIJComboBoxModelValueObject) newValueObj).getName();
		} 
		
		
		// A combo item named "Open" equals an old value "Open" whatever its toString gives; an
		// unchanged value makes editingStopped return early.
		boolean changed = !this.tablePanel.getOldValue().equals(newValue);
		this.tablePanel.setChanged(changed);

		return changed;
	}
}
