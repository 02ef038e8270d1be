/* Stand-in for the platform's attribute wrapper: a small working replacement written for this project, not the platform's code. */
package plm.vo.omd.attribpool.wrapper;

import plm.corba.attribpool.AttribItem;

public class AttribItemWrapper {
	public AttribItem attribItem;

	public AttribItemWrapper(AttribItem attribItem) {
		this.attribItem = attribItem;
	}
}
