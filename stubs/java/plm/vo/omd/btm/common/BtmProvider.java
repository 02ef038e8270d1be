/* Stand-in for the platform's business type provider: a small working replacement written for this project, not the platform's code. */
package plm.vo.omd.btm.common;

import plm.corba.btm.BtmItem;
import standin.Store;

/** The business types: stored BtmItem records (apNameArray as "a,b,c"). */
public class BtmProvider {
	private static final BtmProvider INSTANCE = new BtmProvider();

	public static BtmProvider getInstance() {
		return INSTANCE;
	}

	/** The type of that name (any case), or null. */
	public BtmItem getBtmItemByName(String name) {
		return Store.get().one(BtmItem.class, "name", name);
	}
}
