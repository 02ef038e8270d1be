/* Stand-in for the platform's enum provider: a small working replacement written for this project, not the platform's code. */
package plm.vo.omd.enumManager.common;

import java.util.List;
import plm.corba.enumManager.EnumChild;
import plm.corba.enumManager.EnumItem;
import standin.Store;

/** Enums: stored EnumItem records (name) with their EnumChild records (enumName, name, value) in order. */
public class EnumProvider {
	private static final EnumProvider INSTANCE = new EnumProvider();

	public static EnumProvider getInstance() {
		return INSTANCE;
	}

	public EnumItem[] getAllEnums() {
		List<EnumItem> l = Store.get().list(EnumItem.class);
		for (EnumItem e : l) {
			children(e);
		}
		return l.toArray(new EnumItem[l.size()]);
	}

	/** The enum of that name (any case), or null. */
	public EnumItem getEnumByName(String name) {
		EnumItem e = Store.get().one(EnumItem.class, "name", name);
		return e == null ? null : children(e);
	}

	private static EnumItem children(EnumItem e) {
		List<EnumChild> l = Store.get().list(EnumChild.class, "enumName", e.name);
		e.children = l.toArray(new EnumChild[l.size()]);
		return e;
	}
}
