/* Stand-in for the platform's attribute pool provider: a small working replacement written for this project, not the platform's code. */
package plm.vo.omd.attribpool.common;

import java.util.List;
import plm.corba.attribpool.AttribItem;
import standin.Store;

/** The attribute pool: stored AttribItem records. */
public class ApProvider {
	private static final ApProvider INSTANCE = new ApProvider();

	public static ApProvider getInstance() {
		return INSTANCE;
	}

	/** The attribute of that name (any case), or null. */
	public AttribItem getAbItemByName(String name) {
		return Store.get().one(AttribItem.class, "name", name);
	}

	public AttribItem[] getAllAbItems() {
		List<AttribItem> l = Store.get().list(AttribItem.class);
		return l.toArray(new AttribItem[l.size()]);
	}

	/** The value of a key in an attribute's other text ("k=v;k=v"), "" when absent. */
	public String getOtherValueByType(String other, String key) {
		return CommonTool.getOtherValueByKey(other, key);
	}
}
