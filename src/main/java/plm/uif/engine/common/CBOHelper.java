/*
 * Flattens a business object or a link into a map from lower-case attribute name to string value.
 * Both public methods first store the built-in fields, then the attribute lists, through the same
 * put, which turns null into "". A key that is never stored still reads as null from the map.
 */
package plm.uif.engine.common;

import java.util.HashMap;
import java.util.Map;

import plm.bs.bom.common.AttributeValue;
import plm.bs.bom.common.BusinessObject;
import plm.bs.bom.common.LinkObject;

/**
 * Value maps of objects and links, keyed by lower-case attribute name. A link map also names its
 * ends the way link rows do: f_oid, f_btwname, t_oid, t_btwname, ...
 */
public class CBOHelper {
	public static Map<String, String> getBOValueMap(BusinessObject bo) {
		Map<String, String> map = new HashMap<String, String>();
		if (bo == null) {
			return map;
		}
		// Built-in fields go in first, so an attribute whose lower-case name matches one, such as
		// "name", replaces it. newAttrValList follows hisAttrValList and wins: a history "name" of
		// "A" and a new "name" of "B" leave "B".
		put(map, "oid", bo.oid);
		put(map, "revisionoid", bo.revisionid);
		put(map, "nameoid", bo.nameoid);
		put(map, "btmname", bo.btmName);
		put(map, "revisionvalue", bo.revisionValue);
		put(map, "versionvalue", bo.versionValue);
		put(map, "lctid", bo.lctId);
		put(map, "lcstatus", bo.lcStatus);
		put(map, "ts", bo.ts);
		put(map, "id", bo.id);
		put(map, "name", bo.name);
		put(map, "description", bo.description);
		put(map, "owner", bo.owner);
		put(map, "creator", bo.creator);
		put(map, "createtime", bo.createTime);
		put(map, "lastmodifier", bo.lastModifier);
		put(map, "lastmodifytime", bo.lastModifyTime);
		putAttrs(map, bo.hisAttrValList);
		putAttrs(map, bo.newAttrValList);
		return map;
	}

	public static Map<String, String> getLOValueMap(LinkObject lo) {
		Map<String, String> map = new HashMap<String, String>();
		if (lo == null) {
			return map;
		}
		// A null link gives an empty map, as a null object does above.
		put(map, "oid", lo.oid);
		put(map, "linktypename", lo.linkTypeName);
		put(map, "ts", lo.ts);
		put(map, "creator", lo.creator);
		put(map, "createtime", lo.createTime);
		put(map, "lastmodifier", lo.lastModifier);
		put(map, "lastmodifytime", lo.lastModifyTime);
		// The ends are stored with f_ and t_ prefixes, which keeps them apart from the link's own
		// oid and its other fields.
		put(map, "f_oid", lo.fromOid);
		put(map, "f_revisionoid", lo.fromRevisionOid);
		put(map, "f_nameoid", lo.fromNameOid);
		put(map, "f_btwname", lo.fromBTMName);
		put(map, "t_oid", lo.toOid);
		put(map, "t_revisionoid", lo.toRevisionOid);
		put(map, "t_nameoid", lo.toNameOid);
		put(map, "t_btwname", lo.toBTMName);
		putAttrs(map, lo.hisAttrValList);
		putAttrs(map, lo.newAttrValList);
		return map;
	}

	private static void putAttrs(Map<String, String> map, AttributeValue[] values) {
		if (values == null) {
			return;
		}
		for (AttributeValue av : values) {
			// A null entry or an entry without a name is skipped, not stored under a null key.
			if (av != null && av.attrName != null) {
				put(map, av.attrName.toLowerCase(), av.attrVal);
			}
		}
	}

	private static void put(Map<String, String> map, String key, String value) {
		// A missing value is stored as "", so a caller can call string methods on any key set here
		// without a null check.
		map.put(key, value == null ? "" : value);
	}
}
