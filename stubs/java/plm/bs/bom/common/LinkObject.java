/* Stand-in for the platform's link object struct: a small working replacement written for this project, not the platform's code. */
package plm.bs.bom.common;

/**
 * A link between two business objects (from/to ends), with system fields and attributes
 * like BusinessObject.
 */
public class LinkObject {
	public String oid = "";
	public String creator = "";
	public String createTime = "";
	public String lastModifier = "";
	public String lastModifyTime = "";
	public String ts = "";
	public String fromOid = "";
	public String fromRevisionOid = "";
	public String fromNameOid = "";
	public String fromBTMName = "";
	public String toOid = "";
	public String toRevisionOid = "";
	public String toNameOid = "";
	public String toBTMName = "";
	public String linkTypeName = "";
	public AttributeValue[] hisAttrValList = new AttributeValue[0];
	public AttributeValue[] newAttrValList = new AttributeValue[0];

	public LinkObject() {
	}
}
