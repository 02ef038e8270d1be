/* Stand-in for the platform's string value type: a small working replacement written for this project, not the platform's code. */
package plm.vo.omd.attribpool.dataType;

import plm.corba.attribpool.AttribItem;
import plm.vo.omd.attribpool.common.ApProvider;
import plm.vo.omd.attribpool.common.CommonTool;

/**
 * A string value checked against its attribute. The range text of a string attribute lists the
 * allowed values separated by ',' (e.g. "A,B,C"); a blank range allows any value.
 */
public class VTString {
	private final String value;

	public VTString(String value) {
		this.value = value == null ? "" : value;
	}

	/** Whether the value is longer than the maximum length (see maxLength). */
	public boolean beyondMaxLength(String attrNameOrLength) {
		int max = maxLength(attrNameOrLength);
		return max >= 0 && value.length() > max;
	}

	public boolean checkRageValueByRage(String rage) {
		if (rage == null || rage.trim().equals("")) {
			return true;
		}
		for (String allowed : rage.split(",")) {
			if (allowed.trim().equals(value)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Maximum length given as a number, or as an attribute name whose other text has
	 * "length=n"; -1 when there is none.
	 */
	static int maxLength(String attrNameOrLength) {
		String len = attrNameOrLength == null ? "" : attrNameOrLength.trim();
		if (!len.matches("\\d+")) {
			ApProvider ap = ApProvider.getInstance();
			AttribItem item = ap == null || len.equals("") ? null : ap.getAbItemByName(len);
			len = item == null ? "" : CommonTool.getOtherValueByKey(item.other, "length");
		}
		return len.matches("\\d+") ? Integer.parseInt(len) : -1;
	}
}
