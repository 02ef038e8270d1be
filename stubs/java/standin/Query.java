/* Stand-in for the platform's object query server: a small working replacement written for this project, not the platform's code. */
package standin;

import com.taltatro.corba.common.VCIError;
import com.taltatro.mw.client.ClientContextVariable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import plm.bs.bom.common.BusinessObject;
import plm.corba.qt.BOAndLO;
import plm.corba.qt.QTWrapper;
import plm.oq.objectQuery.client.QTService;
import plm.oq.objectQuery.common.QueryTemplate;
import plm.oq.objectQuery.common.Tool;

/**
 * Evaluates query templates (XML of plm.oq.objectQuery.common.Tool.qtTOXMl) over the stored
 * BusinessObject / LinkObject records. When the XML is empty the stored template named by the
 * first argument is used: records QTWrapper (qtName, btmName, qtText = the template XML).
 * <pre>
 * type "btm":  objects whose btmName matches btmType ("" or "*" = any type) and every condition.
 * type "link": links of linkType with the object at their far end; direction "positive" (default:
 *   from -> to, starting from the condition f_oid) or "opposite" (to -> from, from t_oid); without
 *   that condition the third argument of getBOAndLOS is the start, without either every link.
 *   level 1 = direct links, n = down n levels, -1 = all levels. Condition keys: t_oid.x / f_oid.x =
 *   field x of the to/from object; f_x / t_x = the link's fromX / toX (f_btwname = fromBTMName);
 *   another key is a field of the link when it has one, else of the far object.
 * Condition values (also in DataRightRule): "" = any, case ignored, "*" wildcard, "a,b" = a or b.
 * </pre>
 */
public class Query implements QTService {
	public static final Query INSTANCE = new Query();

