/* Stand-in for the platform's business type wrapper: a small working replacement written for this project, not the platform's code. */
package plm.vo.omd.btm.wrapper;

import plm.corba.btm.BtmItem;

public class BtmItemWrapper {
	public BtmItem btmItem;

	public BtmItemWrapper(BtmItem btmItem) {
		this.btmItem = btmItem;
	}

	@Override
	public String toString() {
		return btmItem.label == null || btmItem.label.equals("") ? btmItem.name : btmItem.label;
	}
}
