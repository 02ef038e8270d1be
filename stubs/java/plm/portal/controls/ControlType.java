/* Stand-in for the platform's form control types: a small working replacement written for this project, not the platform's code. */
package plm.portal.controls;

/** Kinds of form controls, named by a PRMItem's itemType. */
public enum ControlType {
	Text, TextBtn, TextArea, Number, Password, Radio, Checkbox, Select, Date, Time, Datetime, File, MultiFile,
	Custom, Customform, UserChoose, WebEditor;

	/** The type of that name, case ignored; null for a blank or unknown name (no control is made). */
	public static ControlType Parse(String name) {
		for (ControlType t : values()) {
			if (t.name().equalsIgnoreCase(name == null ? "" : name.trim())) {
				return t;
			}
		}
		return null;
	}
}