	/** Whether a value matches a pattern ("" = any, case ignored, "*" wildcard, "a,b" = a or b). */
	public static boolean matches(String actual, String pattern) {
		if (pattern == null || pattern.length() == 0) {
			return true;
		}
		String a = actual == null ? "" : actual;
		if (one(a, pattern)) {
			return true;
		}
		if (pattern.indexOf(',') >= 0) {
			for (String p : pattern.split(",")) {
				if (one(a, p.trim())) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean one(String a, String p) {
		if (p.indexOf('*') < 0) {
			return a.equalsIgnoreCase(p);
		}
		StringBuilder re = new StringBuilder();
		for (String part : p.split("\\*", -1)) {
			re.append(re.length() > 0 || p.startsWith("*") ? ".*" : "").append(Pattern.quote(part));
		}
		return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(a).matches();
	}

	/** The business object or link record of that oid, or null. */
	public static Map<String, String> object(String oid) {
		Map<String, String> r = Store.get().first("BusinessObject", "oid", oid);
		return r != null ? r : Store.get().first("LinkObject", "oid", oid);
	}

	private static QueryTemplate template(String name, String xml) {
		if (xml == null || xml.trim().equals("")) {
			Map<String, String> r = Store.get().first("QTWrapper", "qtName", name);
			if (r == null) {
				throw new IllegalArgumentException("查询模板“" + name + "”不存在");
			}
			xml = r.get("qtText");
		}
		try {
			return Tool.parseQT(xml);
		} catch (Exception e) {
			throw new IllegalArgumentException("查询模板“" + name + "”无法解析: " + e.getMessage(), e);
		}
	}

	private static boolean typeOk(Map<String, String> bo, String btmType) {
		return "*".equals(btmType) || matches(Store.value(bo, "btmName"), btmType);
	}

	private static boolean all(Map<String, String> rec, Map<String, String> conds) {
		for (Map.Entry<String, String> c : conds.entrySet()) {
			if (!matches(Store.value(rec, c.getKey()), c.getValue())) {
				return false;
			}
		}
		return true;
	}

	public BusinessObject[] findBTMObjects(String qtName, String xml) {
		QueryTemplate qt = template(qtName, xml);
		// a stored template of that name adds its own conditions; #CURRENTUSER# is the logged-in user
		Map<String, String> conds = new LinkedHashMap<String, String>(qt.getCondition().getConditionMap());
		if (xml != null && !xml.trim().equals("") && Store.get().first("QTWrapper", "qtName", qtName) != null) {
			for (Map.Entry<String, String> c : template(qtName, "").getCondition().getConditionMap().entrySet()) {
				if (!conds.containsKey(c.getKey())) {
					conds.put(c.getKey(), c.getValue());
				}
			}
		}
		for (Map.Entry<String, String> c : conds.entrySet()) {
			c.setValue(c.getValue().replace("#CURRENTUSER#", ClientContextVariable.getInvocationInfo().userName));
		}
		List<BusinessObject> res = new ArrayList<BusinessObject>();
		for (Map<String, String> bo : Store.get().all("BusinessObject")) {
			if (typeOk(bo, qt.getBtmType()) && all(bo, conds)) {
				res.add(Store.toBO(bo));
			}
		}
		return res.toArray(new BusinessObject[res.size()]);
	}

	public BOAndLO[] getBOAndLOS(String qtName, String xml, String startOid) throws VCIError {
		QueryTemplate qt;
		try {
			qt = template(qtName, xml);
		} catch (IllegalArgumentException e) {
			throw new VCIError(e.getMessage());
		}
		List<BOAndLO> res = new ArrayList<BOAndLO>();
		if (!"link".equalsIgnoreCase(qt.getType())) {
			for (BusinessObject bo : findBTMObjects(qtName, Tool.qtTOXMl(qt).asXML())) {
				BOAndLO p = new BOAndLO();
				p.bo = bo;
				res.add(p);
			}
			return res.toArray(new BOAndLO[res.size()]);
		}
		boolean positive = !"opposite".equalsIgnoreCase(qt.getDirection());
		String near = positive ? "fromOid" : "toOid";
		String far = positive ? "toOid" : "fromOid";
		Map<String, String> conds = new LinkedHashMap<String, String>(qt.getCondition().getConditionMap());
		String start = startOid;
		for (Iterator<Map.Entry<String, String>> it = conds.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, String> c = it.next();
			if (c.getKey().equalsIgnoreCase(positive ? "f_oid" : "t_oid")) {
				start = c.getValue();
				it.remove();
			}
		}
		Set<String> frontier = null;
		if (start != null && !start.trim().equals("")) {
			frontier = new LinkedHashSet<String>();
			for (String s : start.split(",")) {
				frontier.add(s.trim());
			}
		}
		Set<String> seen = frontier == null ? new HashSet<String>() : new HashSet<String>(frontier);
		int level = qt.getLevel() == 0 ? 1 : qt.getLevel();
		List<Map<String, String>> links = Store.get().all("LinkObject");
		for (int depth = 1; level < 0 || depth <= level; depth++) {
			Set<String> next = new LinkedHashSet<String>();
			for (Map<String, String> lo : links) {
				if (!matches(Store.value(lo, "linkTypeName"), qt.getLinkType())
						|| frontier != null && !frontier.contains(Store.value(lo, near))) {
					continue;
				}
				Map<String, String> bo = Store.get().first("BusinessObject", "oid", Store.value(lo, far));
				if (bo == null || !typeOk(bo, qt.getBtmType()) || !linkHolds(lo, bo, positive, conds)) {
					continue;
				}
				BOAndLO p = new BOAndLO();
				p.bo = Store.toBO(bo);
				p.lo = Store.toLO(lo);
				res.add(p);
				if (seen.add(p.bo.oid)) {
					next.add(p.bo.oid);
				}
			}
			if (frontier == null || next.isEmpty()) {
				break;
			}
			frontier = next;
		}
		return res.toArray(new BOAndLO[res.size()]);
	}

	private static boolean linkHolds(Map<String, String> lo, Map<String, String> farBO, boolean positive,
			Map<String, String> conds) {
		for (Map.Entry<String, String> c : conds.entrySet()) {
			String k = c.getKey().toLowerCase();
			String v;
			if (k.startsWith("t_oid.") || k.startsWith("f_oid.")) {
				boolean farEnd = k.startsWith("t_oid.") == positive;
				Map<String, String> end = farEnd ? farBO
						: Store.get().first("BusinessObject", "oid", Store.value(lo, positive ? "fromOid" : "toOid"));
				v = end == null ? "" : Store.value(end, k.substring(6));
			} else {
				String alias = k.startsWith("f_") ? "from" + k.substring(2) : k.startsWith("t_") ? "to" + k.substring(2) : k;
				alias = alias.replace("btwname", "btmname");
				if (has(lo, alias)) {
					v = Store.value(lo, alias);
				} else if (has(lo, k)) {
					v = Store.value(lo, k);
				} else {
					v = Store.value(farBO, k);
				}
			}
			if (!matches(v, c.getValue())) {
				return false;
			}
		}
		return true;
	}

	private static boolean has(Map<String, String> rec, String field) {
		for (String k : rec.keySet()) {
			if (k.equalsIgnoreCase(field)) {
				return true;
			}
		}
		return false;
	}

	public QTWrapper[] getQTS(String btmName) throws VCIError {
		List<QTWrapper> l = Store.get().list(QTWrapper.class, "btmName", btmName);
		return l.toArray(new QTWrapper[l.size()]);
	}
}
