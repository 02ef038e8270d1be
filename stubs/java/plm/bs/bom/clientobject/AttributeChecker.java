/* Stand-in for the platform's attribute checker cache: a small working replacement written for this project, not the platform's code. */
package plm.bs.bom.clientobject;

import java.util.HashMap;
import java.util.Map;
import plm.corba.attribpool.AttribItem;
import plm.vo.omd.attribpool.common.ApProvider;

/** The attribute pool by name, loaded by getAllAttribute(). */
public class AttributeChecker {
	public static Map<String, AttribItem> attrItemMap = new HashMap<String, AttribItem>();

	public AttributeChecker() {
	}

	public void getAllAttribute() {
		Map<String, AttribItem> map = new HashMap<String, AttribItem>();
		for (AttribItem ai : ApProvider.getInstance().getAllAbItems()) {
			map.put(ai.name, ai);
		}
		attrItemMap = map;
	}
}
