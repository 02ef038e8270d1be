/*
 * Validates attribute values against the attribute pool definitions cached in UIFCache. The map
 * form of validateAttr strips each key up to its last dot and checks the entries one by one,
 * stopping at the first failure. The single-value form reloads the pool into attrItemMap, asks
 * isAttrValValid for a result code, and shows a localized message for any code other than "000".
 * isAttrValValid parses the item's "other" settings and dispatches on its data type to a checker
 * for that type.
 */
package plm.uif.actions.client;

import com.taltatro.base.ui.swing.components.VCIJOptionPane;

import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import plm.bs.bom.common.constants.BusinessConstants;
import plm.bs.bom.common.constants.LinkConstants;
import plm.corba.attribpool.AttribItem;
import plm.vo.omd.attribpool.dataType.VTDouble;
import plm.vo.omd.attribpool.dataType.VTInteger;
import plm.vo.omd.attribpool.dataType.VTLong;
import plm.vo.omd.attribpool.dataType.VTString;

public class BusinessObjectAttributeChecker {
	
	/**
	 * Filled by getAllAttribute and read by isAttrValValid, so it must be loaded first;
	 * validateAttr does this on every call.
	 */
	private Map<String, AttribItem> attrItemMap = null;
	private Component owner = null;
	
	public BusinessObjectAttributeChecker(Component owner) {
		this.owner = owner;
	}
	
	public void getAllAttribute() {
		this.attrItemMap = UIFCache.getInstance().getAllAttributeMap();
	}
	
	public boolean validateAttr(Map<String, String> attrMap) {
		if(attrMap == null || attrMap.isEmpty()) {
			return true;
		}
		
		Set<Map.Entry<String, String>> set = attrMap.entrySet();
		Iterator<Map.Entry<String, String>> iterator = set.iterator();
		while(iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			String key = entry.getKey();
			// For example, "bo.name" becomes "name"; a key without a dot is used as it stands.
			if(key != null && key.indexOf(".") != -1) {
				key = key.substring(key.lastIndexOf(".") + 1);
			}
			
			String value = entry.getValue();
			
			// Returns at the first invalid entry, so each call shows at most one message.
			if(!validateAttr(key, value)) {
				return false;
			}
		}
		return true;
	}
	
	public boolean validateAttr(String attrName, String attrVal) {
		this.getAllAttribute();
		try {
			String code = this.isAttrValValid(attrName, attrVal);
			if (code.equals("000")) {
				return true;
			} else {
				// The message shows the attribute's label when the pool knows the attribute, and
				// the raw name otherwise.
				AttribItem attrItem = this.attrItemMap.get(attrName);
				if(attrItem != null) {
					this.showMessage(attrItem.label, attrVal, code);
				} else {
					this.showMessage(attrName, attrVal, code);
				}
				return false;
			}
		} catch (Exception e) {
			// Any exception while checking, including one raised by a null name, is reported with
			// its message and counts as invalid.
			e.printStackTrace();
			VCIJOptionPane.showMessage(this.owner, "属性校验错误："+e.getMessage());
			return false;
		}
	}
	
	private String isAttrValValid(String attrName, String attrVal) {
		// System attributes of business objects and link objects are matched case-insensitively
		// and always pass.
		if(BusinessConstants.BO_CONSTANTS.containsKey(attrName.toUpperCase())
				|| LinkConstants.LO_CONSTANTS.containsKey(attrName.toUpperCase())) {
			return "000";
		}
		
		String code = "000";
		AttribItem attrItem = this.attrItemMap.get(attrName);
		if(attrItem == null) {
			return "000";
		}
		Map<String, String> otherMap = new HashMap<String, String>();
		String other = attrItem.other;
		// "other" holds key=value pairs separated by semicolons; for example,
		// "allowNull=no;enumName=Color" yields two entries, and a segment without exactly one "=",
		// such as "a=b=c", is ignored.
		if(other != null) {
			String[] temps = other.split(";");
			if(temps != null && temps.length > 0) {
				for(String temp : temps) {
					String[] sets = temp.split("=");
					if(sets == null || sets.length != 2) {
						continue;
					}
					otherMap.put(sets[0].trim(), sets[1].trim());
				}
			}
		}

		String attrType = attrItem.vtDataType;
		// Only String, Integer, Long, Double and Boolean are checked; every other type, listed or
		// not, passes with "000".
		if (attrType.equals("VTString")) {
			code = this.checkVTStringValValid(otherMap, attrItem.rage, attrName, attrVal);
		} else if (attrType.equals("VTInteger")) {
			code = this.checkVTIntegerValValid(otherMap, attrItem.rage, attrName, attrVal);
		} else if (attrType.equals("VTLong")) {
			code = this.checkVTLongValValid(otherMap, attrItem.rage, attrName, attrVal);
		} else if (attrType.equals("VTDouble")) {
			code = this.checkVTDoubleValValid(otherMap, attrItem.rage, attrName, attrVal);
		} else if (attrType.equals("VTBoolean")) {
			code = this.checkVTBooleanValValid(otherMap, attrItem.rage, attrName, attrVal);
		} else if (attrType.equals("VTImage")) {
			code = "000";
		} else if (attrType.equals("VTDate")) {
			code = "000";
		} else if (attrType.equals("VTTime")) {
			code = "000";
		} else if (attrType.equals("VTDateTime")) {
			code = "000";
		} else if (attrType.equals("VTNote")) {
			code = "000";
		} else if (attrType.equals("VTFilePath")) {
			code = "000";
		} else {
			code = "000";
		}
		return code;
	}
	
