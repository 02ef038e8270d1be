/*
 * Wraps a calendar panel that shows date and time fields; values go in and out as date strings
 * handled by that panel.
 */
package plm.uif.engine.client.controls;

import com.taltatro.base.ui.swing.components.VCIJCalendarPanel;

import java.awt.BorderLayout;

import plm.portal.utility.PRMItem;

public class DateTimeControl extends AbstractCustomControl {
	private static final long serialVersionUID = -1696691323652240705L;

	public DateTimeControl(PRMItem item) {
		super(item);
		init();
	}
	
	protected VCIJCalendarPanel calPal = null;

	
	private void init() {
		this.setLayout(new BorderLayout());
		// hasDate and hasTime are called from the constructor, so subclass overrides run before
		// the subclass's fields are set.
		calPal = new VCIJCalendarPanel(false, false, hasDate(), hasTime());
		this.add(calPal, BorderLayout.CENTER);
	}

	public void setItemStyle(String value) {
		this.calPal.setItemStyleString(value);
	}
	
	@Override
	public String getValue() {
		return this.calPal.getDateString();
	}

	@Override
	public void setValue(String value) {
		// Keeps the text before the first dot, dropping fractional seconds; null or empty input
		// leaves the current date.
		if (value != null && !"".equals(value)) {
			// 去掉小数点之后的部分
			String[] values = value.split("\\.");
			if(value.length() > 0)
			{
				value = values[0];
			}
				
			this.calPal.setDateString(value);
		}
	}
	
	/**
	 * Separate from the inherited flag; setEnabled, not this flag, is what enables the calendar.
	 */
	boolean editable = true;
	
	@Override
	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		setEditable(enabled);
		this.calPal.setEnabled(enabled);
	}
	
	protected boolean hasDate()
	{
		return true;
	}
	
	protected boolean hasTime()
	{
		return true;
	}
	
	public void clearValue() {
		this.calPal.setDateString();
	}

	public VCIJCalendarPanel getCalPal() {
		return calPal;
	}
}
