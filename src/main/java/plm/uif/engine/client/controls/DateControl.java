/*
 * Date-only variant of DateTimeControl whose setValue cuts a stored timestamp down to its date
 * part.
 */
package plm.uif.engine.client.controls;

import plm.portal.utility.PRMItem;

public class DateControl extends DateTimeControl {
	private static final long serialVersionUID = 8432325300359792607L;

	public DateControl(PRMItem item) {
		super(item);
	}
	
	@Override
	public void setValue(String value) {
		// Keeps the text before the first dot, then the text before the first space; e.g. "D T.F"
		// becomes "D". Null or empty leaves the calendar unchanged.
		if (value != null && !"".equals(value)) {
			String[] values = value.split("\\.");
			if(values.length > 0)
			{
				value = values[0];
			}
			values = value.split(" ");
			if(values.length > 0)
			{
				value = values[0];
			}
				
			this.calPal.setDateString(value);
		}
	}
	
	@Override
	public String getValue() {
		String res = "";
		String value = super.getValue();
		if(value != null && !value.equals(""))
		{
			res = value;
		}
		return res;
	}
	
	@Override
	protected boolean hasDate() {
		return true;
	}

	@Override
	protected boolean hasTime() {
		return false;
	}
}