	/**
	 * 校验字符串类型的属性值。
	 * "allowNull=no" 表示必填；非空值检查最大长度，配置了 "enumName" 时再检查取值范围。
	 */
	private String checkVTStringValValid(Map<String, String> setMap, String rage, String attrName, String attrVal) {
			
		if(setMap.get("allowNull") != null 
				&& setMap.get("allowNull").equalsIgnoreCase("no") 
				&& (attrVal == null || attrVal.trim().equals(""))) {
			return "999";
		}
			
		if(attrVal == null || attrVal.trim().equals("")) {
			return "000";
		}

		VTString obj = new VTString(attrVal);
			
		if (obj.beyondMaxLength(attrName)) {
			return "001";
		}
			
		if(setMap.get("btm") != null && !setMap.get("btm").equals("")) {
				
		}
		// The range is checked only when an enum name is configured.
		if(setMap.get("enumName") != null && !setMap.get("enumName").equals("")) {
			if (!obj.checkRageValueByRage(rage)) {
				return "002";
			}
		} 
			
		return "000";
	}
	
	private String checkVTIntegerValValid(Map<String, String> setMap, String rage, String attrName, String attrVal) {
		if(setMap.get("allowNull") != null 
				&& setMap.get("allowNull").equalsIgnoreCase("no") 
				&& (attrVal == null || attrVal.trim().equals(""))) {
			return "999";
		}
			
		if(attrVal == null || attrVal.trim().equals("")) {
			return "000";
		}
		
		// Accepts an optional minus followed by either a number that does not start with 0 or a
		// single 0; "12", "-7" and "0" pass, while "007", "1.5" and " 5" give "004".
		Pattern p = Pattern.compile("^[-]?(([1-9]+[\\d]*)|(0?))$");
		Matcher m = p.matcher(attrVal);
		if(!m.matches()) {
			return "004";
		}
			
		// A value that matches the pattern can still fail to parse, for example "99999999999",
		// which overflows int, or "-" on its own; both give "005".
		try {
			VTInteger obj = new VTInteger(Integer.valueOf(attrVal));
			if (!obj.checkRageValueByRage(rage)) {
				return "002";
			}
		} catch(Exception e) {
			return "005";
		}
		return "000";
	}
		
	private String checkVTLongValValid(Map<String, String> setMap, String rage, String attrName, String attrVal) {
		if(setMap.get("allowNull") != null 
				&& setMap.get("allowNull").equalsIgnoreCase("no") 
				&& (attrVal == null || attrVal.trim().equals(""))) {
			return "999";
		}
			
		if(attrVal == null || attrVal.trim().equals("")) {
			return "000";
		}
		
		Pattern p = Pattern.compile("^[-]?(([1-9]+[\\d]*)|(0?))$");
		Matcher m = p.matcher(attrVal);
		if(!m.matches()) {
			return "004";
		}
			
		VTLong obj = new VTLong(Long.valueOf(attrVal));
		if (!obj.checkRageValueByRage(rage)) {
			return "002";
		}
			
		return "000";
	}
		
	private String checkVTDoubleValValid(Map<String, String> setMap, String rage, String attrName, String attrVal){
		if(setMap.get("allowNull") != null 
				&& setMap.get("allowNull").equalsIgnoreCase("no") 
				&& (attrVal == null || attrVal.trim().equals(""))) {
			return "999";
		}
			
		if(attrVal == null || attrVal.trim().equals("")) {
			return "000";
		}
		
		// Also accepts decimals with at least one digit on each side of the point; "0.25" and
		// "12.5" pass, while ".5", "1." and "01.5" give "004".
		Pattern p = Pattern.compile("^[-]?(([1-9]+[\\d]*[\\.][\\d]+)|([0][\\.][\\d]+)|([1-9]+[\\d]*)|(0?))$");
		Matcher m = p.matcher(attrVal);
		if(!m.matches()) {
			return "004";
		}
			
		VTDouble obj = new VTDouble(Double.valueOf(attrVal));
		// For doubles the length is checked after parsing and reported as "003", not "001".
		if (obj.beyondMaxLength(attrName)) {
			return "003";
		}
			
		if (!obj.checkRageValueByRage(rage)) {
			return "002";
		}
			
		return "000";
	}
		
	/**
	 * Booleans are checked only for a required value.
	 */
	private String checkVTBooleanValValid(Map<String, String> setMap, String rage, String attrName, String attrVal) {
		if(setMap.get("allowNull") != null 
				&& setMap.get("allowNull").equalsIgnoreCase("no") 
				&& (attrVal == null || attrVal.trim().equals(""))) {
			return "999";
		}
			
		return "000";
	}	
	
	private void showMessage(String attrName, String attrValue, String code) {
		// Each code becomes a message key; for example, "002" looks up
		// "uifmodel.plm.uif.actions.validate.002". The codes are "999" for a missing required
		// value, "001" for a string that is too long, "002" for a value out of range, "003" for a
		// double that is too long, "004" for a bad format and "005" for an integer that cannot be
		// parsed.
		code = "uifmodel.plm.uif.actions.validate."+code;
		UIFUtils.showMessage(this.owner, code, attrName, attrValue);
	}
}
