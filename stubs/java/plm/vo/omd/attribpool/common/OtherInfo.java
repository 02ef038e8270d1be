/* Stand-in for the platform's parsed attribute "other" info: a small working replacement written for this project, not the platform's code. */
package plm.vo.omd.attribpool.common;

import java.util.Map;

/**
 * The "other" text of an attribute (AttribItem.other) is "key=value;key=value". Keys in use:
 * enumName (enum of the attribute's values), btm (business type an attribute refers to),
 * allowNull ("no" = required), length (maximum length). Built by CommonTool.getOtherInfoByText.
 */
public class OtherInfo {
	private final Map<String, String> values;

	public OtherInfo(Map<String, String> values) {
		this.values = values;
	}

	/** The value of a key, "" when absent. */
	public String getValue(String key) {
		String v = values.get(key);
		return v == null ? "" : v;
	}

	public String getEnumName() {
		return getValue("enumName");
	}

	public String getRefTypeName() {
		return getValue("btm");
	}
}
