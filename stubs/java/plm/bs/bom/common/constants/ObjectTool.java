/* Stand-in for the platform's object attribute helper: a small working replacement written for this project, not the platform's code. */
package plm.bs.bom.common.constants;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import plm.bs.bom.common.AttributeValue;
import plm.bs.bom.common.BusinessObject;
import plm.bs.bom.common.LinkObject;

/**
 * Attribute access by name on BusinessObject / LinkObject: a system field (name matched
 * case-insensitively), else the attribute lists, newAttrValList winning over hisAttrValList.
 * Missing values read as "".
 */
public class ObjectTool {

	public static String getBOAttributeValue(BusinessObject bo, String name) {
		if (bo == null) {
			return "";
		}
		return getValue(bo, BusinessConstants.BO_CONSTANTS, bo.newAttrValList, bo.hisAttrValList, name);
	}

	public static String getLOAttributeValue(LinkObject lo, String name) {
		if (lo == null) {
			return "";
		}
		return getValue(lo, LinkConstants.LO_CONSTANTS, lo.newAttrValList, lo.hisAttrValList, name);
	}

	/**
	 * Sets a system field, or else an attribute in newAttrValList. An attribute the object does
	 * not have yet is added only when add is true. Returns whether something was set.
	 */
	public static boolean setBOAttributeValue(BusinessObject bo, String name, String value, boolean add) {
		if (setField(bo, BusinessConstants.BO_CONSTANTS, name, value)) {
			return true;
		}
		AttributeValue[] list = setAttr(bo.newAttrValList, bo.hisAttrValList, name, value, add);
		if (list == null) {
			return false;
		}
		bo.newAttrValList = list;
		return true;
	}

	public static boolean setLOAttributeValue(LinkObject lo, String name, String value, boolean add) {
		if (setField(lo, LinkConstants.LO_CONSTANTS, name, value)) {
			return true;
		}
		AttributeValue[] list = setAttr(lo.newAttrValList, lo.hisAttrValList, name, value, add);
		if (list == null) {
			return false;
		}
		lo.newAttrValList = list;
		return true;
	}

	/** UPPER-case name -> field name of every non-array public field of a struct class. */
	static Map<String, String> systemFields(Class<?> c) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (Field f : c.getFields()) {
			if (!f.getType().isArray()) {
				map.put(f.getName().toUpperCase(), f.getName());
			}
		}
		return Collections.unmodifiableMap(map);
	}

	private static String getValue(Object struct, Map<String, String> fields, AttributeValue[] newList,
			AttributeValue[] hisList, String name) {
		if (name == null) {
			return "";
		}
		String field = fields.get(name.toUpperCase());
		if (field != null) {
			try {
				Object v = struct.getClass().getField(field).get(struct);
				return v == null ? "" : String.valueOf(v);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		AttributeValue av = find(newList, name);
		if (av == null) {
			av = find(hisList, name);
		}
		return av == null || av.attrVal == null ? "" : av.attrVal;
	}

	private static boolean setField(Object struct, Map<String, String> fields, String name, String value) {
		String field = name == null ? null : fields.get(name.toUpperCase());
		if (field == null) {
			return false;
		}
		String text = value == null ? "" : value;
		try {
			Field f = struct.getClass().getField(field);
			if (f.getType() == int.class) {
				f.setInt(struct, text.trim().equals("") ? 0 : Integer.parseInt(text.trim()));
			} else if (f.getType() == boolean.class) {
				f.setBoolean(struct, text.equalsIgnoreCase("true") || text.equals("1"));
			} else {
				f.set(struct, text);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (NoSuchFieldException e) {
			throw new IllegalStateException(e);
		}
		return true;
	}

	/** Returns the new newAttrValList, or null when nothing was set. */
	private static AttributeValue[] setAttr(AttributeValue[] newList, AttributeValue[] hisList, String name,
			String value, boolean add) {
		if (name == null || name.equals("")) {
			return null;
		}
		AttributeValue av = find(newList, name);
		if (av != null) {
			av.attrVal = value == null ? "" : value;
			return newList;
		}
		if (!add && find(hisList, name) == null) {
			return null;
		}
		int n = newList == null ? 0 : newList.length;
		AttributeValue[] list = new AttributeValue[n + 1];
		if (n > 0) {
			System.arraycopy(newList, 0, list, 0, n);
		}
		list[n] = new AttributeValue(name, value == null ? "" : value);
		return list;
	}

	private static AttributeValue find(AttributeValue[] list, String name) {
		if (list != null) {
			for (AttributeValue av : list) {
				if (av != null && name.equalsIgnoreCase(av.attrName)) {
					return av;
				}
			}
		}
		return null;
	}
}
