/* Stand-in for the platform's query condition: a small working replacement written for this project, not the platform's code. */
package plm.oq.objectQuery.common;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The conditions of a query: field -> value, all to hold (built by Tool.getCondition). */
public class Condition {
	private final Map<String, String> map;

	public Condition(Map<String, String> map) {
		this.map = map == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<String, String>(map);
	}

	public Map<String, String> getConditionMap() {
		return Collections.unmodifiableMap(map);
	}
}
