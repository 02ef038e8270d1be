/* Stand-in for the platform's link type wrapper: a small working replacement written for this project, not the platform's code. */
package plm.bs.omd.linktype.common;

import plm.corba.linkTypeManager.LinkType;

public class LinkTypeWrapper {
	public LinkType linkType;

	public LinkTypeWrapper(LinkType linkType) {
		this.linkType = linkType;
	}

	@Override
	public String toString() {
		return linkType.label == null || linkType.label.equals("") ? linkType.name : linkType.label;
	}
}
