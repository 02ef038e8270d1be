/* Stand-in for the platform's link object constants: a small working replacement written for this project, not the platform's code. */
package plm.bs.bom.common.constants;

import java.util.Map;

import plm.bs.bom.common.LinkObject;

public class LinkConstants {
	/** System attributes of a link object: UPPER-case name -> LinkObject field name. */
	public static final Map<String, String> LO_CONSTANTS = ObjectTool.systemFields(LinkObject.class);
}
