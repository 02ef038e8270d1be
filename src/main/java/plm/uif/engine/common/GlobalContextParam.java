package plm.uif.engine.common;

import java.util.LinkedHashMap;
import java.util.Map;

import com.taltatro.corba.common.data.VCIInvocationInfo;
import com.taltatro.mw.client.ClientContextVariable;

/**
 * Default condition values of the session, named for rules and filters: the logged-in user
 * (CURRENTUSER) and the client's global variables.
 */
public class GlobalContextParam {
	private static final GlobalContextParam instance = new GlobalContextParam();

	private GlobalContextParam() {
	}

	public static GlobalContextParam getInstance() {
		return instance;
	}

	/** A new map each call, so it follows the current session. */
	public Map<String, String> getDefaultConditionMap() {
		Map<String, String> map = new LinkedHashMap<String, String>();
		VCIInvocationInfo info = ClientContextVariable.getInvocationInfo();
		if (info != null) {
			map.put("CURRENTUSER", info.userName);
		}
		Map<String, String> globals = ClientContextVariable.getGlobalKeyValues();
		if (globals != null) {
			map.putAll(globals);
		}
		return map;
	}

	/** The map as text, "key=value" pairs joined by ";". */
	public String getDefaultConditionString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : getDefaultConditionMap().entrySet()) {
			if (sb.length() > 0) {
				sb.append(";");
			}
			sb.append(e.getKey()).append("=").append(e.getValue() == null ? "" : e.getValue());
		}
		return sb.toString();
	}
}
