/* Stand-in for the platform's attribute wrapper: a small working replacement written for this project, not the platform's code. */
package plm.vo.omd.attribpool.wrapper;

import plm.corba.attribpool.AttribItem;

/** Base of the tool's attribute wrappers (they keep the item themselves). */
public class AttribItemWrapper {
	public AttribItemWrapper(AttribItem attribItem) {
	}
}
