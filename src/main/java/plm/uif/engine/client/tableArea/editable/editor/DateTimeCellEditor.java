/*
 * Editor for date, time or date-time items: ControlFactory builds the control once, it is kept as
 * a DateTimeControl, and its calendar panel reports changes to the inherited propertyChange
 * handler. The editor value is the control's value, compared with the panel's recorded old value.
 */
package plm.uif.engine.client.tableArea.editable.editor;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;

import plm.uif.engine.client.controls.ControlFactory;
import plm.uif.engine.client.controls.DateControl;
import plm.uif.engine.client.controls.DateTimeControl;
import plm.uif.engine.client.controls.TimeControl;

public class DateTimeCellEditor extends CustomControlEditor {

	private static final long serialVersionUID = 8345901497753591770L;

	public DateTimeCellEditor(JTextField textField) {
		super(textField);
	}

	private DateTimeControl dt = null;

	@Override
	public Component getTableCellEditorComponent(JTable table,
			Object value, boolean isSelected, int row, int column) {

		if (dt == null) {
			Component compt = ControlFactory.createControl(getPrmItem());
			if (compt instanceof DateTimeControl) {
				dt = (DateTimeControl) compt;
			} else if (compt instanceof DateControl) {
				dt = (DateControl) compt;
			} else if (compt instanceof TimeControl) {
				dt = (TimeControl) compt;
			}
			
			dt.getCalPal().addPropertyChangeListener(this);
		}

		// 设置日期选择时间框的时间值
		if(value != null) {
			dt.setValue(value.toString());
		}

		// Records the old value, row and column in the base classes; CustomControlEditor returns
		// early for this class, so its result is discarded and dt is shown instead.
		super.getTableCellEditorComponent(table, value, isSelected, row, column);

		return dt;
	}

	@Override
	public Object getCellEditorValue() {
		Object res = null;
		if (dt != null) {
			res =  dt.getValue();
		}

		return res;
	}

	@Override
	protected boolean checkValueChanged() {
		Object newValueObj = this.getCellEditorValue();
		if(newValueObj == null) {
			return false;
		}	
		String newValue = newValueObj.toString();

		boolean changed = !this.tablePanel.getOldValue().equals(newValue);
		this.tablePanel.setChanged(changed);
		return changed;
	}
}
