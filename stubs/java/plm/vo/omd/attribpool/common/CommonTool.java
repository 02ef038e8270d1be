/* Stand-in for the platform's attribute-pool helper: a small working replacement written for this project, not the platform's code. */
package plm.vo.omd.attribpool.common;

import java.util.LinkedHashMap;
import java.util.Map;

/** Parses the "key=value;key=value" other text of an attribute (keys: see OtherInfo). */
public class CommonTool {

	/** Pairs without '=' are skipped, keys and values trimmed, a repeated key keeps its last value. */
	public static OtherInfo getOtherInfoByText(String other) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (other != null) {
			for (String pair : other.split(";")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					map.put(pair.substring(0, i).trim(), pair.substring(i + 1).trim());
				}
			}
		}
		return new OtherInfo(map);
	}

	/** The value of one key of an other text, "" when absent. */
	public static String getOtherValueByKey(String other, String key) {
		return getOtherInfoByText(other).getValue(key);
	}
}
