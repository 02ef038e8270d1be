/* Stand-in for the platform's data-right client: a small working replacement written for this project, not the platform's code. */
package plm.grandright.client.utils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import plm.corba.checkRight.CheckValue;
import standin.Query;
import standin.Store;

/**
 * Data rights from the stored DataRightRule records, tried in order, the first that applies decides:
 * name, btmName, opname (patterns as in queries: "*" wildcard, "a,b" alternatives, empty = any),
 * users / roles / groups ("a,b"; empty = anyone; all non-empty ones must hold), condition
 * ("field=pattern;field!=pattern" on the object, #CURRENTUSER# = the checking user), allow ("1" or "0").
 * No applying rule: allowed.
 */
public class RightManagerHelper {
	private static final CheckRightService SERVICE = new CheckRightService() {
		public String check(CheckValue v) {
			String oid = v.objectoid == null ? "" : v.objectoid;
			// a link check sends "fromOid;linkOid": the rule's condition is read on the link
			Map<String, String> obj = Query.object(oid.substring(oid.lastIndexOf(';') + 1));
			for (Map<String, String> r : Store.get().all("DataRightRule")) {
				if (Query.matches(v.businesstype, Store.value(r, "btmName")) && Query.matches(v.opname, Store.value(r, "opname"))
						&& in(v.users, r.get("users")) && in(v.roles, r.get("roles")) && in(v.userGroups, r.get("groups"))
						&& holds(obj, Store.value(r, "condition"), v.users)) {
					return oid + "," + ("0".equals(r.get("allow")) ? "0" : "1") + "," + Store.value(r, "name");
				}
			}
			return oid + ",1,";
		}
	};

	public static CheckRightService getCheckRightService() {
		return SERVICE;
	}

	/** Whether one of the caller's comma-separated names is in the rule's list (an empty list holds for anyone). */
	private static boolean in(String names, String ruleList) {
		if (ruleList == null || ruleList.trim().equals("")) {
			return true;
		}
		List<String> rule = Arrays.asList(ruleList.toLowerCase().split("\\s*,\\s*"));
		for (String n : (names == null ? "" : names).toLowerCase().split(",")) {
			if (rule.contains(n.trim())) {
				return true;
			}
		}
		return false;
	}

	private static boolean holds(Map<String, String> obj, String condition, String user) {
		for (String c : condition.split(";")) {
			int i = c.indexOf('=');
			if (i > 0) {
				boolean not = c.charAt(i - 1) == '!';
				String field = c.substring(0, not ? i - 1 : i).trim();
				String pattern = c.substring(i + 1).trim().replace("#CURRENTUSER#", user == null ? "" : user);
				if (obj == null || Query.matches(Store.value(obj, field), pattern) == not) {
					return false;
				}
			}
		}
		return true;
	}
}
