/*
 * Adds nothing to LinkTypeWrapper; the constructor hands the LinkType straight to it.
 */
package tool.wrapper;

import plm.bs.omd.linktype.common.LinkTypeWrapper;
import plm.corba.linkTypeManager.LinkType;

public class LinkTypeWrapperEx extends LinkTypeWrapper {

	public LinkTypeWrapperEx(LinkType linkType) {
		super(linkType);
	}

}
