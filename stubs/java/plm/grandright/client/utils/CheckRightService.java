/* Stand-in for the platform's data-right service: a small working replacement written for this project, not the platform's code. */
package plm.grandright.client.utils;

import plm.corba.checkRight.CheckValue;

/** Data-right check (see RightManagerHelper.getCheckRightService()). */
public interface CheckRightService {
	/** "objectoid,1,rule" when allowed, "objectoid,0,rule" when denied (rule = the deciding rule's name, may be empty). */
	String check(CheckValue value);
}
