/* Stand-in for the platform's query result pair struct: a small working replacement written for this project, not the platform's code. */
package plm.corba.qt;

import plm.bs.bom.common.BusinessObject;
import plm.bs.bom.common.LinkObject;

/** A link and the object at its far end. */
public class BOAndLO {
	public BusinessObject bo = new BusinessObject();
	public LinkObject lo = new LinkObject();

	public BOAndLO() {
	}
}
