/* Stand-in for the platform's business object constants: a small working replacement written for this project, not the platform's code. */
package plm.bs.bom.common.constants;

import java.util.Map;

import plm.bs.bom.common.BusinessObject;

public class BusinessConstants {
	/** System attributes of a business object: UPPER-case name -> BusinessObject field name. */
	public static final Map<String, String> BO_CONSTANTS = ObjectTool.systemFields(BusinessObject.class);
}
