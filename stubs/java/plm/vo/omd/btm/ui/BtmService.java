/* Stand-in for the platform's business type service: a small working replacement written for this project, not the platform's code. */
package plm.vo.omd.btm.ui;

import com.taltatro.corba.common.VCIError;
import plm.corba.btm.BtmItem;
import plm.corba.linkTypeManager.LinkType;

/** Type definitions (see BtmClient.getService()). */
public interface BtmService {
	/** The business type of that name, or null. */
	BtmItem getBtmItemByName(String name) throws VCIError;

	/** The link type of that name, or null. */
	LinkType getLinkTypeByName(String name) throws VCIError;
}
