/* Stand-in for the platform's business type client: a small working replacement written for this project, not the platform's code. */
package plm.vo.omd.btm.ui;

import plm.corba.btm.BtmItem;
import plm.corba.linkTypeManager.LinkType;
import standin.Store;

/** Business and link types from the stored BtmItem and LinkType records. */
public class BtmClient {
	private static final BtmService SERVICE = new BtmService() {
		public BtmItem getBtmItemByName(String name) {
			return Store.get().one(BtmItem.class, "name", name);
		}

		public LinkType getLinkTypeByName(String name) {
			return Store.get().one(LinkType.class, "name", name);
		}
	};

	public static BtmService getService() {
		return SERVICE;
	}
}
