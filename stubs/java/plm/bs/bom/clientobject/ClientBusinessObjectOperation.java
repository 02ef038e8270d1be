/* Stand-in for the platform's business object service client: a small working replacement written for this project, not the platform's code. */
package plm.bs.bom.clientobject;

import com.taltatro.corba.common.VCIError;
import com.taltatro.mw.client.ClientContextVariable;
import com.taltatro.rmip.framework.client.systemConfig.object.UserObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import plm.bs.bom.common.AttributeValue;
import plm.bs.bom.common.BusinessObject;
import plm.bs.bom.common.constants.BusinessConstants;
import standin.Store;

/**
 * Business objects in the store (records BusinessObject, see standin.Store). A type is a BtmItem
 * record (lifeCycle, apNameArray, and revisionRule / versionRule = the first revision / version
 * value, "A" and "1" when unset; the next one counts up: A, B, .. Z, AA; 1, 2, ..). Revisions of an
 * object share its nameoid, versions of a revision its revisionid. Every save returns the stored
 * values into the caller's struct (in place).
 */
public class ClientBusinessObjectOperation {
	public ClientBusinessObjectOperation() {
	}

	static String user() {
		return ClientContextVariable.getInvocationInfo().userName;
	}

	static Map<String, String> stored(String oid) {
		return oid == null || oid.equals("") ? null : Store.get().first("BusinessObject", "oid", oid);
	}

	/** A new, unsaved object of a type: ids, first revision and version, lifecycle start state, owner; the type's attributes empty in newAttrValList. */
	public ClientBusinessObject createBusinessObject(String btmName) {
		Map<String, String> rec = new LinkedHashMap<String, String>();
		rec.put("btmName", btmName);
		defaults(rec);
		ClientBusinessObject cbo = new ClientBusinessObject();
		cbo.setBusinessObject(Store.toBO(rec));
		Map<String, String> type = Store.get().first("BtmItem", "name", btmName);
		List<AttributeValue> attrs = new ArrayList<AttributeValue>();
		for (String a : (type == null ? "" : Store.value(type, "apNameArray")).split(",")) {
			if (a.trim().length() > 0 && !BusinessConstants.BO_CONSTANTS.containsKey(a.trim().toUpperCase())) {
				attrs.add(new AttributeValue(a.trim(), ""));
			}
		}
		cbo.getBusinessObject().newAttrValList = attrs.toArray(new AttributeValue[attrs.size()]);
		return cbo;
	}

	/** Fills the system fields a new object lacks. */
	private static void defaults(Map<String, String> rec) {
		Map<String, String> type = Store.get().first("BtmItem", "name", rec.get("btmName"));
		String rRule = type == null || Store.value(type, "revisionRule").equals("") ? "A" : Store.value(type, "revisionRule");
		String vRule = type == null || Store.value(type, "versionRule").equals("") ? "1" : Store.value(type, "versionRule");
		String lc = type == null ? "" : Store.value(type, "lifeCycle");
		Map<String, String> life = Store.get().first("LifeCyle", "name", lc);
		String now = Store.now();
		String[][] init = { { "oid", Store.newId() }, { "nameoid", Store.newId() }, { "revisionid", Store.newId() },
				{ "revisionRule", rRule }, { "versionRule", vRule }, { "revisionValue", rRule }, { "versionValue", vRule },
				{ "revisionSeq", "1" }, { "versionSeq", "1" }, { "isLastR", "true" }, { "isLastV", "true" },
				{ "isFirstR", "true" }, { "isFirstV", "true" }, { "lctId", lc },
				{ "lcStatus", life == null ? "" : Store.value(life, "startState") }, { "owner", user() },
				{ "creator", user() }, { "createTime", now }, { "lastModifier", user() }, { "lastModifyTime", now }, { "ts", now } };
		for (String[] f : init) {
			if (Store.value(rec, f[0]).equals("") || Store.value(rec, f[0]).equals("0")) {
				Store.putIgnoreCase(rec, f[0], f[1]);
			}
		}
	}

	/** Stores a new object (system fields it lacks are filled in). */
	public void saveCreateBuinessObject(ClientBusinessObject cbo) {
		BusinessObject bo = cbo.getBusinessObject();
		Map<String, String> rec = Store.fromBO(bo);
		if (Store.get().first("BtmItem", "name", rec.get("btmName")) == null) {
			throw new IllegalArgumentException("业务类型“" + rec.get("btmName") + "”不存在");
		}
		defaults(rec);
		Store.fillObject(bo, Store.get().put("BusinessObject", "oid", rec));
	}

