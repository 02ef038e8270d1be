/* Stand-in for the platform's business object struct: a small working replacement written for this project, not the platform's code. */
package plm.bs.bom.common;

/**
 * A business object: its system fields (every non-array field, readable by name through
 * constants.ObjectTool) and its attributes: hisAttrValList as stored, newAttrValList the values
 * set since (they win over the stored ones).
 */
public class BusinessObject {
	public String oid = "";
	public String revisionid = "";
	public String nameoid = "";
	public String btmName = "";
	public boolean isLastR;
	public boolean isLastV;
	public boolean isFirstR;
	public boolean isFirstV;
	public String revisionRule = "";
	public String versionRule = "";
	public int revisionSeq;
	public String revisionValue = "";
	public int versionSeq;
	public String versionValue = "";
	public String lctId = "";
	public String lcStatus = "";
	public String ts = "";
	public String id = "";
	public String name = "";
	public String description = "";
	public String owner = "";
	public String creator = "";
	public String createTime = "";
	public String lastModifier = "";
	public String lastModifyTime = "";
	public String copyFromVersion = "";
	public AttributeValue[] hisAttrValList = new AttributeValue[0];
	public AttributeValue[] newAttrValList = new AttributeValue[0];

	public BusinessObject() {
	}
}
