/* Stand-in for the platform's link object service client: a small working replacement written for this project, not the platform's code. */
package plm.bs.bom.clientobject;

import com.taltatro.corba.common.VCIError;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import plm.bs.bom.common.LinkObject;
import standin.Store;

/**
 * Links in the store (records LinkObject: the struct's fields and the link's attributes). A link
 * type is a LinkType record (fromBtmTypes / toBtmTypes "a,b": the types allowed at its ends, empty =
 * any).
 */
public class ClientLinkObjectOperation {
	public ClientLinkObjectOperation() {
	}

	/** The stored links of a type starting at the object. */
	public ClientLinkObject[] readLinkObjectByFromBO(ClientBusinessObject from, String linkType) {
		List<ClientLinkObject> res = new ArrayList<ClientLinkObject>();
		for (Map<String, String> r : Store.get().find("LinkObject", "fromOid", from.getOid(), "linkTypeName", linkType)) {
			ClientLinkObject clo = new ClientLinkObject();
			clo.setLinkObject(Store.toLO(r));
			res.add(clo);
		}
		return res.toArray(new ClientLinkObject[res.size()]);
	}

	/**
	 * Stores the objects (new ones created, stored ones updated), then the link (new or updated).
	 * A link end left empty takes the next newly created object. False when an end is missing,
	 * the link type is unknown or an end's type is not allowed.
	 */
	public boolean saveLinkObject(ClientBusinessObject[] cbos, ClientLinkObject clo) {
		ClientBusinessObjectOperation op = new ClientBusinessObjectOperation();
		LinkObject lo = clo.getLinkObject();
		try {
			List<ClientBusinessObject> created = new ArrayList<ClientBusinessObject>();
			for (ClientBusinessObject cbo : cbos) {
				if (ClientBusinessObjectOperation.stored(cbo.getOid()) != null) {
					op.updateBuinessObject(cbo);
				} else {
					op.saveCreateBuinessObject(cbo);
					created.add(cbo);
				}
			}
			for (ClientBusinessObject cbo : cbos) {
				if (cbo.getOid().equals(lo.fromOid) || lo.fromOid.equals("") && created.remove(cbo)) {
					clo.setFromBO(cbo);
				}
				if (cbo.getOid().equals(lo.toOid) || lo.toOid.equals("") && created.remove(cbo)) {
					clo.setToBO(cbo);
				}
			}
			Map<String, String> type = Store.get().first("LinkType", "name", lo.linkTypeName);
			if (type == null || !allowed(lo.fromOid, type.get("fromBtmTypes")) || !allowed(lo.toOid, type.get("toBtmTypes"))) {
				return false;
			}
			Map<String, String> rec = lo.oid.equals("") ? null : Store.get().first("LinkObject", "oid", lo.oid);
			rec = rec == null ? new LinkedHashMap<String, String>() : rec;
			for (Map.Entry<String, String> e : Store.fromLO(lo).entrySet()) {
				Store.putIgnoreCase(rec, e.getKey(), e.getValue());
			}
			String now = Store.now();
			String[][] init = { { "oid", Store.newId() }, { "creator", ClientBusinessObjectOperation.user() }, { "createTime", now } };
			for (String[] f : init) {
				if (Store.value(rec, f[0]).equals("")) {
					rec.put(f[0], f[1]);
				}
			}
			rec.put("lastModifier", ClientBusinessObjectOperation.user());
			rec.put("lastModifyTime", now);
			rec.put("ts", now);
			Store.fillObject(lo, Store.get().put("LinkObject", "oid", rec));
			return true;
		} catch (VCIError e) {
			e.printStackTrace();
			return false;
		} catch (RuntimeException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Whether the stored object exists and its type is in the list (empty list = any type). */
	private static boolean allowed(String oid, String types) {
		Map<String, String> bo = ClientBusinessObjectOperation.stored(oid);
		if (bo == null) {
			return false;
		}
		return types == null || types.trim().equals("")
				|| Arrays.asList(types.toLowerCase().split("\\s*,\\s*")).contains(Store.value(bo, "btmName").toLowerCase());
	}

	/** Deletes the links (those already gone are skipped). */
	public boolean deleteLinkObject(ClientLinkObject[] clos) throws VCIError {
		for (ClientLinkObject clo : clos) {
			if (!clo.getOid().equals("")) {
				Store.get().remove("LinkObject", "oid", clo.getOid());
			}
		}
		return true;
	}
}