	/** Stores the new objects, then the links; a link end that is the copyFromVersion of one of them is moved onto it. */
	public boolean batchSaveCreateBuinessObject(ClientBusinessObject[] cbos, ClientLinkObject[] clos) {
		try {
			for (ClientBusinessObject cbo : cbos) {
				saveCreateBuinessObject(cbo);
			}
			for (ClientLinkObject clo : clos) {
				for (ClientBusinessObject cbo : cbos) {
					String from = cbo.getBusinessObject().copyFromVersion;
					if (from.equals(clo.getFromOid())) {
						clo.setFromBO(cbo);
					}
					if (from.equals(clo.getToOid())) {
						clo.setToBO(cbo);
					}
				}
				if (!new ClientLinkObjectOperation().saveLinkObject(new ClientBusinessObject[0], clo)) {
					return false;
				}
			}
			return true;
		} catch (RuntimeException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** The stored object; an empty one (oid "") when there is none. */
	public ClientBusinessObject readBusinessObjectById(String oid, String btmName) throws VCIError {
		ClientBusinessObject cbo = new ClientBusinessObject();
		Map<String, String> rec = stored(oid);
		if (rec != null) {
			cbo.setBusinessObject(Store.toBO(rec));
		}
		return cbo;
	}

	/**
	 * Stores what the client changed: struct fields differing from the stored ones (of a partial
	 * object, one without revisionid, only those set), then newAttrValList.
	 */
	public void updateBuinessObject(ClientBusinessObject cbo) throws VCIError {
		BusinessObject bo = cbo.getBusinessObject();
		Map<String, String> rec = stored(bo.oid);
		if (rec == null) {
			throw new VCIError("对象“" + bo.name + "”不存在或已被删除");
		}
		boolean full = bo.revisionid != null && !bo.revisionid.equals("");
		Map<String, String> keep = new LinkedHashMap<String, String>(rec);
		for (Map.Entry<String, String> e : Store.fromStruct(bo).entrySet()) {
			String v = e.getValue();
			if (!v.equals(Store.value(rec, e.getKey())) && (full || !(v.equals("") || v.equals("0") || v.equals("false")))) {
				Store.putIgnoreCase(rec, e.getKey(), v);
			}
		}
		for (int i = 0; bo.newAttrValList != null && i < bo.newAttrValList.length; i++) {
			Store.putIgnoreCase(rec, bo.newAttrValList[i].attrName, bo.newAttrValList[i].attrVal);
		}
		for (String f : new String[] { "oid", "btmName", "nameoid", "revisionid", "creator", "createTime" }) {
			rec.put(f, keep.get(f));
		}
		String now = Store.now();
		rec.put("lastModifier", user());
		rec.put("lastModifyTime", now);
		rec.put("ts", now);
		Store.fillObject(bo, Store.get().put("BusinessObject", "oid", rec));
	}

	/** Deletes the objects with their links and file objects; objects already gone are skipped. */
	public boolean deleteBusinessObject(ClientBusinessObject[] cbos) throws VCIError {
		for (ClientBusinessObject cbo : cbos) {
			String oid = cbo.getOid();
			if (oid.equals("")) {
				continue;
			}
			Store s = Store.get();
			s.remove("BusinessObject", "oid", oid);
			s.remove("LinkObject", "fromOid", oid);
			s.remove("LinkObject", "toOid", oid);
			for (Map<String, String> f : s.find("BusinessObject", "documentoid", oid)) {
				s.contentFile(f.get("oid")).delete();
				s.remove("BusinessObject", "oid", f.get("oid"));
			}
		}
		return true;
	}

	/** Gives object i the owner users[i] (the last user for the rest). */
	public boolean batchChangeBusinessObjectOwner(ClientBusinessObject[] cbos, UserObject[] users) throws VCIError {
		for (int i = 0; i < cbos.length; i++) {
			String owner = users[Math.min(i, users.length - 1)].getUserName();
			if (Store.get().first("UserObject", "userName", owner) == null) {
				throw new VCIError("用户“" + owner + "”不存在");
			}
			ClientBusinessObject cur = readBusinessObjectById(cbos[i].getOid(), cbos[i].getBtmName());
			cur.getBusinessObject().owner = owner;
			updateBuinessObject(cur);
			cbos[i].setBusinessObject(cur.getBusinessObject());
		}
		return true;
	}

	/** A new revision of each object, without copying links. */
	public void batchRevisonBusinessObject(String[] oids, String btmName) {
		for (String oid : oids) {
			ClientBusinessObject cbo = new ClientBusinessObject();
			cbo.setOid(oid);
			revisionBusinessObject(cbo, new String[0], true, true, false, false);
		}
	}

	/**
	 * A new revision (isRev) or version of the stored object, only from its latest revision /
	 * version; isSave false stores nothing. Links of linkTypes are copied onto it: those it starts
	 * (isFromLinkCopy) and those it ends (isToLinkCopy).
	 */
	public void revisionBusinessObject(ClientBusinessObject cbo, String[] linkTypes, boolean isRev, boolean isSave,
			boolean isFromLinkCopy, boolean isToLinkCopy) {
		Map<String, String> base = stored(cbo.getOid());
		if (base == null) {
			throw new IllegalStateException("对象“" + cbo.getName() + "”不存在或已被删除");
		}
		if ("false".equals(base.get(isRev ? "isLastR" : "isLastV"))) {
			throw new IllegalStateException("“" + base.get("name") + "”不是最新" + (isRev ? "版本" : "版次") + "，不能" + (isRev ? "升版" : "升版次"));
		}
		if (!isSave) {
			return;
		}
		Store s = Store.get();
		String seq = isRev ? "revisionSeq" : "versionSeq";
		String val = isRev ? "revisionValue" : "versionValue";
		String last = isRev ? "isLastR" : "isLastV";
		List<Map<String, String>> family = isRev ? s.find("BusinessObject", "nameoid", base.get("nameoid"))
				: s.find("BusinessObject", "revisionid", base.get("revisionid"));
		Map<String, String> top = Store.sort(family, seq).get(family.size() - 1);
		for (Map<String, String> r : family) {
			if ("true".equals(r.get(last))) {
				r.put(last, "false");
				s.put("BusinessObject", "oid", r);
			}
		}
		Map<String, String> rec = new LinkedHashMap<String, String>(base);
		rec.put(seq, String.valueOf(Integer.parseInt(Store.value(top, seq).equals("") ? "0" : Store.value(top, seq)) + 1));
		rec.put(val, next(Store.value(top, val)));
		rec.put(isRev ? "isFirstR" : "isFirstV", "false");
		rec.put("copyFromVersion", base.get("oid"));
		for (String f : new String[] { "oid", "lcStatus", "owner", "creator", "createTime", "lastModifier", "lastModifyTime", "ts" }) {
			rec.remove(f);
		}
		if (isRev) {
			for (String f : new String[] { "revisionid", "versionSeq", "versionValue" }) {
				rec.remove(f);
			}
			rec.put("isFirstV", "true");
			rec.put("isLastV", "true");
		}
		defaults(rec);
		s.put("BusinessObject", "oid", rec);
		for (String lt : linkTypes) {
			for (Map<String, String> lo : s.find("LinkObject", "linkTypeName", lt.trim())) {
				boolean from = isFromLinkCopy && base.get("oid").equals(lo.get("fromOid"));
				boolean to = isToLinkCopy && base.get("oid").equals(lo.get("toOid"));
				if (from || to) {
					String end = from ? "from" : "to";
					lo.put("oid", Store.newId());
					lo.put(end + "Oid", rec.get("oid"));
					lo.put(end + "RevisionOid", rec.get("revisionid"));
					lo.put("creator", user());
					lo.put("createTime", Store.now());
					s.put("LinkObject", "oid", lo);
				}
			}
		}
	}

	/** The value after v: 1 -> 2, A -> B, Z -> AA, AZ -> BA. */
	static String next(String v) {
		if (v.matches("\\d+")) {
			return String.valueOf(Long.parseLong(v) + 1);
		}
		if (v.equals("")) {
			return "A";
		}
		char c = v.charAt(v.length() - 1);
		String head = v.substring(0, v.length() - 1);
		return c == 'Z' ? (head.equals("") ? "A" : next(head)) + "A" : head + (char) (c + 1);
	}
}
