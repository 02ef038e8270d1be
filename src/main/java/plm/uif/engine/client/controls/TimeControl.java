/*
 * Narrows the date-time control to a time-only value. setValue pulls the time out of a full
 * timestamp text, and getValue puts a fixed date literal in front of the time so the value stays a
 * full date-time string.
 */
package plm.uif.engine.client.controls;

import plm.portal.utility.PRMItem;

public class TimeControl extends DateTimeControl {

	private static final long serialVersionUID = -978944084142721124L;

	public TimeControl(PRMItem item) {
		super(item);
	}

	public void setValue(String value) {
		if (value == null || "".equals(value))
			return;
		// The text after the first "." is dropped, and the part after the first space is kept if
		// there is one. For example "x 08:30:00.5" becomes "08:30:00", and "08:30" stays as it is.
		String[] values = value.split("\\.");
		if (value.length() > 0)
			value = values[0];
		values = value.split(" ");
		if (values.length > 1)
			value = values[1];
		else if (values.length > 0)
			value = values[0];
		calPal.setDateString(value);
	}

	public String getValue() {
		String res = "";
		String value = super.getValue();
		// An empty time stays empty instead of getting the date prefix.
		if (value != null && !value.equals(""))
			res = "1900-01-01 " + value;
		return res;
	}

	/**
	 * 是否带日期
	 * 
	 * @return
	 */
	@Override
	protected boolean hasDate() {
		return false;
	}

	/**
	 * 是否带时间
	 * 
	 * @return
	 */
	@Override
	protected boolean hasTime() {
		return true;
	}

}
