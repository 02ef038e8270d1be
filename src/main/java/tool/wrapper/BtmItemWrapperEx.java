/*
 * Adds nothing to BtmItemWrapper; the constructor hands the BtmItem straight to it.
 */
package tool.wrapper;

import plm.corba.btm.BtmItem;
import plm.vo.omd.btm.wrapper.BtmItemWrapper;

public class BtmItemWrapperEx extends BtmItemWrapper {

	public BtmItemWrapperEx(BtmItem btmItem) {
		super(btmItem);
	}

}
